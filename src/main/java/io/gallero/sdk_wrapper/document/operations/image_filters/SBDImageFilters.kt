/*
 * Applies parametric image filters to an image file or to a serialized page, and reports the
 * outcome through an SBResultDelegate. Each public entry point gets license info and returns at
 * once when there is none. Otherwise it passes a local parse-and-schedule function to
 * SBWrapper.runFunction. That function decodes the bitmap or page and builds the ParametricFilter
 * list on the calling path, then submits the processing to SBWrapper.threadPool. The worker posts
 * either a JSON result or the caught exception through the main-thread delegate helpers.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import android.graphics.Bitmap
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType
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
import json.toMap
import org.json.JSONObject

object SBDImageFilters {
    @JvmStatic
    fun applyFiltersOnImage(
        imageFileUri: String,
        parametricFilters: List<JSONObject>,
        resultDelegate: SBResultDelegate
    ) {
        // Runs on the thread pool and owns the bitmap: the finally block recycles it on success
        // and on failure, so nothing else may use it after scheduling.
        fun processImageFiltersAndSend(
            bitmap: Bitmap, resultDelegate: SBResultDelegate, filters: List<ParametricFilter>
        ) {
            try {
                val imageProcessor = ImageProcessor(bitmap)

                // Filters are applied in list order, so reordering the same filters can change the
                // output.
                filters.forEach { imageProcessor.applyFilter(it) }

                val resultBitmap = imageProcessor.processedBitmap()

                // A null processed bitmap is turned into an exception here, so the catch reports a
                // failure instead of sending a result with no URI.
                val imageUri = resultBitmap
                    ?.storeAsFile(SBStorageUtils.filteredImagesDirectory)
                    ?.toString()
                    ?: throw SBExceptions.SBWrapperBaseRuntimeException(
                        "An unexpected error occurred while trying to apply filters to the given image"
                    )

                SBResultDelegate.sendResultOnMainThread(
                    resultDelegate, SBWrapper.gson.toJSONObject(SBDImageFiltersOnImageResult(imageUri))
                )
            } catch (exception: Exception) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, exception)
            } finally {
                bitmap.recycle()
            }
        }

        fun decodeImageAndSchedule() {
            val uri = imageFileUri.toValidUriOrNull()

            val bitmap =
                if (uri != null) uri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver) else null

            if (bitmap == null)
                throw SBExceptions.SBWrapperUriParsingError()

            // Filter JSON is converted before scheduling, so a malformed filter throws inside the
            // runFunction block rather than on the worker.
            val filters = parametricFilters.map { ParametricFilter(it.toMap()) }

            SBWrapper.threadPool.execute {
                processImageFiltersAndSend(bitmap, resultDelegate, filters)
            }
        }

        // When getLicenseInfoOrReject yields null, the elvis return ends the call before anything
        // is decoded or scheduled.
        SBWrapper.runFunction(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return, resultDelegate
        ) { decodeImageAndSchedule() }
    }

    @JvmStatic
    fun applyFiltersOnPage(
        pageAsJson: JSONObject, parametricFilters: List<JSONObject>, resultDelegate: SBResultDelegate
    ) {
        fun applyPageFiltersAndSend(
            page: Page?, filters: List<ParametricFilter>, resultDelegate: SBResultDelegate
        ) {
            try {
                // The non-null assertion sits inside the try, so a null page from Gson is sent to
                // the delegate as a failure instead of escaping on the worker thread.
                val filteredPage = SBDWrapper.legacyPageProcessor.applyFilter(page!!, filters)
                SBResultDelegate.sendResultOnMainThread(
                    resultDelegate, SBWrapper.gson.toJSONObject(filteredPage)
                )
            } catch (exception: Exception) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, exception)
            }
        }

        fun parsePageAndSchedule() {
            val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
            val filters: List<ParametricFilter>

            // Without given filters, the page gets the "none" legacy filter
            if (parametricFilters.isEmpty()) {
                filters = listOf(LegacyFilter(ImageFilterType.NONE.code))
            } else {
                filters = parametricFilters.map { ParametricFilter(it.toMap()) }
            }

            SBWrapper.threadPool.execute {
                applyPageFiltersAndSend(page, filters, resultDelegate)
            }
        }

        SBWrapper.runFunction(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return, resultDelegate
        ) { parsePageAndSchedule() }
    }
}
