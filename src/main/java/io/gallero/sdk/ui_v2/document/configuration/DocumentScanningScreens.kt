/*
 * Groups the configuration of the camera, review, cropping and reorder-pages screens and converts
 * it between a map, a JSONObject and back. Each of the four keys, when present, is cast to a map
 * and passed to that screen's own map constructor; an absent key gives the screen's default
 * configuration. toJson and clone delegate to the same method of each screen, and toJson passes
 * the ToJsonConfiguration on to each one.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screens of the document flow.
 */
@Parcelize
data class DocumentScanningScreens(
    var camera: CameraScreenConfiguration = CameraScreenConfiguration(),
    var review: ReviewScreenConfiguration = ReviewScreenConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    var reorderPages: ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        camera = if (source.containsKey("camera")) CameraScreenConfiguration(source["camera"] as Map<String, Any>) else CameraScreenConfiguration(),
        review = if (source.containsKey("review")) ReviewScreenConfiguration(source["review"] as Map<String, Any>) else ReviewScreenConfiguration(),
        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any>) else CroppingScreenConfiguration(),
        reorderPages = if (source.containsKey("reorderPages")) ReorderPagesScreenConfiguration(source["reorderPages"] as Map<String, Any>) else ReorderPagesScreenConfiguration(),
    )

    /**
     * Goes through JsonConverter.toMap. A present screen key whose value is not a map, JSON null
     * included, fails the cast in the map constructor and throws.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Clones each screen through its own clone, so changing a screen on the copy leaves the
     * original untouched. A data class copy() would share the four screen objects instead.
     */
    fun clone(): DocumentScanningScreens = DocumentScanningScreens(
        camera = camera.clone(),
        review = review.clone(),
        cropping = cropping.clone(),
        reorderPages = reorderPages.clone(),
    )

    /**
     * Writes the four screens under the keys that the map constructor reads, each one serialised
     * with the caller's config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("camera", camera.toJson(config))
        put("review", review.toJson(config))
        put("cropping", cropping.toJson(config))
        put("reorderPages", reorderPages.toJson(config))
    }

    companion object {
        /**
         * Lets Java callers write DocumentScanningScreens.default() without going through
         * Companion.
         */
        @JvmStatic
        fun default(): DocumentScanningScreens = DocumentScanningScreens()
    }
}
