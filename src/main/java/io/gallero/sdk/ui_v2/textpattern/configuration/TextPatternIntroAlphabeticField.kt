/*
 * Describes the alphabetic-field example intro image; it carries no data, so parsing, JSON output
 * and cloning only deal with its fixed type tag.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

@Parcelize
/**
 * An intro image that shows an example of an alphabetic field.
 */
class TextPatternIntroAlphabeticField() : TextPatternScannerIntroImage(), Parcelable {
    /**
     * A constant, so it is skipped when parcelling and set again by the initializer on the
     * restored object.
     */
    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroAlphabeticField"

    /**
     * The map is accepted but not read, since there is nothing to restore.
     */
    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }
    override fun clone(): TextPatternIntroAlphabeticField = TextPatternIntroAlphabeticField()
    companion object {
        @JvmStatic
        fun default() = TextPatternIntroAlphabeticField()
    }
}
