/*
 * Wraps the check scanner screen so it can be driven from a JSON configuration and report back
 * through an SBResultDelegate. The base class gets the screen's ResultFactory and the
 * CHECK_SCANNER request code, and handleResult turns the screen's outcome into one of three
 * delegate calls: a JSON result, a failure or a cancel.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.ui_v2.check.FennoNexActivity
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiFennoNex(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate):
    SBRtuUiBase<FennoNexScreenConfiguration, FennoNexActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        FennoNexActivity.ResultFactory(),
        SBDRtuUiRequestCodes.CHECK_SCANNER
    ) {
    /**
     * Built once at construction from the same JSON object that is handed to the base class.
     */
    override val configuration = FennoNexScreenConfiguration(wrapperConfiguration)

    init {
        setUp()
    }

    fun setUp() {}

    override fun handleResult(activityResult: FennoNexActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.getResult()?.let {
                // The result is closed once it has been converted to JSON
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, it.use { result -> result.toJson() })
            } ?: run {
                // An OK result code without a result object is reported as a failure, not as a
                // cancel.
                handleFailureResult()
            }
        } else {
            // The screen's own result code is passed on so the caller can tell why the screen
            // closed.
            sendCanceledResult(activityResult.resultCode)
        }
    }
}
