/*
 * Selects a check mark feedback for a snapped page, with its overlay, check mark background and
 * check mark colors. The map constructor and the JSON constructor, which converts to a map first,
 * fill any missing color key with the primary constructor's default. clone rebuilds each color
 * from its value. toJson writes the "_type" tag plus the three colors, so
 * PageSnapFeedbackMode.fromJson can pick this subclass again.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A check mark over the snapped page.
 */
@Parcelize
data class PageSnapCheckMarkAnimation(
    var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var checkMarkBackgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var checkMarkColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
) : PageSnapFeedbackMode(), Parcelable {

    /**
     * Not written to the parcel; the initializer sets the same constant on every instance,
     * including one restored from a parcel.
     */
    @IgnoredOnParcel
    override val _type: String = "PageSnapCheckMarkAnimation"

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorSurfaceHigh", false),
        checkMarkBackgroundColor = if (source.containsKey("checkMarkBackgroundColor")) GalleroColor(source["checkMarkBackgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        checkMarkColor = if (source.containsKey("checkMarkColor")) GalleroColor(source["checkMarkColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    override fun clone(): PageSnapFeedbackMode = PageSnapCheckMarkAnimation(
        overlayColor = GalleroColor(overlayColor.value),
        checkMarkBackgroundColor = GalleroColor(checkMarkBackgroundColor.value),
        checkMarkColor = GalleroColor(checkMarkColor.value),
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // Written first so that the map read by PageSnapFeedbackMode.fromJson carries the tag; the
        // map constructor itself ignores "_type".
        put("_type", _type)
        put("overlayColor", overlayColor.toJson())
        put("checkMarkBackgroundColor", checkMarkBackgroundColor.toJson())
        put("checkMarkColor", checkMarkColor.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): PageSnapCheckMarkAnimation = PageSnapCheckMarkAnimation()
    }
}
