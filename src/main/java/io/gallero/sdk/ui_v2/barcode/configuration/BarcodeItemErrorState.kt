/*
 * Holds the title, subtitle and two buttons shown when mapping a barcode's data failed. The
 * default texts are '?'-prefixed keys such as ?barcodeInfoMappingErrorStateTitle, which match
 * fields of BarcodeTextLocalization. A map or JSONObject can replace any of the four parts, and
 * toJson writes the same four keys back.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * What the barcode info shows when mapping its data failed.
 */
@Parcelize
data class BarcodeItemErrorState(
    var title: StyledText = StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var retryButton: ButtonConfiguration = ButtonConfiguration(text = "?barcodeInfoMappingErrorStateRetryButton"),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(text = "?barcodeInfoMappingErrorStateCancelButton"),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any>) else StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = if (source.containsKey("subtitle")) StyledText(source["subtitle"] as Map<String, Any>) else StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        retryButton = if (source.containsKey("retryButton")) ButtonConfiguration(source["retryButton"] as Map<String, Any>) else ButtonConfiguration(text = "?barcodeInfoMappingErrorStateRetryButton"),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any>) else ButtonConfiguration(text = "?barcodeInfoMappingErrorStateCancelButton"),
    )

    /**
     * The JSON is converted to a map first. Each present key must hold a nested map, since every
     * part is built from a Map<String, Any>; any other value makes the cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each of the four parts is copied through its own clone(), so the copy and the original hold
     * separate part objects.
     */
    fun clone(): BarcodeItemErrorState = BarcodeItemErrorState(
        title = title.clone(),
        subtitle = subtitle.clone(),
        retryButton = retryButton.clone(),
        cancelButton = cancelButton.clone(),
    )

    /**
     * Writes title, subtitle, retryButton and cancelButton under the names the map constructor
     * reads, passing config down to each part.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        put("retryButton", retryButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
    }

    companion object {
        /**
         * Gives Java callers BarcodeItemErrorState.default(), and each call builds a new instance.
         */
        @JvmStatic
        fun default(): BarcodeItemErrorState = BarcodeItemErrorState()
    }
}
