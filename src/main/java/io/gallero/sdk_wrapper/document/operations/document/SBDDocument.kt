/*
 * Exposes document operations to callers that pass JSON parameters and receive answers through an
 * SBResultDelegate. Each public entry point first asks SBDWrapper for license info and stops if
 * none is returned, then hands a lambda to SBWrapper.runFunction. That lambda calls a schedule
 * method, which parses the JSON into a params object with SBWrapper.gson on the calling thread and
 * queues the matching run method on SBWrapper.threadPool. Each run method works on the shared
 * SBDWrapper.documentApi and reports exactly one outcome through sendResultOnMainThread,
 * sendSuccessOnMainThread or sendFailureOnMainThread, turning every caught Exception into a
 * failure.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.content.ContentResolver
import android.net.Uri

import androidx.core.net.toFile

import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.util.toDocument
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBDocumentNotFound
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBPageNotFound
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBWrapperBaseRuntimeException
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBWrapperUriParsingError
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.isNotNullOrEmpty
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File

import org.json.JSONObject

/**
 * Stateless singleton; all state it touches lives in SBWrapper and SBDWrapper, so calls from
 * several threads share the same documentApi and thread pool.
 */
object SBDDocument {

    /**
     * Pattern shared by every public entry point: when getLicenseInfoOrReject yields null, the
     * method returns at once and schedules nothing. Otherwise the work runs inside runFunction, so
     * a JSON parse error thrown while scheduling surfaces there, not through the run method's
     * catch block.
     */
    @JvmStatic
    fun addPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleAddPage(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Only the ID is passed on; the clone is produced on the pool thread by runClone.
     */
    @JvmStatic
    fun clone(documentID: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleClone(documentID, resultDelegate)
        }
    }

