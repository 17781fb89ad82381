/*
 * Extracts images from a PDF on SBWrapper's thread pool and reports their URIs to the delegate.
 * Arguments are parsed synchronously inside runFunction, and the extraction then runs in the
 * background, writing the images into a fresh subfolder of the images-from-PDF directory. For the
 * DS SDK type the result is an object wrapping the list, and for other types it is a bare JSON
 * array. Any exception becomes an unexpected-error failure, and the temporary PDF copy is removed
 * whether the run succeeds or fails.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import licensing.LicenseStatus
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object SBExtractFromPdf {

    fun extractImages(
        licenseInfo: LicenseStatus,
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        pdfImagesExtractor: PdfImagesExtractor,
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        // The lazy pdfFile is not resolved at this point; it is first read at the resultFolder
        // step inside the try block, so a bad PDF path is reported through the failure callback.
        val arguments = SBWrapper.gson.fromJson<SBWrapperExtractFromPdfArguments>(
            argsAsJSON.toString(), SBWrapperExtractFromPdfArguments::class.java
        )

        SBWrapper.threadPool.execute {
            try {
                val resultFolder: File = SBStorageUtils.imagesFromPdfDirectory.let {
                    // Images go into a subfolder named after the PDF plus a random suffix, so
                    // each extraction run gets its own folder.
                    File(
                        it,
                        "${arguments.pdfFile.nameWithoutExtension}-${UUID.randomUUID()}"
                    ).apply { mkdirs() }
                }
                // Format, quality and scaling are passed through from the arguments, and each
                // returned URI is converted to its string form.
                val imageUris = pdfImagesExtractor.extractImages(
                    pdfFile = arguments.pdfFile,
                    imagesOutputFolder = resultFolder,
                    imageNamePrefix = "image",
                    extension = arguments.compressFormat,
                    quality = arguments.quality,
                    scaling = arguments.scaling
                ).map { uri ->
                    uri.toString()
                }
                if (SBWrapper.sdkType == SBSDKType.DS) {
                    val returnData = SBImagesFromPdfResult(imageUris)
                    val jsonData = SBWrapper.gson.toJSONObject(returnData)
                    SBResultDelegate.sendResultOnMainThread(resultDelegate, jsonData)
                } else {
                    SBWrapper.gson.toJson(imageUris)
                    SBResultDelegate.sendResultOnMainThread(
                        resultDelegate,
                        JSONArray(imageUris)
                    )
                }
            } catch (e: Exception) {
                // The exception message is logged, then sent to the delegate wrapped in an
                // unexpected-error exception.
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message.toString())
                SBResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    SBExceptions.SBWrapperUnexpectedError(e.message)
                )
            } finally {
                // always delete the temporary PDF file if required
                arguments?.deleteTmpPdfFile()
            }
        }
    }
}
