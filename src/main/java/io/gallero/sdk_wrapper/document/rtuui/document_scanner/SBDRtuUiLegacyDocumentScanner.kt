/*
 * Runs the older multi-page document scanner and returns its pages to the delegate. Its
 * configuration is parsed from the wrapper JSON's string form, and the base class also gets the
 * name DocumentScanner. On success the pages are wrapped in SBDRtuUiLegacyDocumentScannerResult
 * and sent with the screen's settings as two Gson-built JSON objects. A missing result goes to
 * handleFailureResult, and other outcomes are reported as canceled.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * Multi Page Document Scanner. Return the scanned pages in the [Result]
 */
class SBDRtuUiLegacyDocumentScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<DocumentScannerConfiguration, DocumentScannerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        DocumentScannerActivity.ResultContract(),
        280401,
        "DocumentScanner"
    ) {

    /**
     * fromJson takes a string, so the JSONObject is first turned back into text.
     */
    override val configuration =
        DocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    override fun handleResult(activityResult: DocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let { pages ->
                val result = SBDRtuUiLegacyDocumentScannerResult(pages)
                SBResultDelegate.sendResultWithStatusOnMainThread(
                    resultDelegate,
                    SBWrapper.gson.toJSONObject(result),
                    SBWrapper.gson.toJSONObject(activityResult.settings)
                )
            } ?: handleFailureResult()
        } else {
            sendCanceledResult(activityResult.resultCode)
        }
    }

    init {
        initialize()
    }

    private fun initialize() {

    }
}
