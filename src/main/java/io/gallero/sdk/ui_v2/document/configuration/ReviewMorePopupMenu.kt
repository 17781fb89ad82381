/*
 * Describes the review screen's more menu: its background color and two items, one for reordering
 * pages and one for deleting all of them. The map constructor reads a color string and two nested
 * item maps, falling back per key to the defaults. In those defaults, the delete-all title uses
 * "?sbColorNegative" while the reorder title uses "?sbColorOnSurface". The JSON constructor
 * converts to a map first. clone copies the color by value and the items through their clone, and
 * toJson writes the three keys back.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The menu behind the review screen's more button.
 */
@Parcelize
data class ReviewMorePopupMenu(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var reorderPages: PopupMenuItem = PopupMenuItem(title = StyledText(text = "?reviewMorePopupReorderPages", color = GalleroColor("?sbColorOnSurface", false))),
    var deleteAll: PopupMenuItem = PopupMenuItem(title = StyledText(text = "?reviewMorePopupDeleteAll", color = GalleroColor("?sbColorNegative", false))),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        reorderPages = if (source.containsKey("reorderPages")) PopupMenuItem(source["reorderPages"] as Map<String, Any>) else PopupMenuItem(title = StyledText(text = "?reviewMorePopupReorderPages", color = GalleroColor("?sbColorOnSurface", false))),
        deleteAll = if (source.containsKey("deleteAll")) PopupMenuItem(source["deleteAll"] as Map<String, Any>) else PopupMenuItem(title = StyledText(text = "?reviewMorePopupDeleteAll", color = GalleroColor("?sbColorNegative", false))),
    )

    /**
     * Both input forms share the defaults of the map constructor, so a JSON object without
     * "deleteAll" still gets the default item.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): ReviewMorePopupMenu = ReviewMorePopupMenu(
        backgroundColor = GalleroColor(backgroundColor.value),
        reorderPages = reorderPages.clone(),
        deleteAll = deleteAll.clone(),
    )

    /**
     * Only the items receive the config; the color is written by its own toJson().
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("backgroundColor", backgroundColor.toJson())
        put("reorderPages", reorderPages.toJson(config))
        put("deleteAll", deleteAll.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ReviewMorePopupMenu = ReviewMorePopupMenu()
    }
}
