/*
 * Describes the page reorder screen: background color, top bar title, back and confirm buttons,
 * guidance banner and the style of the page labels. The map constructor casts each present key to
 * a color string or a nested map and hands it to that type's map constructor; any missing key gets
 * the primary constructor's default. The JSON constructor converts to a map first. clone gives a
 * copy built from each nested clone, and toJson writes every field under the key the map
 * constructor reads.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen on which the user reorders the scanned pages.
 */
@Parcelize
data class ReorderPagesScreenConfiguration(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var topBarTitle: StyledText = StyledText(text = "?reorderTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(text = "?reorderTopBarBackButton"),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(text = "?reorderTopBarConfirmButton"),
    var guidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?reorderGuidanceTitle", color = GalleroColor("?sbColorOnPrimary", false))),
    var pageTextStyle: StyledText = StyledText(text = "?reorderPageTitle", color = GalleroColor("?sbColorOnSurface", false)),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        topBarTitle = if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any>) else StyledText(text = "?reorderTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        topBarBackButton = if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reorderTopBarBackButton"),
        topBarConfirmButton = if (source.containsKey("topBarConfirmButton")) ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reorderTopBarConfirmButton"),
        guidance = if (source.containsKey("guidance")) UserGuidanceConfiguration(source["guidance"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?reorderGuidanceTitle", color = GalleroColor("?sbColorOnPrimary", false))),
        pageTextStyle = if (source.containsKey("pageTextStyle")) StyledText(source["pageTextStyle"] as Map<String, Any>) else StyledText(text = "?reorderPageTitle", color = GalleroColor("?sbColorOnSurface", false)),
    )

    /**
     * In the map constructor reached from here, a key that is present but holds a value of another
     * type, or null, makes the cast throw instead of falling back to the default. Only an absent
     * key takes the default.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The background color is rebuilt from its value, and each nested field is replaced by its own
     * clone.
     */
    fun clone(): ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration(
        backgroundColor = GalleroColor(backgroundColor.value),
        topBarTitle = topBarTitle.clone(),
        topBarBackButton = topBarBackButton.clone(),
        topBarConfirmButton = topBarConfirmButton.clone(),
        guidance = guidance.clone(),
        pageTextStyle = pageTextStyle.clone(),
    )

    /**
     * The config goes to the texts, buttons and guidance; the background color is written with
     * toJson() alone, without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("backgroundColor", backgroundColor.toJson())
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarConfirmButton", topBarConfirmButton.toJson(config))
        put("guidance", guidance.toJson(config))
        put("pageTextStyle", pageTextStyle.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration()
    }
}
