package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import licensing.LicenseStatus
import org.json.JSONObject

object SBDetectBarcodes {

    /**
     * Detects barcodes on an image located at a URI.
     *
     * @param licenseInfo                         Gallero SDK license status.
     * @param imageUri                            The URI of the image to detect barcodes on.
     * @param barcodeScannerConfigurationAsJson    Configuration for the barcode scanner in JSON.
     * @param barcodeDetector                      The barcode scanner instance.
     * @param resultDelegate                       Delegate to receive the detection result.
     *
     */
    fun detectOnImage(
        licenseInfo: LicenseStatus,
        imageUri: String,
        barcodeScannerConfigurationAsJson: JSONObject,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate
    ): Unit? {
        // The task throws SBWrapperUriParsingError on an unparsable URI. The detection result or
        // failure reaches resultDelegate later, from a background thread, via the main thread.
        return SBWrapper.runFunction(
            licenseInfo, resultDelegate, task = DetectBarcodesTask(
                imageUri = imageUri,
                barcodeDetector = barcodeDetector,
                barcodeScannerConfigurationAsJson = barcodeScannerConfigurationAsJson,
                resultDelegate = resultDelegate
            )
        )
    }
}
