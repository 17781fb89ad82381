/*
 * Turns a PDF into extracted images or legacy page records and reports them as JSON through a
 * result delegate, doing nothing unless license info is obtained first. Image extraction goes to
 * the shared SBExtractFromPdf routine along with the wrapper's images extractor. Page extraction
 * first parses the JSON arguments on the calling thread, then renders pages on the wrapper thread
 * pool. Results and failures are sent back through main-thread delegate calls.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import android.graphics.Bitmap
import io.gallero.page.PageImageSource
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBWrapperExtractFromPdfArguments
import org.json.JSONObject

object SBDExtractFromPdf {

    @JvmStatic
    fun extractImages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // A null license result ends the call here, so no extraction starts.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBExtractFromPdf.extractImages(licenseInfo, argsAsJSON, resultDelegate, SBDWrapper.pdfImagesExtractor)
    }

    @JvmStatic
    fun extractLegacyPages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            ExtractLegacyPagesTask(
                argsAsJSON,
                resultDelegate,
            ).invoke()
        }
    }

    /**
     * Parsing happens in invoke, inside runFunction, so a malformed argument JSON is thrown there
     * and never reaches the catch block of the worker below.
     */
    private class ExtractLegacyPagesTask(
        private val argsAsJSON: JSONObject,
        private val resultDelegate: SBResultDelegate,
    ) : () -> Unit {

        override fun invoke() {
            val gson = SBWrapper.gson

            val arguments = gson.fromJson(
                argsAsJSON.toString(),
                SBWrapperExtractFromPdfArguments::class.java
            )

            // invoke returns as soon as the work is queued, and the outcome arrives later only
            // through the delegate.
            SBWrapper.threadPool.execute { extractPagesToResult(arguments, resultDelegate) }
        }

        companion object {

            private fun extractPagesToResult(
                arguments: SBWrapperExtractFromPdfArguments,
                resultDelegate: SBResultDelegate
            ) {
                try {
                    // Pages are rendered as ARGB_8888 at the requested scaling. Each returned
                    // value becomes a Page with no polygon, a nothing-detected status and an
                    // imported source, because no document detection is run on PDF pages here.
                    val legacyPages = SBDWrapper.pdfPagesExtractor
                        .pagesFromPdf(arguments.pdfFile, arguments.scaling, Bitmap.Config.ARGB_8888)
                        .map { pdfImage ->
                            Page(
                                pageId = pdfImage,
                                polygon = emptyList(),
                                detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                                pageImageSource = PageImageSource.IMPORTED,
                            )
                        }

                    val resultData = SBDPagesFromPdfResult(legacyPages)

                    // The shared gson instance serializes the wrapper, so the JSON holds a single
                    // pages array.
                    val resultJSON = SBWrapper.gson.toJSONObject(resultData)

                    SBResultDelegate.sendResultOnMainThread(resultDelegate, resultJSON)
                } catch (e: Exception) {
                    // e.message may be null, and toString then logs the text "null"; the failure
                    // sent on the next line carries the same message.
                    LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message.toString())
                    SBResultDelegate.sendFailureOnMainThread(
                        resultDelegate,
                        SBExceptions.SBWrapperUnexpectedError(e.message)
                    )
                } finally {
                    // The temporary PDF copy is removed whatever the outcome
                    arguments.deleteTmpPdfFile()
                }
            }
        }
    }
}
