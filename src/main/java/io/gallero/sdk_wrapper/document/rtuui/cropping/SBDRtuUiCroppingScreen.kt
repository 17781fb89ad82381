/*
 * Wraps the document cropping screen and reports the cropped document as JSON. The screen returns
 * only a document UUID, so handleResult reloads the document through SBDWrapper.documentApi before
 * anything is sent. An error message in the result takes priority over the result code in both
 * branches. A cancel is reported only when the code is not OK and no error message is present.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiCroppingScreen(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate):
    SBRtuUiBase<CroppingConfiguration, CroppingActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        CroppingActivity.ResultContract(),
        SBDRtuUiRequestCodes.CROPPING_SCREEN
    ) {
    override val configuration = CroppingConfiguration(wrapperConfiguration)

    init {
        setUp()
    }

    fun setUp() {}

    override fun handleResult(activityResult: CroppingActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                // Even with an OK code, the screen may report an error; that case becomes a
                // failure.
                val errorMessage = it.errorMessage
                if (errorMessage != null) {
                    handleFailureResult(Exception(errorMessage))
                } else {
                    // The document is loaded again by UUID, so the JSON sent reflects the stored
                    // state after cropping.
                    SBDWrapper.documentApi.loadDocument(it.documentUuid)?.let { document ->
                        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, JSONObject(document.toJson()))
                    } ?: run {
                        // A missing document is thrown to the caller of handleResult rather than
                        // sent to the delegate.
                        throw SBExceptions.SBDocumentNotFound(it.documentUuid)
                    }
                }
            } ?: run {
                handleFailureResult()
            }
        } else {
            // For example, a non-OK code with errorMessage "x" becomes a failure, while a null
            // message becomes a cancel with that code.
            val errorMessage = activityResult.result?.errorMessage
            if (errorMessage != null) {
                handleFailureResult(Exception(errorMessage))
            } else {
                sendCanceledResult(activityResult.resultCode)
            }
        }
    }
}
