/*
 * Five data subclasses each carry one native setting of the finder document scanner together with
 * its value; because the class is sealed, a when over them can name every case without an else
 * branch.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * One set value of the finder document scanner's native configuration.
 */
sealed class FinderDocumentScannerNativeParameter {
    data class DelayAfterFocusCompleteMs(val delayMs: Long) : FinderDocumentScannerNativeParameter()
    data class DrawPolygonShadows(val enabled: Boolean) : FinderDocumentScannerNativeParameter()
    data class ShutterSoundEnabled(val enabled: Boolean) : FinderDocumentScannerNativeParameter()
    data class ForceMaxSnappingSize(val enabled: Boolean) : FinderDocumentScannerNativeParameter()
    data class HardwareSnapButton(val keyCode: Int) : FinderDocumentScannerNativeParameter()
}
