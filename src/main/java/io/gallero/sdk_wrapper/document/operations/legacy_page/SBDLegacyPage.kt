/*
 * Wraps legacy page operations so callers can pass JSON and a result delegate: create a page from
 * an image URI, refresh URIs, remove, rotate, replace the document image, and list stored pages.
 * Each delegate-based entry point first asks SBDWrapper for license info and stops if it is null.
 * Otherwise it runs a step inside SBWrapper.runFunction that parses input and decodes bitmaps on
 * the calling thread. Except for the URI refresh, that step hands storage or processing work to
 * SBWrapper.threadPool, and the worker reports back through SBResultDelegate's main-thread
 * senders. Shared state is SBDWrapper's legacyPageFileStorage and legacyPageProcessor, plus the
 * Gson instance that converts pages to and from JSON.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.page.PageImageSource
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.extensions.withHash
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

object SBDLegacyPage {
    /**
     * Creates page object from uri
     * Asynchronous call
     * @param imageUri Image uri
     * @param resultDelegate result delegate object to return result or error.
     */
    @JvmStatic
    fun createPage(imageUri: String, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
        info ?: return

        // Anything thrown by the block, such as the URI parsing error from decodeAndQueue,
        // propagates into runFunction.
        SBWrapper.runFunction(info, resultDelegate) {
            decodeAndQueue(imageUri, resultDelegate)
        }
    }

    /**
     * Decoding happens before scheduling, so a bad URI or an undecodable image throws here on the
     * calling thread instead of failing later in the pool.
     */
    private fun decodeAndQueue(imageUri: String, resultDelegate: SBResultDelegate) {
        val uri = imageUri.toValidUriOrNull()
        if (uri != null) {
            // The `!!` throws NullPointerException if SBWrapper.application has not been set.
            val bitmap = uri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
            if (bitmap != null) {
                // The early return skips the throw below once the work is queued.
                SBWrapper.threadPool.execute { saveBitmapAsPage(bitmap, resultDelegate) }
                return
            }
        }
        // Reached when either the URI is invalid or decoding returned null.
        throw SBExceptions.SBWrapperUriParsingError()
    }

    private fun saveBitmapAsPage(bitmap: Bitmap, resultDelegate: SBResultDelegate) {
        try {
            // The id returned by storage becomes the pageId of the new page.
            val imageId = SBDWrapper.legacyPageFileStorage.add(bitmap)
            // An imported page starts with an empty polygon and the nothing-detected status.
            val page = Page(
                pageId = imageId,
                polygon = emptyList(),
                detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                pageImageSource = PageImageSource.IMPORTED
            )
            SBResultDelegate.sendResultOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(page))
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        } finally {
            // The bitmap is recycled whether storing succeeded or failed, so it must not be
            // touched after this worker runs.
            bitmap.recycle()
        }
    }

    @JvmStatic
    fun refreshImageUris(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
        info ?: return

        SBWrapper.runFunction(info, resultDelegate) { refreshPagesInBackground(argsAsJson, resultDelegate) }
    }

    /**
     * No storage work happens here. The parsed pages are wrapped unchanged and serialized again,
     * so any URI fields in the output come from that serialization rather than from the input
     * JSON.
     */
    private fun refreshPagesInBackground(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val args = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDLegacyPageRefreshImageUrisArguments::class.java)
        val result = SBDLegacyPageRefreshImageUrisResult(args.pages)

        SBResultDelegate.sendResultOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(result))
    }

    @JvmStatic
    fun removePage(pageAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
        info ?: return

        SBWrapper.runFunction(info, resultDelegate) { scheduleRemovePage(pageAsJson, resultDelegate) }
    }

    /**
     * Parsing happens before scheduling, so malformed page JSON throws inside runFunction's block
     * rather than in the pool.
     */
    private fun scheduleRemovePage(pageAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
        SBWrapper.threadPool.execute { removePageFromStorage(page, resultDelegate) }
    }

    private fun removePageFromStorage(page: Page, resultDelegate: SBResultDelegate) {
        try {
            // Storage reports a missing or unremovable file as false, which is turned into a
            // failure message naming the id.
            val result = SBDWrapper.legacyPageFileStorage.remove(page.pageId)
            if (result) {
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
            } else {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, "Cannot remove page with id: ${page.pageId}")
            }
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    @JvmStatic
    fun rotatePage(pageAsJson: JSONObject, rotation: Int, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
        info ?: return

        SBWrapper.runFunction(info, resultDelegate) { scheduleRotatePage(pageAsJson, rotation, resultDelegate) }
    }

    private fun scheduleRotatePage(pageAsJson: JSONObject, rotation: Int, resultDelegate: SBResultDelegate) {
        val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
        SBWrapper.threadPool.execute { rotatePageInBackground(page, rotation, resultDelegate) }
    }

    /**
     * The rotation value is passed unchanged to the processor, and the returned page is serialized
     * as the result.
     */
    private fun rotatePageInBackground(page: Page, rotation: Int, resultDelegate: SBResultDelegate) {
        try {
            val pageProcessor = SBDWrapper.legacyPageProcessor
            val rotatedPage = pageProcessor.rotate(page, rotation)
            SBResultDelegate.sendResultOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(rotatedPage))
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    @JvmStatic
    fun setDocumentImage(
        pageAsJson: JSONObject,
        imageFileUri: String,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
        info ?: return

        SBWrapper.runFunction(info, resultDelegate) { scheduleDocumentImage(pageAsJson, imageFileUri, resultDelegate) }
    }

    /**
     * The page JSON is parsed first, then the URI is decoded; both errors throw synchronously,
     * just as in decodeAndQueue.
     */
    private fun scheduleDocumentImage(pageAsJson: JSONObject, imageFileUri: String, resultDelegate: SBResultDelegate) {
        val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
        val uri = imageFileUri.toValidUriOrNull()
        if (uri != null) {
            val croppedImage = uri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
            if (croppedImage != null) {
                SBWrapper.threadPool.execute { storeDocumentImage(croppedImage, page, pageAsJson, resultDelegate) }
                return
            }
        }
        throw SBExceptions.SBWrapperUriParsingError()
    }

    /**
     * The image is stored under the page's id as its DOCUMENT file. The caller's own JSON object
     * is then updated in place and returned, instead of serializing the Page again.
     */
    private fun storeDocumentImage(croppedImage: Bitmap, page: Page, pageAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        try {
            SBDWrapper.legacyPageFileStorage.setImageForId(croppedImage, page.pageId, PageFileType.DOCUMENT)
            // Both URIs pass through withHash before they are written into the JSON.
            pageAsJson.put(
                "documentImageFileUri",
                SBDWrapper.legacyPageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).withHash()
            )
            pageAsJson.put(
                "documentPreviewImageFileUri",
                SBDWrapper.legacyPageFileStorage.getPreviewImageURI(page.pageId, PageFileType.DOCUMENT).withHash()
            )

            SBResultDelegate.sendResultOnMainThread(resultDelegate, pageAsJson)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        } finally {
            // Recycled in finally, even when setImageForId or getImageURI throws.
            croppedImage.recycle()
        }
    }

    /**
     * Get all stored pages and return a list of (page id, image uri) pairs
     */
    @Throws(IOException::class, JSONException::class)
    fun getAllStoredPages(): List<Pair<String, Uri>> {
        // With no delegate to reject, a missing or invalid license returns an empty list instead
        // of an error.
        val info = SBDWrapper.getLicenseInfoOrReject(null)

        return if (info != null && info.isValid) {
            SBDWrapper.legacyPageFileStorage.getStoredPages().map { pageId ->
                val json = SBWrapper.gson.toJSONObject(Page(pageId))
                // The document preview is preferred, with the original preview as the fallback.
                // The fallback argument is evaluated eagerly, so getString throws JSONException
                // whenever originalPreviewImageFileUri is absent, even if the document preview
                // exists.
                val imageUri = json.getStringOrDefault(
                    "documentPreviewImageFileUri",
                    json.getString("originalPreviewImageFileUri")
                )
                Pair(pageId, Uri.parse(imageUri))
            }
        } else {
            emptyList()
        }
    }
}
