/*
 * Describes an intro image given by a URI string, which is its only state; it is read from a map
 * or JSON, written back with the type tag, and copied by clone.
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
 * A custom intro image that can be displayed in the intro.
 *
 * @property uri URI of the custom intro image.
 */
data class TextPatternIntroCustomImage(
    var uri: String
) : TextPatternScannerIntroImage(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroCustomImage"

    /**
     * getValue throws when the key is absent, and the cast throws when the value is null or not a
     * String, so a bad source fails at construction.
     */
    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String
    )
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("uri", uri)
    }
    override fun clone(): TextPatternIntroCustomImage = TextPatternIntroCustomImage(uri)
}
