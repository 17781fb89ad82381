/*
 * Holds one introduction entry, an image and a styled text, and moves it between maps, JSON,
 * parcels and copies. The JSON constructor turns the object into a map and reuses the map
 * constructor. clone copies both parts through their own clone methods. toJson writes them back
 * under the "image" and "text" keys that the map constructor reads.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * One entry of the camera introduction: an image and its text.
 */
@Parcelize
data class IntroListEntry(
    var image: IntroImage = NoIntroImage(),
    var text: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) IntroImage.fromJson(source["image"] as Map<String, Any>) else NoIntroImage(),
        text = if (source.containsKey("text")) StyledText(source["text"] as Map<String, Any>) else StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
    )

    /**
     * The JSON form goes through JsonConverter.toMap, so both constructors share one set of
     * defaults and casts.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): IntroListEntry = IntroListEntry(
        image = image.clone(),
        text = text.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("image", image.toJson(config))
        put("text", text.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): IntroListEntry = IntroListEntry()
    }
}