    @JvmStatic
    fun create(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleCreate(paramsAsJson, resultDelegate)
        }
    }

    @JvmStatic
    fun createFromLegacyPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleCreateFromLegacyPages(paramsAsJson, resultDelegate)
        }
    }

    /**
     * The string is checked as a URI before any work is queued.
     */
    @JvmStatic
    fun createFromPDF(pdfUriAsString: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleCreateFromPdf(pdfUriAsString, resultDelegate)
        }
    }

    @JvmStatic
    fun delete(documentID: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleDelete(documentID, resultDelegate)
        }
    }

    /**
     * Deletes every stored document; the outcome is a bare success or a failure, with no JSON
     * body.
     */
    @JvmStatic
    fun deleteAll(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleDeleteAll(resultDelegate)
        }
    }

    /**
     * Reports existence as a result object rather than failing for an unknown ID.
     */
    @JvmStatic
    fun exists(documentID: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleExists(documentID, resultDelegate)
        }
    }

    @JvmStatic
    fun load(documentID: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleLoad(documentID, resultDelegate)
        }
    }

    /**
     * The parsed parameters carry the document ID, page ID, rotation, polygon and filters used by
     * runModifyPage.
     */
    @JvmStatic
    fun modifyPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleModifyPage(paramsAsJson, resultDelegate)
        }
    }

    @JvmStatic
    fun movePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleMovePage(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Keeps the document itself and returns its JSON after it has been emptied.
     */
    @JvmStatic
    fun removeAllPages(documentID: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleRemoveAllPages(documentID, resultDelegate)
        }
    }

    @JvmStatic
    fun removePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleRemovePage(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Removes several pages of one document in the order of the given IDs.
     */
    @JvmStatic
    fun removePagesByID(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleRemovePagesById(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Lists the IDs of all stored documents, wrapped in SBDStoredDocumentIDsResult.
     */
    @JvmStatic
    fun storedIDs(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            scheduleStoredIds(resultDelegate)
        }
    }

    /**
     * Public helper also used for freshly added pages. It does nothing when the page has no
     * original image, or when detection is requested and the scanner returns null. Otherwise it
     * records the detection status and applies the polygon and filters in one call. Example: if
     * the status is ERROR_NOTHING_DETECTED and filters is null, the status is stored but apply is
     * never called.
     */
    fun detectAndApplyFilters(
        page: Page,
        documentDetection: Boolean,
        filters: List<ParametricFilter>?
    ) {
        val pageBitmap = page.originalImage ?: return
        if (documentDetection) {
            val detectorResult =
                SBDWrapper.documentScanner.scanFromBitmap(pageBitmap) ?: return

            // The status is stored even when nothing is detected, so callers can tell a failed
            // detection from a detection that was skipped.
            page.setDocumentDetectionStatus(detectorResult.status)

            // A polygon is only used when something was found; with any other status the
            // normalized points are passed on as returned.
            val polygon =
                if (detectorResult.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED)
                    detectorResult.pointsNormalized
                else
                    null

            // Skips apply entirely when there is neither a polygon nor a non-empty filter list,
            // which avoids a needless reprocessing of the page.
            if (polygon != null || filters.isNotNullOrEmpty()) {
                page.apply(polygon = polygon, filters = filters)
            }
        } else {
            // Without detection only filters can change the page, and an empty or null list leaves
            // it untouched.
            if (filters.isNotNullOrEmpty()) {
                page.apply(filters = filters)
            }
        }
    }

    /**
     * Deserialization happens before queuing, so malformed JSON never reaches the pool thread.
     */
    private fun scheduleAddPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val params: SBDAddPageOnDocumentParams =
            SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDAddPageOnDocumentParams::class.java)
        SBWrapper.threadPool.execute {
            runAddPage(params, resultDelegate)
        }
    }

    private fun runAddPage(
        params: SBDAddPageOnDocumentParams,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // A null result from loadDocument is treated as a missing document and reported as
            // SBDocumentNotFound.
            val document = SBDWrapper.documentApi.loadDocument(params.documentID)
            if (document != null) {
                // With an index, insertion is tried at index.toInt(); if insertPage returns null
                // the page is appended instead. Example: a request for index 10 in a document
                // where insertPage returns null ends up as the last page. Without an index the
                // page is always appended.
                val page = params.index?.let { index ->
                    document.insertPage(params.imageFileUriAsBitmap, index.toInt())
                        ?: document.addPage(params.imageFileUriAsBitmap)
                } ?: document.addPage(params.imageFileUriAsBitmap)

                detectAndApplyFilters(page, params.documentDetection, params.filters)
                // The bitmap is recycled only after the page exists and detection and filters have
                // run, because detectAndApplyFilters reads the page image.
                params.imageFileUriAsBitmap.recycle()
                // The reply is the whole document as JSON, not just the new page.
                SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(document.toJson()))
            } else {
                throw SBDocumentNotFound(params.documentID)
            }
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleClone(documentID: String, resultDelegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            runClone(documentID, resultDelegate)
        }
    }

    /**
     * Either a missing source document or a null clone produces SBDocumentNotFound tagged with
     * "clone", so a caller cannot tell the two cases apart from the exception type alone.
     */
    private fun runClone(
        documentID: String,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(documentID)
            document?.let {
                val clonedDoc = it.clone()
                clonedDoc?.let { clonedDocument ->
                    val resultRaw = JSONObject(clonedDocument.toJson())
                    SBResultDelegate.sendResultOnMainThread(resultDelegate, resultRaw)
                } ?: throw SBDocumentNotFound(documentID, "clone")
            } ?: throw SBDocumentNotFound(documentID, "clone")
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleCreate(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val params: SBDCreateDocumentParams =
            SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDCreateDocumentParams::class.java)
        SBWrapper.threadPool.execute {
            runCreate(params, resultDelegate)
        }
    }

    private fun runCreate(
        params: SBDCreateDocumentParams,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // documentImageSizeLimit comes from the request; the PDF path calls createDocument
            // without it.
            val document = SBDWrapper.documentApi.createDocument(params.documentImageSizeLimit)

            if (params.imageFileUrisAsBitmaps.isNotEmpty()) {
                // Pages are added in the order the bitmaps are listed, and each one is processed
                // and recycled before the next is handled, so only one source bitmap is in use at
                // a time. An empty list yields an empty document, which is still returned.
                for (imageBitmap in params.imageFileUrisAsBitmaps) {
                    val page = document.addPage(imageBitmap)
                    detectAndApplyFilters(page, params.documentDetection, params.filters)
                    imageBitmap.recycle()
                }
            }

            SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(document.toJson()))
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleCreateFromLegacyPages(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val params: SBDDocumentFromLegacyPagesParams =
            SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDDocumentFromLegacyPagesParams::class.java)
        SBWrapper.threadPool.execute {
            runCreateFromLegacyPages(params, resultDelegate)
        }
    }

    private fun runCreateFromLegacyPages(
        params: SBDDocumentFromLegacyPagesParams,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // The conversion gets the shared SDK instance and the requested size limit; any
            // exception it throws becomes a failure on the delegate.
            val document = params.pages.toDocument(
                galleroSdk = SBDWrapper.galleroSDK,
                documentImageSizeLimit = params.documentImageSizeLimit
            )
            SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(document.toJson()))
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleCreateFromPdf(
        pdfUriAsString: String,
        resultDelegate: SBResultDelegate
    ) {
        // An unparsable string throws here, on the caller's thread and before any work is queued,
        // so this error goes to runFunction rather than to sendFailureOnMainThread.
        val pdfUri = pdfUriAsString.toValidUriOrNull() ?: throw SBWrapperUriParsingError()
        SBWrapper.threadPool.execute {
            runCreateFromPdf(pdfUri, resultDelegate)
        }
    }

    private fun runCreateFromPdf(
        pdfUri: Uri,
        resultDelegate: SBResultDelegate
    ) {
        // Content URIs are copied to a temporary file, which is deleted when done
        var isTmpFile = false
        // Stays null if copying the content URI throws, which lets the finally block skip deletion
        // safely.
        var pdfTmpFile: File? = null

        try {
            // The also block sets isTmpFile before contentToFile runs. A content URI is copied
            // into a local file through the application's ContentResolver, while any other URI
            // goes through androidx toFile, which throws for schemes other than file; that
            // exception is reported as a failure. A null scheme compares as not equal and takes
            // the toFile branch.
            pdfTmpFile = if (pdfUri.scheme.equals(ContentResolver.SCHEME_CONTENT).also { isTmpFile = it }) {
                val resolver = SBWrapper.application!!.contentResolver
                pdfUri.contentToFile(resolver)
            } else {
                pdfUri.toFile()
            }

            // Extracted page images are written to the shared temporary directory with the name
            // prefix "image"; the returned URIs are processed one by one below.
            val images = SBDWrapper.pdfImagesExtractor.extractImages(
                pdfFile = pdfTmpFile,
                imagesOutputFolder = SBStorageUtils.tmpFilesDirectory,
                imageNamePrefix = "image"
            )

            // Created with the default size limit, unlike runCreate.
            val document = SBDWrapper.documentApi.createDocument()
            for (imgUri in images) {
                // Each extracted image is decoded, added as a page, recycled and then deleted, so
                // only one decoded image and at most the remaining extracted files exist at a
                // time.
                val imageBitmap = imgUri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                document.addPage(imageBitmap)
                imageBitmap.recycle()
                // A failure to delete an extracted image is swallowed so it cannot abort the
                // document that is being built.
                try {
                    imgUri.toFile().delete()
                } catch (e: Exception) {
                    // ignore
                }
            }

            SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(document.toJson()))
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        } finally {
            // Only the temporary copy made from a content URI is deleted; a file passed directly
            // as a file URI is never removed by this method.
            if (isTmpFile) {
                pdfTmpFile?.let {
                    try { it.delete() } catch (e: Exception) {}
                }
            }
        }
    }

    private fun scheduleDelete(documentID: String, resultDelegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            runDelete(documentID, resultDelegate)
        }
    }

    private fun runDelete(
        documentID: String,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // Success is sent whenever deleteDocument returns without throwing; its return value,
            // if any, is not checked here.
            SBDWrapper.documentApi.deleteDocument(documentID)
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleDeleteAll(resultDelegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            runDeleteAll(resultDelegate)
        }
    }

    private fun runDeleteAll(resultDelegate: SBResultDelegate) {
        try {
            // A false result is turned into an exception, so a partial deletion reaches the
            // delegate as a failure.
            val result = SBDWrapper.documentApi.deleteAllDocuments()
            if (result) SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
            else throw SBWrapperBaseRuntimeException("Something went wrong. The deletion is not complete.")
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleExists(documentID: String, resultDelegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            runExists(documentID, resultDelegate)
        }
    }

    private fun runExists(documentID: String, resultDelegate: SBResultDelegate) {
        try {
            val exists = SBDWrapper.documentApi.isDocumentExist(documentID)
            // The boolean is wrapped and serialized with gson, so the caller gets a JSON object
            // instead of a bare value.
            val resultJson = SBWrapper.gson.toJSONObject(SBDDocumentExistsResult(exists))
            SBResultDelegate.sendResultOnMainThread(resultDelegate, resultJson)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleLoad(documentID: String, resultDelegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            runLoad(documentID, resultDelegate)
        }
    }

    private fun runLoad(documentID: String, resultDelegate: SBResultDelegate) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(documentID)
            document?.let {
                SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(it.toJson()))
            } ?: throw SBDocumentNotFound(documentID)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleModifyPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val params: SBDModifyPageParams =
            SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDModifyPageParams::class.java)
        SBWrapper.threadPool.execute {
            runModifyPage(params, resultDelegate)
        }
    }

    private fun runModifyPage(
        params: SBDModifyPageParams,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // The elvis throw makes the rest of the block work on a non-null document.
            val document = SBDWrapper.documentApi.loadDocument(params.documentID)
                ?: throw SBDocumentNotFound(params.documentID)

            val page = document.pageWithId(params.pageID)
            if (page != null) {
                // Rotation, polygon and filters are passed positionally in a single apply call on
                // the page found by ID.
                page.apply(params.rotation, params.polygon, params.filters)
                SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(document.toJson()))
            } else {
                // A valid document with an unknown page ID fails with SBPageNotFound rather than
                // SBDocumentNotFound.
                throw SBPageNotFound(params.pageID)
            }
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleMovePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val params: SBDMovePageParams =
            SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDMovePageParams::class.java)
        SBWrapper.threadPool.execute {
            runMovePage(params, resultDelegate)
        }
    }

    private fun runMovePage(
        params: SBDMovePageParams,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(params.documentID)
            document?.let {
                // A false result from movePage becomes a failure whose message names both indices;
                // on success the whole updated document is returned.
                val result = it.movePage(params.fromIndex, params.toIndex)
                if (result) SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(document.toJson()))
                else throw SBWrapperBaseRuntimeException("Failed to move page from index ${params.fromIndex} to index ${params.toIndex}")
            } ?: throw SBDocumentNotFound(params.documentID)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleRemoveAllPages(documentID: String, resultDelegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            runRemoveAllPages(documentID, resultDelegate)
        }
    }

    private fun runRemoveAllPages(
        documentID: String,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(documentID)
            document?.let {
                // The document's JSON is built after the removal, so it reflects the emptied page
                // list.
                it.removeAllPages()
                SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(it.toJson()))
            } ?: throw SBDocumentNotFound(documentID)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleRemovePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val params: SBDRemovePageParams =
            SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDRemovePageParams::class.java)
        SBWrapper.threadPool.execute {
            runRemovePage(params, resultDelegate)
        }
    }
    private fun runRemovePage(
        params: SBDRemovePageParams,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(params.documentID)
            document?.let {
                // A false return, for example for an ID that removePage does not accept, becomes a
                // failure naming that page ID.
                val result = it.removePage(params.pageID)
                if (result) SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(it.toJson()))
                else throw SBWrapperBaseRuntimeException("Failed to remove page with ID ${params.pageID}")
            } ?: throw SBDocumentNotFound(params.documentID)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleRemovePagesById(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val params: SBDRemovePagesParams =
            SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDRemovePagesParams::class.java)
        SBWrapper.threadPool.execute {
            runRemovePagesById(params, resultDelegate)
        }
    }

    private fun runRemovePagesById(
        params: SBDRemovePagesParams,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(params.documentID)
            document?.let {
                // Removal stops at the first ID that fails, and pages removed before it are not
                // restored by this loop. An empty ID list removes nothing and simply returns the
                // document.
                for (pageID in params.pageIDs) {
                    val result = it.removePage(pageID)
                    if (!result) throw SBWrapperBaseRuntimeException("Failed to remove all pages. There is a problem with ID ${pageID}.")
                }
                SBResultDelegate.sendResultOnMainThread(resultDelegate, JSONObject(it.toJson()))
            } ?: throw SBDocumentNotFound(params.documentID)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun scheduleStoredIds(resultDelegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            runStoredIds(resultDelegate)
        }
    }

    private fun runStoredIds(resultDelegate: SBResultDelegate) {
        try {
            // The ID list is wrapped in a result object and serialized with gson before being
            // handed to the delegate on the main thread.
            val ids = SBDWrapper.documentApi.storedDocumentIds()
            val resultJson = SBWrapper.gson.toJSONObject(SBDStoredDocumentIDsResult(ids))
            SBResultDelegate.sendResultOnMainThread(resultDelegate, resultJson)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

}
