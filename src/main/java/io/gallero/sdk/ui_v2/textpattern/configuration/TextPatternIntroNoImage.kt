/*
 * Marks the choice of showing no intro image; it is stateless and serializes to a JSON object
 * holding only its type tag.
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
 * No intro image.
 */
class TextPatternIntroNoImage() : TextPatternScannerIntroImage(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroNoImage"

    /**
     * The source map is ignored, so unknown or extra keys never cause a failure here.
     */
    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // The _type value is what tells this variant apart from the other intro images in the
        // output JSON.
        put("_type", _type)
    }
    override fun clone(): TextPatternIntroNoImage = TextPatternIntroNoImage()
    companion object {
        @JvmStatic
        fun default() = TextPatternIntroNoImage()
    }
}
