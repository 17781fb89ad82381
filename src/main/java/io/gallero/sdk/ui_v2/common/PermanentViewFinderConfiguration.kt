/*
 * Holds a finder that stays on screen: its outline style, the colour around it, its aspect ratio,
 * minimum insets and preferred height. Nested values are built from sub-maps by their own map
 * constructors, and toJson passes the same ToJsonConfiguration down to the style, aspect ratio and
 * insets. The nested style JSON carries its own "_type", which the map constructor hands to
 * FinderStyle.fromJson, so a stroked or cornered style is rebuilt as the same subclass.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A finder over the camera that is always shown.
 */
@Parcelize
data class PermanentViewFinderConfiguration(
    override var style: FinderStyle = FinderCorneredStyle(),
    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    override var aspectRatio: AspectRatio = AspectRatio(),
    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),
    override var preferredHeight: Double = 0.0,
) : BaseViewFinderConfiguration(), Parcelable {

    /**
     * Set in the body, so Parcelize does not write it, and it holds the same constant after
     * unparcelling.
     */
    @IgnoredOnParcel
    override val _type: String = "PermanentViewFinderConfiguration"

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        style = if (source.containsKey("style")) FinderStyle.fromJson(source["style"] as Map<String, Any?>) else FinderCorneredStyle(),
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>) else AspectRatio(),
        minimumInsets = if (source.containsKey("minimumInsets")) EdgeInsets(source["minimumInsets"] as Map<String, Any?>) else EdgeInsets(16.0, 16.0, 16.0, 16.0),
        preferredHeight = if (source.containsKey("preferredHeight")) (source["preferredHeight"] as Number).toDouble() else 0.0,
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * style.clone() dispatches to the subclass's override; for a FinderStrokedStyle, that yields a
     * new FinderStrokedStyle with a rebuilt colour.
     */
    override fun clone(): PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = style.clone(),
        overlayColor = GalleroColor(overlayColor.value),
        aspectRatio = aspectRatio.clone(),
        minimumInsets = minimumInsets.clone(),
        preferredHeight = preferredHeight,
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("style", style.toJson(config))
        put("overlayColor", overlayColor.toJson())
        put("aspectRatio", aspectRatio.toJson(config))
        put("minimumInsets", minimumInsets.toJson(config))
        put("preferredHeight", preferredHeight)
    }

    companion object {
        @JvmStatic
        fun default(): PermanentViewFinderConfiguration = PermanentViewFinderConfiguration()
    }
}
