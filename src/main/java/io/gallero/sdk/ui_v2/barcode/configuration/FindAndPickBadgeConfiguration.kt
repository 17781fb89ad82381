/*
 * Holds one BadgeStyle for each of three polygon states in the find-and-pick mode. It moves them
 * between a map or JSONObject, a deep copy and JSON. Reading, copying and writing all delegate to
 * BadgeStyle's map constructor, clone and toJson. This class adds only the keys and the per-state
 * defaults.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The badges of the find-and-pick mode's polygons.
 */
@Parcelize
data class FindAndPickBadgeConfiguration(
    var partiallyScanned: BadgeStyle = BadgeStyle(foregroundColor = GalleroColor("?sbColorOnSurface", false)),
    var rejected: BadgeStyle = BadgeStyle(visible = false),
    var completed: BadgeStyle = BadgeStyle(foregroundColor = GalleroColor("?sbColorOnPrimary", false)),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        partiallyScanned = if (source.containsKey("partiallyScanned")) BadgeStyle(source["partiallyScanned"] as Map<String, Any>) else BadgeStyle(foregroundColor = GalleroColor("?sbColorOnSurface", false)),
        rejected = if (source.containsKey("rejected")) BadgeStyle(source["rejected"] as Map<String, Any>) else BadgeStyle(visible = false),
        completed = if (source.containsKey("completed")) BadgeStyle(source["completed"] as Map<String, Any>) else BadgeStyle(foregroundColor = GalleroColor("?sbColorOnPrimary", false)),
    )

    /**
     * Only a missing key brings in the defaults chosen here. A present map that omits a field,
     * such as {"rejected": {}}, takes BadgeStyle's own default for it, not visible = false. A
     * present key whose value is not a map makes the cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * BadgeStyle instances are cloned rather than shared, so the copy can be edited on its own.
     */
    fun clone(): FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration(
        partiallyScanned = partiallyScanned.clone(),
        rejected = rejected.clone(),
        completed = completed.clone(),
    )

    /**
     * Writes the same three keys the map constructor reads, passing config to each badge.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("partiallyScanned", partiallyScanned.toJson(config))
        put("rejected", rejected.toJson(config))
        put("completed", completed.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration()
    }
}
