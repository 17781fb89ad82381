/*
 * Turns the configuration's set fields into typed native parameter objects.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Always returns five entries in field order. Each unset field keeps a null in its slot rather
 * than being dropped, so the positions stay fixed.
 */
internal fun FinderDocumentScannerNativeConfiguration.getIterator(): List<FinderDocumentScannerNativeParameter?> {
    return listOf(
        this.delayAfterFocusCompleteMs?.let {
            FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs(
                it
            )
        },
        this.drawPolygonShadows?.let { FinderDocumentScannerNativeParameter.DrawPolygonShadows(it) },
        this.shutterSoundEnabled?.let { FinderDocumentScannerNativeParameter.ShutterSoundEnabled(it) },
        this.forceMaxSnappingSize?.let {
            FinderDocumentScannerNativeParameter.ForceMaxSnappingSize(
                it
            )
        },
        this.hardwareSnapButton?.let { FinderDocumentScannerNativeParameter.HardwareSnapButton(it) }
    )
}
