package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration

/**
 * What the MRZ screen is started with: its JSON settings and the settings its JSON cannot hold.
 */
class MRZScannerConfiguration(
    val params: MrzScannerJsonConfiguration = MrzScannerJsonConfiguration(),
    val nativeParams: MrzScannerNativeConfiguration = MrzScannerNativeConfiguration(),
)
