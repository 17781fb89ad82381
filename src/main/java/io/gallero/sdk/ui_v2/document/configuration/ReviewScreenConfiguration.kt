/*
 * Gathers every setting of the page review screen. These are whether it is enabled, its colors,
 * top bar, more button and menu, zoom and page switch buttons, page counter, bottom bar, zoom
 * overlay, two delete confirmation dialogs, and whether adding a page jumps to the last one. In
 * the map constructor, each present key is cast and passed to the nested type's own map
 * constructor, and each missing key takes the primary constructor's default; JSON is first turned
 * into a map. clone builds a copy from nested clones, and toJson writes the same keys back,
 * nesting each part's JSON.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen on which the user reviews the scanned pages.
 */
@Parcelize
data class ReviewScreenConfiguration(
    var enabled: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var topBarTitle: StyledText = StyledText(text = "?reviewTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewTopBarBackButton"),
    var topBarMoreButton: IconButton = IconButton(accessibilityDescription = "?accessibilityDescriptionReviewMoreButton"),
    var morePopup: ReviewMorePopupMenu = ReviewMorePopupMenu(),
    var zoomButton: RoundButton = RoundButton(accessibilityDescription = "?accessibilityDescriptionReviewZoomButton"),
    var switchNextPageButton: IconButton = IconButton(accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"),
    var switchPreviousPageButton: IconButton = IconButton(accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"),
    var pageCounter: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?reviewPageCounter", color = GalleroColor("?sbColorOnPrimary", false))),
    var bottomBar: ReviewBottomBarConfiguration = ReviewBottomBarConfiguration(),
    var zoomOverlay: ZoomOverlay = ZoomOverlay(),
    var deletePageAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?reviewDeletePageTitle"), subtitle = StyledText(text = "?reviewDeletePageSubtitle")),
    var deleteAllPagesAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?reviewDeleteAllPagesTitle"), subtitle = StyledText(text = "?reviewDeleteAllPagesSubtitle")),
    var showLastPageWhenAdding: Boolean = true,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        topBarTitle = if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any>) else StyledText(text = "?reviewTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        topBarBackButton = if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewTopBarBackButton"),
        topBarMoreButton = if (source.containsKey("topBarMoreButton")) IconButton(source["topBarMoreButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?accessibilityDescriptionReviewMoreButton"),
        morePopup = if (source.containsKey("morePopup")) ReviewMorePopupMenu(source["morePopup"] as Map<String, Any>) else ReviewMorePopupMenu(),
        zoomButton = if (source.containsKey("zoomButton")) RoundButton(source["zoomButton"] as Map<String, Any>) else RoundButton(accessibilityDescription = "?accessibilityDescriptionReviewZoomButton"),
        switchNextPageButton = if (source.containsKey("switchNextPageButton")) IconButton(source["switchNextPageButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"),
        switchPreviousPageButton = if (source.containsKey("switchPreviousPageButton")) IconButton(source["switchPreviousPageButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"),
        pageCounter = if (source.containsKey("pageCounter")) UserGuidanceConfiguration(source["pageCounter"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?reviewPageCounter", color = GalleroColor("?sbColorOnPrimary", false))),
        bottomBar = if (source.containsKey("bottomBar")) ReviewBottomBarConfiguration(source["bottomBar"] as Map<String, Any>) else ReviewBottomBarConfiguration(),
        zoomOverlay = if (source.containsKey("zoomOverlay")) ZoomOverlay(source["zoomOverlay"] as Map<String, Any>) else ZoomOverlay(),
        deletePageAlertDialog = if (source.containsKey("deletePageAlertDialog")) GalleroAlertDialog(source["deletePageAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?reviewDeletePageTitle"), subtitle = StyledText(text = "?reviewDeletePageSubtitle")),
        deleteAllPagesAlertDialog = if (source.containsKey("deleteAllPagesAlertDialog")) GalleroAlertDialog(source["deleteAllPagesAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?reviewDeleteAllPagesTitle"), subtitle = StyledText(text = "?reviewDeleteAllPagesSubtitle")),
        showLastPageWhenAdding = if (source.containsKey("showLastPageWhenAdding")) source["showLastPageWhenAdding"] as Boolean else true,
    )

    // JsonConverter.toMap produces the map, so the map constructor's rules apply. A missing key
    // gives the default, while a present key with a null or mistyped value makes its cast throw.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // The two Booleans are copied as they are and the background color is rebuilt from its value.
    // Every other field, including the nested menu, bottom bar and overlay, is replaced by its own
    // clone, whose depth those classes decide.
    fun clone(): ReviewScreenConfiguration = ReviewScreenConfiguration(
        enabled = enabled,
        backgroundColor = GalleroColor(backgroundColor.value),
        topBarTitle = topBarTitle.clone(),
        topBarBackButton = topBarBackButton.clone(),
        topBarMoreButton = topBarMoreButton.clone(),
        morePopup = morePopup.clone(),
        zoomButton = zoomButton.clone(),
        switchNextPageButton = switchNextPageButton.clone(),
        switchPreviousPageButton = switchPreviousPageButton.clone(),
        pageCounter = pageCounter.clone(),
        bottomBar = bottomBar.clone(),
        zoomOverlay = zoomOverlay.clone(),
        deletePageAlertDialog = deletePageAlertDialog.clone(),
        deleteAllPagesAlertDialog = deleteAllPagesAlertDialog.clone(),
        showLastPageWhenAdding = showLastPageWhenAdding,
    )

    // One config object is handed to every nested part; only the background color, written by
    // toJson() with no argument, does not receive it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Written as a plain Boolean, which the map constructor casts back with as Boolean; true
        // is the default when the key is missing.
        put("enabled", enabled)
        // The color is written through its own toJson(), and the map constructor reads this key
        // back by casting it to String.
        put("backgroundColor", backgroundColor.toJson())
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarMoreButton", topBarMoreButton.toJson(config))
        // Holds the nested object built by ReviewMorePopupMenu.toJson, with the same keys that its
        // map constructor reads.
        put("morePopup", morePopup.toJson(config))
        put("zoomButton", zoomButton.toJson(config))
        put("switchNextPageButton", switchNextPageButton.toJson(config))
        put("switchPreviousPageButton", switchPreviousPageButton.toJson(config))
        put("pageCounter", pageCounter.toJson(config))
        // Nests the six bottom bar buttons under their own keys, as written by
        // ReviewBottomBarConfiguration.toJson.
        put("bottomBar", bottomBar.toJson(config))
        put("zoomOverlay", zoomOverlay.toJson(config))
        // The two dialogs are written separately. Each has its own defaults in the map
        // constructor, with a title and subtitle for deleting one page or all pages.
        put("deletePageAlertDialog", deletePageAlertDialog.toJson(config))
        put("deleteAllPagesAlertDialog", deleteAllPagesAlertDialog.toJson(config))
        // Read back with as Boolean; a missing key restores the default true, as it does for
        // "enabled".
        put("showLastPageWhenAdding", showLastPageWhenAdding)
    }

    // default() builds the same settings the map constructor gives for an empty map, since every
    // key then falls back.
    companion object {
        @JvmStatic
        fun default(): ReviewScreenConfiguration = ReviewScreenConfiguration()
    }
}
