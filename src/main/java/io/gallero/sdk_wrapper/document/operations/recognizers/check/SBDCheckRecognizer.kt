/*
 * Recognizes a check in an image given as a URI string and returns the scan as JSON through a
 * result delegate. After license info is obtained, a task parses the URI and decodes the bitmap on
 * the calling thread, so errors in those steps are thrown there. The scan then runs on the wrapper
 * thread pool with the shared scanner, which is configured again from the supplied JSON on each
 * call. The worker owns the bitmap and recycles it whether the scan succeeds or fails.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.check

import android.graphics.Bitmap
import io.gallero.sdk.check.FennoNexConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDCheckRecognizer {

    @JvmStatic
    fun recognize(
        imageFileUri: String,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // A null license result ends the call here, so no image is loaded.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            RecognizeCheckTask(
                imageFileUri,
                configurationAsJSON,
                resultDelegate,
            ).invoke()
        }
    }

    private class RecognizeCheckTask(
        private val imageFileUri: String,
        private val configurationAsJSON: JSONObject,
        private val resultDelegate: SBResultDelegate,
    ) : () -> Unit {

        override fun invoke() {
            loadBitmapAndDispatch()
        }

        /**
         * An unparseable URI string and an image the content resolver cannot decode both raise
         * SBWrapperUriParsingError, before any background work is queued. The !! throws if the
         * application is not set.
         */
        private fun loadBitmapAndDispatch() {
            val uri = imageFileUri.toValidUriOrNull()
                ?: throw SBExceptions.SBWrapperUriParsingError()

            val bitmap = uri.toBitmapWithDecoding(
                SBWrapper.application!!.contentResolver
            ) ?: throw SBExceptions.SBWrapperUriParsingError()

            // From here the worker owns the bitmap; nothing else may recycle or reuse it.
            SBWrapper.threadPool.execute { recognizeAndReply(bitmap, resultDelegate, configurationAsJSON, imageFileUri) }
        }

        companion object {

            private fun recognizeAndReply(
                bitmap: Bitmap,
                resultDelegate: SBResultDelegate,
                configurationAsJSON: JSONObject,
                imageFileUri: String,
            ) {
                try {
                    val scanner = SBDWrapper.fennoNex
                    // The configuration is replaced on the shared scanner instance on each call,
                    // so settings from an earlier call do not carry over.
                    scanner.setConfiguration(FennoNexConfiguration(configurationAsJSON))
                    // A null scan result becomes an exception that names the image URI, and the
                    // catch below passes it on as a failure.
                    val result = scanner.scanFromBitmap(bitmap, 0)
                        ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize check on the given image: $imageFileUri")

                    // The scanning result is closed once it has been serialized
                    val resultData = result.use { it.toJson() }

                    SBResultDelegate.sendResultOnMainThread(resultDelegate, resultData)
                } catch (e: Exception) {
                    // The original exception is forwarded unchanged and is not logged, unlike in
                    // the PDF page path.
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                } finally {
                    // Recycling in finally frees the pixel memory after success, a null result or
                    // a thrown error.
                    bitmap.recycle()
                }
            }
        }
    }
}
