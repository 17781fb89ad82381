/*
 * Runs document detection in three ways: directly on a bitmap, or asynchronously on an image URI
 * or on a serialized Page. Both asynchronous entry points check the license first. They parse
 * their input on the calling thread inside SBWrapper.runFunction and then pass the heavy work to
 * SBWrapper.threadPool. The private workers deliver either a JSON result or the caught exception
 * to the delegate through its main-thread send helpers.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import licensing.LicenseStatus
import android.graphics.Bitmap
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject

object SBDDocumentDetection {

    /**
     * Runs document detection on given bitmap.
     *
     * @param bitmap      Bitmap to process (required)
     * @return detection result
     */
    @JvmStatic
    fun detectDocumentOnBitmap(bitmap: Bitmap): DocumentDetectionResult {
        // A null scan result becomes an exception, so callers get either a result or a throw,
        // never null.
        return SBDWrapper.documentScanner.scanFromBitmap(bitmap)
            ?: throw SBExceptions.SBWrapperBaseRuntimeException(
                "Cannot detect document on the bitmap"
            )
    }

    /**
     * Runs document detection on the image at the given uri (asynchronously)
     *
     * @param imageUri image uri (required)
     * @param resultDelegate Delegate that will be notified upon result (required)
     *
     * @return [SBDDocumentDetectionOnImageResult]
     */
    @JvmStatic
    fun detectDocumentOnImage(imageUri: String, resultDelegate: SBResultDelegate) {
        // A null license status ends the call here, before anything is parsed or queued.
        val licenseInfo: LicenseStatus = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val imageUriParsed = imageUri.toValidUriOrNull()
            // Decoding requires SBWrapper.application to be set, because the !! throws otherwise.
            // An unparseable URI and a failed decode both leave imageBitmap null.
            val imageBitmap = imageUriParsed?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
            if (imageBitmap == null) {
                throw SBExceptions.SBWrapperUriParsingError()
            }
            // Only the decoded bitmap is passed to the pool thread, which from then on owns it and
            // recycles it when done.
            SBWrapper.threadPool.execute {
                processImageAndSend(imageBitmap, imageUri, resultDelegate)
            }
        }
    }

    /**
     * Runs document detection on a [io.gallero.sdk.persistence.page.legacy.Page] object (asynchronously)
     *
     * @param pageAsJson [io.gallero.sdk.persistence.page.legacy.Page] serialized object (required)
     * @param resultDelegate Delegate that will be notified upon result (required)
     *
     * @return [io.gallero.sdk.persistence.page.legacy.Page] serialized object
     */
    @JvmStatic
    fun detectDocumentOnPage(pageAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo: LicenseStatus = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val pageSerialized = pageAsJson.toString()
            // The JSONObject is written back out as text so Gson can map it onto the SDK Page
            // class.
            val page = SBWrapper.gson.fromJson(pageSerialized, Page::class.java)
            SBWrapper.threadPool.execute {
                detectAndSendPage(page, resultDelegate)
            }
        }
    }

    /**
     * Scans the bitmap, crops it to the found polygon, saves the crop and reports the file path,
     * polygon and status as JSON.
     */
    private fun processImageAndSend(imageBitmap: Bitmap, imageUri: String, resultDelegate: SBResultDelegate) {
        try {
            val documentDetectionResult = SBDWrapper.documentScanner.scanFromBitmap(imageBitmap)
                ?: throw SBExceptions.SBWrapperBaseRuntimeException(
                    "Cannot detect document on the image: ${imageUri}"
                )
            // The crop uses the normalized points from the scan. A null processed bitmap fails
            // with the same message as a failed scan.
            val documentImage = ImageProcessor(imageBitmap).crop(documentDetectionResult.pointsNormalized)
                .processedBitmap()
                ?: throw SBExceptions.SBWrapperBaseRuntimeException(
                    "Cannot detect document on the image: ${imageUri}"
            )

            val sdkResult = SBDDocumentDetectionOnImageResult(
                documentImage.storeAsFile(SBStorageUtils.documentsOnImageDirectory).toString(),
                documentDetectionResult.pointsNormalized,
                documentDetectionResult.status
            )
            val result = SBWrapper.gson.toJSONObject(sdkResult)

            SBResultDelegate.sendResultOnMainThread(resultDelegate, result)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        } finally {
            // This runs on success and failure alike, so the source bitmap is recycled after every
            // call.
            imageBitmap.recycle()
        }
    }

    private fun detectAndSendPage(page: Page?, resultDelegate: SBResultDelegate) {
        try {
            // A null page from Gson makes !! throw, and the catch below reports that as a failure.
            val page_ = SBDWrapper.legacyPageProcessor.detectDocument(page!!)
            val result = SBWrapper.gson.toJSONObject(page_)
            SBResultDelegate.sendResultOnMainThread(resultDelegate, result)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }
}
