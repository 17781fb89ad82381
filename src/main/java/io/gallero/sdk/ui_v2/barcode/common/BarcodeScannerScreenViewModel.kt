/*
 * View model for the plain barcode scanner screen. It passes the screen's camera configuration, a
 * fresh native configuration, the default dispatcher, a true flag and a stub sound controller to
 * BaseBarcodeViewModel. It leaves AR item clicks and result submission as no-ops.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers

internal class BarcodeScannerScreenViewModel(
    override val configuration: BarcodeScannerScreenConfiguration
) : BaseBarcodeViewModel(
    configuration.cameraConfiguration,
    BarcodeNativeConfiguration(),
    Dispatchers.Default,
    true,
    StubSoundController()
) {

    override val frameHandler: BarcodeScannerFrameHandler
        get() = throw NotImplementedError()

    /**
     * Taps on AR overlay items do nothing on this screen.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {}

    /**
     * There is no result to submit here.
     */
    override fun submitCurrentResult() {}

}
