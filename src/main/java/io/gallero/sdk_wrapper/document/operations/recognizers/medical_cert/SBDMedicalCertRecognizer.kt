/*
 * Reads an image from a URI string, scans it for a medical certificate on a background thread
 * pool, and delivers the JSON result or the failure to a result delegate on the main thread.
 * recognize first gets license info, and only if that succeeds does it wrap the arguments in a
 * task function handed to SBWrapper.runFunction. The task decodes the bitmap on the thread that
 * invokes it and then queues the scan. The queued work owns the bitmap and recycles it whatever
 * the outcome.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import android.graphics.Bitmap

import io.gallero.sdk.mc.MedicalCertificateScanningParameters
import io.gallero.sdk.mc.MedicalCertificateScanningResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

internal object SBDMedicalCertRecognizer {

    @JvmStatic
    fun recognize(imageFileUri: String,
                  configurationAsJSON: JSONObject,
                  resultDelegate: SBResultDelegate) {
        // When getLicenseInfoOrReject returns null, no task is built and this call does nothing
        // more.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseStatus ->
            val mcrRecognitionTask = MedicalCertRecognitionTask(imageFileUri, configurationAsJSON, resultDelegate)
            SBWrapper.runFunction(licenseStatus, resultDelegate = resultDelegate, task = mcrRecognitionTask)
        }
    }

    private class MedicalCertRecognitionTask(private val imageFileUri: String,
                                             private val configurationAsJSON: JSONObject,
                                             private val resultDelegate: SBResultDelegate
    ) : () -> Unit {

        override fun invoke() = scheduleRecognition()

        /**
         * Bad URIs and undecodable images throw from invoke itself, before any work is queued, so
         * these errors reach whoever runs the task rather than the catch in runRecognition.
         */
        private fun scheduleRecognition() {
            val fileUri = imageFileUri.toValidUriOrNull()
                    ?: throw SBExceptions.SBWrapperUriParsingError()
            val data = fileUri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                    ?: throw SBExceptions.SBWrapperUriParsingError()

            // Return right away, send the result on the main thread later.
            SBWrapper.threadPool.execute {
                runRecognition(data, configurationAsJSON, resultDelegate)
            }
        }

        private fun runRecognition(bitmap: Bitmap,
                                   configurationAsJSON: JSONObject,
                                   resultDelegate: SBResultDelegate) {
            // The inner block always sends exactly one of result or failure. The outer finally
            // then recycles the bitmap on every path, including a null scan result.
            try {
                try {
                    val medicalCertificateScanningResult: MedicalCertificateScanningResult? =
                            SBDWrapper.medicalCertScanner.scanFromBitmap(
                                    bitmap = bitmap,
                                    sensorOrientation = 0,
                                    parameters = MedicalCertificateScanningParameters(configurationAsJSON)
                            )
                    if (medicalCertificateScanningResult == null) {
                        throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize Medical Certificate.")
                    }
                    // toJson runs inside use, so the scan result is closed before the JSON string
                    // is posted to the main thread.
                    val resultJson = medicalCertificateScanningResult.use { _result ->
                        _result.toJson()
                    }
                    SBResultDelegate.sendResultOnMainThread(resultDelegate, resultJson)
                } catch (exception: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, exception)
                }
            } finally {
                // Always recycle Bitmap data to avoid memory leaks.
                bitmap.recycle()
            }
        }
    }
}
