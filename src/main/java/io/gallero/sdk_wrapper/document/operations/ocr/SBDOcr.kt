/*
 * Serves two OCR requests, each gated by the license check and wrapped in SBWrapper.runFunction.
 * getConfigs reports the OCR data directory as a file URI along with the engine's available
 * languages. perform parses and validates the arguments on the calling thread, then moves
 * recognition to SBWrapper.threadPool. There the bitmaps become temporary page files, the shared
 * engine runs over them, and a result or failure is posted on the main thread before the files are
 * removed.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.net.Uri
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import ocr.EngineConfig
import org.json.JSONObject

internal object SBDOcr {
    @JvmStatic
    fun getConfigs(resultDelegate: SBResultDelegate) {
        val licenseStatus = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseStatus, resultDelegate) { fetchOcrConfigs(resultDelegate) }
    }

    private fun fetchOcrConfigs(resultDelegate: SBResultDelegate) {
        val languageDataPath = Uri.fromFile(SBDWrapper.blobManager.getOcrDataDirectory()).toString()
        val resultAsMap = SBDOcrConfigsResult(languageDataPath, SBDWrapper.ocrEngine.availableLanguages.toList())
        val resultAsJson = SBWrapper.gson.toJSONObject(resultAsMap)
        SBResultDelegate.sendResultOnMainThread(resultDelegate, resultAsJson)
    }

    @JvmStatic
    fun perform(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseStatus = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseStatus, resultDelegate) { dispatchOcr(argsAsJson, resultDelegate) }
    }

    private fun dispatchOcr(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // Reading imageFileUrisAsBitmaps below runs its lazy decoding here, before the pool task
        // starts, so an unparsable or undecodable URI throws SBWrapperUriParsingError on this
        // thread.
        val arguments = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDPerformOcrArguments::class.java)

        if (arguments.imageFileUrisAsBitmaps.isEmpty()) {
            throw SBExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
        }

        if (arguments.ocrConfiguration.invalidLanguageList()) {
            throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
        }

        // Only validated arguments reach the pool, and failures after this point are reported by
        // performOcr's catch rather than thrown.
        SBWrapper.threadPool.execute {
            performOcr(arguments, resultDelegate)
        }
    }

    private fun performOcr(arguments: SBDPerformOcrArguments, resultDelegate: SBResultDelegate) {
        val pages = mutableListOf<Page>()
        try {
            arguments.imageFileUrisAsBitmaps.forEach {
                // The storage returns the stored file's URI string, which serves as the page id
                // and later as the key for removal.
                val pageFileUriString = SBDWrapper.legacyPageFileStorage.add(it)
                // The cached lazy list now holds recycled bitmaps, so their pixels must not be used again.
                it.recycle()
                pages.add(Page(pageId = pageFileUriString))
            }
            // The config is set on the shared SBDWrapper.ocrEngine instance. filterNotNull drops
            // nulls from the parsed list and toSet merges duplicates, so a list with one language
            // twice plus a null yields a one-element set.
            val ocrEngine = SBDWrapper.ocrEngine.apply {
                config = (
                    EngineConfig.OcrConfig(
                        arguments.ocrConfiguration.engineMode,
                        arguments.ocrConfiguration.languages.filterNotNull().toSet()
                    )
                )
            }

            val ocrResult = ocrEngine.recognize(pages)

            val resultAsJson = SBWrapper.gson.toJSONObject(SBDWrapperOcrResult.fromNativeOcrResult(ocrResult))
            SBResultDelegate.sendResultOnMainThread(resultDelegate, resultAsJson)
        } catch (exception: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, exception)
        } finally {
            // The stored page files are only needed for the recognition itself
            removePages(pages)
            // Recycles bitmaps the loop never reached, such as those after a storage failure; the
            // isRecycled check skips the ones already recycled.
            arguments.imageFileUrisAsBitmaps.forEach { if (!it.isRecycled) it.recycle() }
        }
    }

    private fun removePages(pages: List<Page>) = pages.forEach {
        SBDWrapper.legacyPageFileStorage.remove(it.pageId)
    }
}
