/*
 * Bridges the wrapper's JSON configuration to the data extractor screen and reports the outcome
 * through the result delegate. The base class gets the activity result contract and a fixed
 * numeric code. handleResult then takes one of three paths: it delivers the result as JSON, it
 * calls handleFailureResult when the screen succeeded without a result, or it reports a cancel
 * carrying the activity's result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_data_extractor

import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * Document data extractor screen. Returns the extraction result as JSON.
 */
class SBDRtuUiDDE(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<DocumentDataExtractorScreenConfiguration, DocumentDataExtractorActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        DocumentDataExtractorActivity.ResultContract(),
        280406
    ) {

    override val configuration = DocumentDataExtractorScreenConfiguration(wrapperConfiguration)

    override fun handleResult(activityResult: DocumentDataExtractorActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let { result ->
                // The result is closed before the JSON is delivered
                val json = result.use { it.toJson() }
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, json)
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
