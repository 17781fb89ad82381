/*
 * Connects the newer document scanning flow to the wrapper. The flow is built from the wrapper
 * JSON, and handleResult forwards the scanned document to the delegate as a JSONObject. A
 * successful run with no document goes to handleFailureResult, and any other outcome is reported
 * as canceled with the activity's result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import kotlin.Throws
import org.json.JSONException
import org.json.JSONObject

class SBDRtuUiDocumentScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<DocumentScanningFlow, DocumentScannerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        DocumentScannerActivity.ResultContract(),
        280400
    ) {

    override val configuration = DocumentScanningFlow(wrapperConfiguration)

    @Throws(JSONException::class)
    override fun handleResult(activityResult: DocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let { document ->
                SBResultDelegate.sendResultWithStatusOnMainThread(
                    resultDelegate,
                    JSONObject(document.toJson())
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
