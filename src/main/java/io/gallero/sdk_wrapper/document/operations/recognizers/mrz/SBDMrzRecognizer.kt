/*
 * Reads an image from a URI string, detects a machine-readable zone in it on a background thread
 * pool, and delivers the JSON result or the failure to a result delegate on the main thread.
 * recognize first gets license info and, only if that is non-null, passes a task function to
 * SBWrapper.runFunction. The task parses the URI and decodes the bitmap at invoke time, then
 * queues the scan. The queued work sends exactly one outcome and recycles the bitmap afterwards.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.mrz

import android.graphics.Bitmap

import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

internal object SBDMrzRecognizer {

    @JvmStatic
    fun recognize(imageFileUri: String,
                  configurationAsJSON: JSONObject,
                  resultDelegate: SBResultDelegate) {
        // A null license result means no task is created and nothing is scheduled.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseStatus ->
            val mrzRecognitionTask = MrzRecognitionTask(imageFileUri, configurationAsJSON, resultDelegate)
            SBWrapper.runFunction(licenseInfo = licenseStatus, resultDelegate = resultDelegate, task = mrzRecognitionTask)
        }
    }

    private class MrzRecognitionTask(private val imageFileUri: String,
                                     private val configurationAsJSON: JSONObject,
                                     private val resultDelegate: SBResultDelegate
    ) : () -> Unit {

        override fun invoke() = scheduleRecognition()

        /**
         * Parsing and decoding errors are thrown synchronously from invoke, so they never reach
         * the delegate through runRecognition's catch.
         */
        private fun scheduleRecognition() {
            val fileUri = imageFileUri.toValidUriOrNull()
                    ?: throw SBExceptions.SBWrapperUriParsingError()
            val data = fileUri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                    ?: throw SBExceptions.SBWrapperUriParsingError()

            // Return right away, send the result on the main thread later.
            SBWrapper.threadPool.execute {
                runRecognition(data, imageFileUri, resultDelegate, configurationAsJSON)
            }
        }

        /**
         * The URI string is passed along only to name the image in the failure message when
         * nothing is found.
         */
        private fun runRecognition(bitmap: Bitmap,
                                   imageFileURI: String,
                                   resultDelegate: SBResultDelegate,
                                   configurationAsJSON: JSONObject) {
            try {
                try {
                    val mrzScanner = SBDWrapper.mrzScanner
                    // The configuration is set on the scanner obtained from SBDWrapper, so it must
                    // be applied before scanning and stays on that scanner for later calls.
                    mrzScanner.setConfiguration(MrzScannerConfiguration(configurationAsJSON))
                    val mrzScannerResult: MrzScannerResult? = mrzScanner.scanFromBitmap(bitmap, sensorRotation = 0)
                    if (mrzScannerResult == null) {
                        throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize MRZ on the given image: $imageFileURI")
                    }
                    // The result is converted to JSON inside use, so it is closed before delivery.
                    val resultJson = mrzScannerResult.use { _result ->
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
