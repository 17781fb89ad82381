/*
 * Runs barcode detection on an image for the document wrapper. It checks the license first and
 * then hands the work to SBDetectBarcodes together with SBDWrapper's shared barcode scanner.
 */
package io.gallero.sdk_wrapper.document.operations.barcode_detection

import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBDBarcodesDetection {

    @JvmStatic
    fun detectOnImage(
        imageUri: String,
        barcodeScannerConfigurationAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        // Without license info the method returns here. The delegate is passed along so the
        // failure can be reported to it.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBDetectBarcodes.detectOnImage(
            licenseInfo,
            imageUri,
            barcodeScannerConfigurationAsJson,
            SBDWrapper.barcodeScanner,
            resultDelegate
        )
    }
}
