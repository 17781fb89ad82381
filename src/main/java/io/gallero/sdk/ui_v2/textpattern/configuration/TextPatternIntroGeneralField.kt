/*
 * Describes the general-field example intro image, a stateless variant whose only serialized
 * content is its type tag.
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
 * An intro image that shows an example of a general field.
 */
class TextPatternIntroGeneralField() : TextPatternScannerIntroImage(), Parcelable {
    /**
     * Skipped by Parcelize because the initializer restores the same constant after unparcelling.
     */
    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroGeneralField"

    /**
     * Any map, even an empty one, yields the same object because no key is read.
     */
    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }
    override fun clone(): TextPatternIntroGeneralField = TextPatternIntroGeneralField()
    companion object {
        @JvmStatic
        fun default() = TextPatternIntroGeneralField()
    }
}
