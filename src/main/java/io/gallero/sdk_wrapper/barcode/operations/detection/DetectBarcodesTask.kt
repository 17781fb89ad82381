/*
 * Detects barcodes in an image given by a URI string and reports the JSON result to a delegate on
 * the main thread. invoke parses the URI and decodes the bitmap on the calling thread, throwing
 * SBWrapperUriParsingError if either step yields null. It then hands scanning to
 * SBWrapper.threadPool. detectAndSendResult applies the JSON configuration to the detector, scans,
 * and turns any exception into a delivered failure, so errors after the hand-off never reach the
 * caller of invoke.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import android.graphics.Bitmap
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

internal class DetectBarcodesTask(
    private val imageUri: String,
    private val barcodeDetector: BarcodeScanner,
    private val barcodeScannerConfigurationAsJson: JSONObject,
    private val resultDelegate: SBResultDelegate
) : () -> Unit {

    /**
     * Detects barcodes on an image specified by a URI and sends the result to a delegate.
     * Executes detection on a background thread if the image URI is valid.
     * Throws a [SBExceptions.SBWrapperUriParsingError] if the image URI is invalid or cannot be converted to a Bitmap.
     *
     * @see SBExceptions.SBWrapperUriParsingError
     *
     */
    override fun invoke() {
        imageUri.toValidUriOrNull()?.let {
            // SBWrapper.application must be set before invoke, or the !! throws. A null bitmap
            // makes both lets yield null, so the elvis below throws the same URI error as an
            // invalid URI.
            it.toBitmap(SBWrapper.application!!.contentResolver)?.let { bitmap ->
                SBWrapper.threadPool.execute {
                    detectAndSendResult(
                        barcodeDetector = barcodeDetector,
                        barcodeScannerConfigurationAsJson = barcodeScannerConfigurationAsJson,
                        imageUriAsBitmap = bitmap,
                        resultDelegate = resultDelegate
                    )
                }
            }
        } ?: throw SBExceptions.SBWrapperUriParsingError()
    }

    private fun detectAndSendResult(
        barcodeDetector: BarcodeScanner,
        barcodeScannerConfigurationAsJson: JSONObject,
        imageUriAsBitmap: Bitmap,
        resultDelegate: SBResultDelegate
    ) {
        try {
            barcodeDetector.setConfiguration(
                BarcodeScannerConfiguration(barcodeScannerConfigurationAsJson)
            )
            // use closes the scan result once it is serialized to JSON; a null result is turned
            // into an exception so the catch reports it as a failure.
            barcodeDetector.scanFromBitmap(imageUriAsBitmap, 0)?.use {
                SBResultDelegate.sendResultOnMainThread(
                    resultDelegate,
                    it.toJson()
                )
            } ?: run {
                throw SBExceptions.SBWrapperBaseRuntimeException("Detection failed.")
            }
        } catch (e: Exception) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message)
            // Every failure, including the null result above, reaches the delegate wrapped as
            // SBWrapperUnexpectedError with the original message.
            SBResultDelegate.sendFailureOnMainThread(
                resultDelegate,
                SBExceptions.SBWrapperUnexpectedError(e.message)
            )
        } finally {
            // The bitmap is recycled on the worker thread after success or failure, so nothing may
            // use it once this method returns.
            imageUriAsBitmap.recycle()
        }
    }
}
