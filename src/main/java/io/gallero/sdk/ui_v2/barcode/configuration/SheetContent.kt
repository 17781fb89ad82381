/*
 * Configures the list inside the sheet. This covers its colours, title and clear-all button, the
 * title, subtitle and image switch of each barcode item, the submit and start-scanning buttons,
 * the empty-list placeholder, manual count changes and swipe-to-delete. Colours are GalleroColor
 * values built from strings. Texts, buttons, icons and swipe-to-delete rely on their own classes
 * for reading, cloning and writing. FindAndPickScanningMode and MultipleScanningMode each hold one
 * instance under the "sheetContent" key and pass their config down to it.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The list of scanned barcodes in the sheet: header, items, placeholder and buttons.
 */
@Parcelize
data class SheetContent(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeEnabled: Boolean = true,
    var manualCountOutlineColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var title: StyledText = StyledText(text = "?sheetTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var clearAllButton: ButtonConfiguration = ButtonConfiguration(text = "?sheetClearAllButton"),
    var barcodeItemTitle: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var barcodeItemSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var barcodeItemImageVisible: Boolean = true,
    var submitButton: ButtonConfiguration = ButtonConfiguration(text = "?sheetSubmitButton"),
    var startScanningButton: ButtonConfiguration = ButtonConfiguration(text = "?sheetStartScanningButton"),
    var placeholderTitle: StyledText = StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var placeholderSubtitle: StyledText = StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var placeholderIconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    var placeholderIcon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
    var swipeToDelete: SwipeToDelete = SwipeToDelete(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        manualCountChangeEnabled = if (source.containsKey("manualCountChangeEnabled")) source["manualCountChangeEnabled"] as Boolean else true,
        manualCountOutlineColor = if (source.containsKey("manualCountOutlineColor")) GalleroColor(source["manualCountOutlineColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        manualCountChangeColor = if (source.containsKey("manualCountChangeColor")) GalleroColor(source["manualCountChangeColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any>) else StyledText(text = "?sheetTitle", color = GalleroColor("?sbColorOnSurface", false)),
        clearAllButton = if (source.containsKey("clearAllButton")) ButtonConfiguration(source["clearAllButton"] as Map<String, Any>) else ButtonConfiguration(text = "?sheetClearAllButton"),
        barcodeItemTitle = if (source.containsKey("barcodeItemTitle")) StyledText(source["barcodeItemTitle"] as Map<String, Any>) else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        barcodeItemSubtitle = if (source.containsKey("barcodeItemSubtitle")) StyledText(source["barcodeItemSubtitle"] as Map<String, Any>) else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        barcodeItemImageVisible = if (source.containsKey("barcodeItemImageVisible")) source["barcodeItemImageVisible"] as Boolean else true,
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any>) else ButtonConfiguration(text = "?sheetSubmitButton"),
        startScanningButton = if (source.containsKey("startScanningButton")) ButtonConfiguration(source["startScanningButton"] as Map<String, Any>) else ButtonConfiguration(text = "?sheetStartScanningButton"),
        placeholderTitle = if (source.containsKey("placeholderTitle")) StyledText(source["placeholderTitle"] as Map<String, Any>) else StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)),
        placeholderSubtitle = if (source.containsKey("placeholderSubtitle")) StyledText(source["placeholderSubtitle"] as Map<String, Any>) else StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        placeholderIconBackground = if (source.containsKey("placeholderIconBackground")) GalleroColor(source["placeholderIconBackground"] as String, false) else GalleroColor("?sbColorOutline", false),
        placeholderIcon = if (source.containsKey("placeholderIcon")) IconStyle(source["placeholderIcon"] as Map<String, Any>) else IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
        swipeToDelete = if (source.containsKey("swipeToDelete")) SwipeToDelete(source["swipeToDelete"] as Map<String, Any>) else SwipeToDelete(),
    )

    // Converts through JsonConverter.toMap, then applies the map constructor. There, the five
    // colour keys must hold Strings, manualCountChangeEnabled and barcodeItemImageVisible must be
    // Booleans, and the other ten keys must be maps; null or another type throws at the cast. A
    // present nested map is read by its own class alone, so {"submitButton": {}} takes
    // ButtonConfiguration's own defaults, not the submit text chosen here. Likewise
    // {"placeholderTitle": {}} drops the placeholder text and colour set here. The seventeen
    // fallbacks repeat the primary constructor's defaults and must change with them.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // The five colours are rebuilt from their value, the two Booleans copied and the ten nested
    // objects cloned. Edits to the copy's texts, buttons, icon or swipe settings therefore do not
    // reach this instance.
    fun clone(): SheetContent = SheetContent(
        sheetColor = GalleroColor(sheetColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        manualCountChangeEnabled = manualCountChangeEnabled,
        manualCountOutlineColor = GalleroColor(manualCountOutlineColor.value),
        manualCountChangeColor = GalleroColor(manualCountChangeColor.value),
        title = title.clone(),
        clearAllButton = clearAllButton.clone(),
        barcodeItemTitle = barcodeItemTitle.clone(),
        barcodeItemSubtitle = barcodeItemSubtitle.clone(),
        barcodeItemImageVisible = barcodeItemImageVisible,
        submitButton = submitButton.clone(),
        startScanningButton = startScanningButton.clone(),
        placeholderTitle = placeholderTitle.clone(),
        placeholderSubtitle = placeholderSubtitle.clone(),
        placeholderIconBackground = GalleroColor(placeholderIconBackground.value),
        placeholderIcon = placeholderIcon.clone(),
        swipeToDelete = swipeToDelete.clone(),
    )

    // Writes the same seventeen keys the map constructor reads, so renaming a key here requires
    // renaming it there too, or a round trip falls back to defaults.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        // The manual count colours below are written even when this flag is false, so they are
        // kept if it is switched on later.
        put("manualCountChangeEnabled", manualCountChangeEnabled)
        put("manualCountOutlineColor", manualCountOutlineColor.toJson())
        put("manualCountChangeColor", manualCountChangeColor.toJson())
        // Nested texts and buttons receive the same config this method was given.
        put("title", title.toJson(config))
        put("clearAllButton", clearAllButton.toJson(config))
        put("barcodeItemTitle", barcodeItemTitle.toJson(config))
        put("barcodeItemSubtitle", barcodeItemSubtitle.toJson(config))
        put("barcodeItemImageVisible", barcodeItemImageVisible)
        put("submitButton", submitButton.toJson(config))
        put("startScanningButton", startScanningButton.toJson(config))
        put("placeholderTitle", placeholderTitle.toJson(config))
        put("placeholderSubtitle", placeholderSubtitle.toJson(config))
        // placeholderIconBackground is a colour, so it goes through GalleroColor.toJson without
        // config, unlike placeholderIcon below.
        put("placeholderIconBackground", placeholderIconBackground.toJson())
        put("placeholderIcon", placeholderIcon.toJson(config))
        put("swipeToDelete", swipeToDelete.toJson(config))
    }

    companion object {
        /**
         * Returns a fresh instance on each call, so changing it never alters another caller's
         * defaults.
         */
        @JvmStatic
        fun default(): SheetContent = SheetContent()
    }
}
