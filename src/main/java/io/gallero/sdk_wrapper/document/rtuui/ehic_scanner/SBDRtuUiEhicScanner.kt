/*
 * Wraps the SDK health insurance card scanner screen in the shared SBRtuUiBase flow. The wrapper
 * JSON becomes the screen configuration, and the activity result is sent back through the result
 * delegate. handleResult picks one of three outcomes: a JSON result, a failure, or a cancel that
 * carries the activity's result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.ehic_scanner

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiEhicScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<HealthInsuranceCardScannerConfiguration, HealthInsuranceCardScannerActivity.Result>(
        wrapperConfiguration = wrapperConfiguration,
        resultDelegate = resultDelegate,
        resultContract = HealthInsuranceCardScannerActivity.ResultContract(),
        requestCode = 280405,
        screenName = "HealthInsuranceCardScanner"
    ) {
    /**
     * Sends the wrapper object through its string form first, because fromJson takes text rather
     * than a JSONObject.
     */
    override val configuration: HealthInsuranceCardScannerConfiguration =
        HealthInsuranceCardScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        initialize()
    }

    override fun handleResult(activityResult: HealthInsuranceCardScannerActivity.Result) {
        // An OK result code with a null payload still counts as a failure, not a success.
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
