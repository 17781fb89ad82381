/*
 * Holds the mapping sheet's colours, loading message and error state, with the map, JSONObject,
 * clone and toJson conversions that the other configurations use. Colour keys arrive as plain
 * strings and are wrapped in GalleroColor with false as the second argument; toJson writes them
 * back through GalleroColor.toJson. barcodeItemMapper is declared in the class body, so the data
 * class's equals, hashCode and copy ignore it, and a copy() starts with it null. clone is the only
 * conversion here that carries it over.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * How a barcode's data is shown while and after the host app maps it to a title, subtitle and image.
 * The mapper itself is not part of the JSON or of the parcel: the Activity passes its class beside the configuration.
 */
@Parcelize
data class BarcodeInfoMapping(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var loadingMessage: StyledText = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
    var errorState: BarcodeItemErrorState = BarcodeItemErrorState(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        loadingMessage = if (source.containsKey("loadingMessage")) StyledText(source["loadingMessage"] as Map<String, Any>) else StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
        errorState = if (source.containsKey("errorState")) BarcodeItemErrorState(source["errorState"] as Map<String, Any>) else BarcodeItemErrorState(),
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Colours are rebuilt from their value with the one-argument GalleroColor constructor. The
     * mapper is set afterwards because it is not a constructor parameter.
     */
    fun clone(): BarcodeInfoMapping = BarcodeInfoMapping(
        sheetColor = GalleroColor(sheetColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        modalOverlayColor = GalleroColor(modalOverlayColor.value),
        loadingMessage = loadingMessage.clone(),
        errorState = errorState.clone(),
    ).also { it.barcodeItemMapper = barcodeItemMapper }

    /**
     * config reaches only loadingMessage and errorState; the three colours are written without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("loadingMessage", loadingMessage.toJson(config))
        put("errorState", errorState.toJson(config))
    }

    /**
     * Not restored when the object is read back from a parcel, so the receiver sees null until it
     * sets the mapper again.
     */
    @IgnoredOnParcel
    var barcodeItemMapper: BarcodeItemMapper? = null

    companion object {
        @JvmStatic
        fun default(): BarcodeInfoMapping = BarcodeInfoMapping()
    }
}
