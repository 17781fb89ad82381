/*
 * Bridges the ui_v2 text pattern scanner screen to the wrapper's result delegate through
 * SBRtuUiBase, using request code 280409. The configuration object is built from the wrapper
 * JSONObject. handleResult sends an OK result with a payload as a JSON callback, passes an OK
 * result without one to handleFailureResult, and sends any other outcome to sendCanceledResult.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner

import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiTextPatternScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<TextPatternScannerScreenConfiguration, TextPatternScannerActivity.Result>(
        wrapperConfiguration = wrapperConfiguration,
        resultDelegate = resultDelegate,
        resultContract = TextPatternScannerActivity.ResultContract(),
        requestCode = 280409
    ) {
    override val configuration: TextPatternScannerScreenConfiguration =
        TextPatternScannerScreenConfiguration(wrapperConfiguration)

    /**
     * Property initializers and init blocks run in the order they are declared, so configuration
     * is already set when initialize() is called.
     */
    init {
        initialize()
    }

    override fun handleResult(activityResult: TextPatternScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let { result ->
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, result.toJson())
            } ?: run {
                handleFailureResult()
            }
        } else {
            sendCanceledResult(activityResult.resultCode)
        }
    }

    fun initialize() {
    }
}
