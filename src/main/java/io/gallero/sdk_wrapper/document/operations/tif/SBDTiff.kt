/*
 * Exposes two JSON-driven calls that turn either a stored document or a list of image URIs into a
 * TIFF file, and report that file's URI through the result delegate. Each call first obtains
 * license info and then parses its arguments with Gson inside runFunction. It then hands the slow
 * work to the shared thread pool. That worker sends either the JSON result or any caught exception
 * to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.net.Uri

import androidx.core.net.toFile

import io.gallero.sdk.tiff.model.TiffGeneratorParameters
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File
import java.util.UUID

import org.json.JSONObject

object SBDTiff {

    @JvmStatic
    fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // When no license info comes back, the method stops before parsing arguments or scheduling
        // any work.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate = resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDTiffFromDocumentParams::class.java)
            // Everything below runs on a pool thread, so the caller returns before the TIFF
            // exists. The try block turns every exception, including a missing document, into a
            // delegate failure.
            SBWrapper.threadPool.execute {
                try {
                    val document = SBDWrapper.documentApi.loadDocument(params.documentID)
                        ?: throw SBExceptions.SBDocumentNotFound(params.documentID)
                    val tiffGenerator = SBDWrapper.tiffGenerator
                    // Gson may leave the configuration unset despite the non-null type
                    val success = tiffGenerator.writeDocument(
                        document,
                        null,
                        params.configuration ?: TiffGeneratorParameters.default()
                    )
                    // The output is looked for at the document's own tiffUri, so the call needs
                    // both the success flag and the file's presence there before it returns a URI.
                    val archiveFile = document.tiffUri.toFile()
                    if (!success || !archiveFile.exists()) {
                        throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create TIFF from the given document with ID: ${params.documentID}")
                    }
                    val resultObject = SBWrapper.gson.toJSONObject(
                        SBDWriteTiffResult(
                            tiffFileUri = Uri.fromFile(archiveFile).toString()
                        )
                    )
                    SBResultDelegate.sendResultOnMainThread(resultDelegate, resultObject)
                } catch (e: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                }
            }
        }
    }

    @JvmStatic
    fun write(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate = resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val args = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDWriteTiffArguments::class.java)
            SBWrapper.threadPool.execute {
                try {
                    // A random UUID name gives each call its own file in the TIFF directory, so
                    // repeated or concurrent writes do not overwrite each other.
                    val tiffFile = File(SBStorageUtils.tiffFilesDirectory, "${UUID.randomUUID()}.tiff")
                    val tiffGenerator = SBDWrapper.tiffGenerator
                    // Reading imageFileUrisAsBitmaps here starts the lazy decode on this worker
                    // thread. An empty list or an unreadable URI throws into the catch below and
                    // is reported as a failure.
                    val success =
                        tiffGenerator.writeBitmaps(
                            args.imageFileUrisAsBitmaps,
                            tiffFile,
                            args.configuration ?: TiffGeneratorParameters.default()
                        )
                    // The bitmaps are recycled after writing, whether it succeeded or not, to free
                    // their pixel memory. The cached array must not be used afterwards.
                    args.imageFileUrisAsBitmaps.forEach {
                        it.recycle()
                    }
                    if (!success) {
                        // A failed write may leave a partial file, so it is removed. A delete
                        // error is ignored so that the TIFF failure below is what reaches the
                        // delegate.
                        try {
                            tiffFile.delete()
                        } catch (e: Exception) {
                            // Ignore.
                        }
                        throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create TIFF from the given images: ${args.imageFileUris.joinToString(", ")}")
                    }
                    val resultObject = SBWrapper.gson.toJSONObject(
                        SBDWriteTiffResult(
                            tiffFileUri = Uri.fromFile(tiffFile).toString()
                        )
                    )
                    SBResultDelegate.sendResultOnMainThread(resultDelegate, resultObject)
                } catch (e: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                }
            }
        }
    }
}
