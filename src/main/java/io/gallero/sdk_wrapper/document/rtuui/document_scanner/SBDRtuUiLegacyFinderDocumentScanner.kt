/*
 * Runs the older single-page finder scanner and reports its outcome to the delegate. Configuration
 * is parsed from the wrapper JSON's string form, and the base class also gets the name
 * FinderDocumentScanner. handleResult reuses the multi-page result type, so the single page is
 * sent in a one-element pages list with the same JSON shape as the multi-page scanner, and no
 * settings object is sent.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * Single Page Document Scanner. Returns the scanned page in the [Result]
 */
class SBDRtuUiLegacyFinderDocumentScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<FinderDocumentScannerConfiguration, FinderDocumentScannerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        FinderDocumentScannerActivity.ResultContract(),
        280402,
        "FinderDocumentScanner"
    ) {

    override val configuration =
        FinderDocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    override fun handleResult(activityResult: FinderDocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            // A null page goes to handleFailureResult, and a result that is not OK is reported as
            // canceled with its result code.
            activityResult.result?.let { page ->
                SBResultDelegate.sendResultWithStatusOnMainThread(
                    resultDelegate,
                    SBWrapper.gson.toJSONObject(SBDRtuUiLegacyDocumentScannerResult(listOf(page)))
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
