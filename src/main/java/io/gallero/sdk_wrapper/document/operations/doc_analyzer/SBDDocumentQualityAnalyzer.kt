/*
 * Runs a document quality analysis on an image given as a URI string and sends the JSON result to
 * a delegate. analyze checks the license and decodes the URI to a Bitmap on the calling thread,
 * then passes the bitmap and configuration to the shared thread pool. There, analyzeInBackground
 * configures the shared analyzer, runs it, and posts either the result or the caught exception on
 * the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import android.graphics.Bitmap

import io.gallero.sdk.process.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBDDocumentQualityAnalyzer {

    @JvmStatic
    fun analyze(
        imageUri: String,
        configurationAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Decoding happens before the pool hand-off, so an invalid or undecodable URI throws
            // here instead of inside the background task.
            val imageUriAsBitmap = imageUri.toValidUriOrNull()?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?: throw SBExceptions.SBWrapperUriParsingError()

            SBWrapper.threadPool.execute {
                analyzeInBackground(resultDelegate, imageUriAsBitmap, configurationAsJson)
            }
        }
    }

    private fun analyzeInBackground(
        resultDelegate: SBResultDelegate,
        imageUriAsBitmap: Bitmap,
        configurationAsJson: JSONObject
    ) {
        try {

            // The analyzer is a shared instance, so its configuration is set right before each
            // run. use closes the analysis result once it is turned into JSON. A null result
            // becomes an exception and goes to the failure path.
            val quality = SBDWrapper.documentQualityAnalyzer.apply {
                setConfiguration(DocumentQualityAnalyzerConfiguration(configurationAsJson))
            }.analyzeOnBitmap(imageUriAsBitmap, 0)?.use{ it.toJson() }
                ?: throw SBExceptions.SBWrapperBaseRuntimeException("Document quality analyzer failed")

            SBResultDelegate.sendResultOnMainThread(resultDelegate, quality)
        }
        catch (recognitionError: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, recognitionError)
        }
        finally {
            // The bitmap is recycled in finally, so it is freed after both success and failure.
            imageUriAsBitmap.recycle()
        }
    }

}
