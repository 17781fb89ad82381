/*
 * Describes the cropping screen's look and buttons: the background, the top bar title with its
 * back and confirm buttons, the polygon, magnetic line and handler colors, and the bottom bar.
 * Colors are read from plain strings, each wrapped as GalleroColor(value, false), while the title,
 * buttons and bottom bar are read from nested maps. Each default is written twice, in the
 * parameter list and in the map constructor, and both must match.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen on which the user adjusts a page's crop.
 */
@Parcelize
data class CroppingScreenConfiguration(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var topBarTitle: StyledText = StyledText(text = "?croppingTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(text = "?croppingTopBarBackButton"),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(text = "?croppingTopBarConfirmButton"),
    var croppingPolygonColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var croppingPolygonMagneticLineColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var croppingHandlerColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var bottomBar: CroppingBottomBar = CroppingBottomBar(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        topBarTitle = if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any>) else StyledText(text = "?croppingTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        topBarBackButton = if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any>) else ButtonConfiguration(text = "?croppingTopBarBackButton"),
        topBarConfirmButton = if (source.containsKey("topBarConfirmButton")) ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any>) else ButtonConfiguration(text = "?croppingTopBarConfirmButton"),
        croppingPolygonColor = if (source.containsKey("croppingPolygonColor")) GalleroColor(source["croppingPolygonColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        croppingPolygonMagneticLineColor = if (source.containsKey("croppingPolygonMagneticLineColor")) GalleroColor(source["croppingPolygonMagneticLineColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        croppingHandlerColor = if (source.containsKey("croppingHandlerColor")) GalleroColor(source["croppingHandlerColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        bottomBar = if (source.containsKey("bottomBar")) CroppingBottomBar(source["bottomBar"] as Map<String, Any>) else CroppingBottomBar(),
    )

    /**
     * Through the map constructor, each of the four color keys must hold a String and each other
     * key a map. A missing key gives its default; for example, croppingHandlerColor becomes
     * GalleroColor("?sbColorSurface", false).
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Colors are not cloned but rebuilt from their value with the one-argument GalleroColor
     * constructor, while the title and buttons use their own clone().
     */
    fun clone(): CroppingScreenConfiguration = CroppingScreenConfiguration(
        backgroundColor = GalleroColor(backgroundColor.value),
        topBarTitle = topBarTitle.clone(),
        topBarBackButton = topBarBackButton.clone(),
        topBarConfirmButton = topBarConfirmButton.clone(),
        croppingPolygonColor = GalleroColor(croppingPolygonColor.value),
        croppingPolygonMagneticLineColor = GalleroColor(croppingPolygonMagneticLineColor.value),
        croppingHandlerColor = GalleroColor(croppingHandlerColor.value),
        bottomBar = bottomBar.clone(),
    )

    /**
     * Colors are written through GalleroColor.toJson() without the config, while the nested
     * objects get the config passed down.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("backgroundColor", backgroundColor.toJson())
        // The title and both top-bar buttons go out as nested objects, each under the key the map
        // constructor expects.
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarConfirmButton", topBarConfirmButton.toJson(config))
        put("croppingPolygonColor", croppingPolygonColor.toJson())
        put("croppingPolygonMagneticLineColor", croppingPolygonMagneticLineColor.toJson())
        put("croppingHandlerColor", croppingHandlerColor.toJson())
        // The bottom bar is written as a nested object, in the shape CroppingBottomBar's map
        // constructor reads.
        put("bottomBar", bottomBar.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CroppingScreenConfiguration = CroppingScreenConfiguration()
    }
}
