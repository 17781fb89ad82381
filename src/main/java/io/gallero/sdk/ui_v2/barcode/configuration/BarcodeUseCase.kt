package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * What the barcode scanner screen does with what it scans; the subclass is chosen by "_type".
 */
sealed class BarcodeUseCase : Parcelable {
    abstract val _type: String

    abstract fun clone(): BarcodeUseCase

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /** Chooses the subclass by the "_type" key; an unknown or missing type is an error. */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): BarcodeUseCase = when (val type = source["_type"]) {
            "SingleScanningMode" -> SingleScanningMode(source)
            "MultipleScanningMode" -> MultipleScanningMode(source)
            "FindAndPickScanningMode" -> FindAndPickScanningMode(source)
            else -> throw IllegalArgumentException("Unknown BarcodeUseCase type: $type")
        }
    }
}
