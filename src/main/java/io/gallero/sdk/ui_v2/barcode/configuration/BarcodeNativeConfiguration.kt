package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * What the host app sets natively for the barcode screen, beside its JSON configuration: whether
 * scanning goes on after a result.
 */
class BarcodeNativeConfiguration(var enableContinuousScanning: Boolean = false)

val LocalBarcodeNativeConfiguration: ProvidableCompositionLocal<BarcodeNativeConfiguration> =
    compositionLocalOf { BarcodeNativeConfiguration() }
