/*
 * Describes the introduction sheet of the document camera: whether it opens by itself, its colors,
 * title, subtitle, list of entries and done button. Values come in through the map constructor,
 * where each missing key takes the same default as the primary constructor, or through JSON, which
 * is first turned into a map. clone builds a copy from nested clones. toJson writes every field
 * back under the key the map constructor reads, so a written object can be read again.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The introduction shown over the document camera, automatically or from the top bar button.
 */
@Parcelize
data class IntroductionScreenConfiguration(
    var showAutomatically: Boolean = false,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var title: StyledText = StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(text = "?introScreenSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var items: List<IntroListEntry> = listOf(IntroListEntry(DocumentIntroImage(), StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)))),
    var topBarDoneButton: ButtonConfiguration = ButtonConfiguration(text = "?introScreenDoneButton"),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        showAutomatically = if (source.containsKey("showAutomatically")) source["showAutomatically"] as Boolean else false,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        handlerColor = if (source.containsKey("handlerColor")) GalleroColor(source["handlerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any>) else StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = if (source.containsKey("subtitle")) StyledText(source["subtitle"] as Map<String, Any>) else StyledText(text = "?introScreenSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        items = if (source.containsKey("items")) (source["items"] as List<Any?>).map { IntroListEntry(it as Map<String, Any>) } else listOf(IntroListEntry(DocumentIntroImage(), StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)))),
        topBarDoneButton = if (source.containsKey("topBarDoneButton")) ButtonConfiguration(source["topBarDoneButton"] as Map<String, Any>) else ButtonConfiguration(text = "?introScreenDoneButton"),
    )

    /**
     * Converts with JsonConverter.toMap and delegates, so a JSON object lacking a key gets the
     * same default as a map lacking it.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Colors are rebuilt from their value, and the texts, the button and each entry go through
     * their own clone. The entry list is a new list built by map, and the Boolean is copied as is.
     */
    fun clone(): IntroductionScreenConfiguration = IntroductionScreenConfiguration(
        showAutomatically = showAutomatically,
        backgroundColor = GalleroColor(backgroundColor.value),
        handlerColor = GalleroColor(handlerColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        title = title.clone(),
        subtitle = subtitle.clone(),
        items = items.map { it.clone() },
        topBarDoneButton = topBarDoneButton.clone(),
    )

    /**
     * The config is passed down to the texts, entries and button; the colors are written with
     * toJson() and take no config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("showAutomatically", showAutomatically)
        put("backgroundColor", backgroundColor.toJson())
        put("handlerColor", handlerColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        // Each entry becomes a JSONObject in a JSONArray, in list order, so an empty list writes
        // an empty array. In the map constructor, an "items" key holding an empty list yields no
        // entries rather than the single default entry, because only a missing key falls back.
        put("items", JSONArray(items.map { it.toJson(config) }))
        put("topBarDoneButton", topBarDoneButton.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): IntroductionScreenConfiguration = IntroductionScreenConfiguration()
    }
}
