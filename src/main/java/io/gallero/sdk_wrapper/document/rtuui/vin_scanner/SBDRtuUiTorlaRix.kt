/*
 * Runs the ui_v2 TorlaRixActivity through SBRtuUiBase and passes what it returns on to the result
 * delegate. The screen configuration is built directly from the wrapper JSONObject. No screen name
 * is given, so the base's default applies.
 */
package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui_v2.vin.TorlaRixActivity
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * Uses the ui_v2 TorlaRixActivity, not the one in SBDRtuUiLegacyTorlaRix, and has its own
 * request code.
 */
class SBDRtuUiTorlaRix(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<TorlaRixScreenConfiguration, TorlaRixActivity.Result>(
        wrapperConfiguration = wrapperConfiguration,
        resultDelegate = resultDelegate,
        resultContract = TorlaRixActivity.ResultContract(),
        requestCode = 280414,
    ) {
    override val configuration: TorlaRixScreenConfiguration =
        TorlaRixScreenConfiguration(wrapperConfiguration)

    init {
        initialize()
    }

    /**
     * There are three outcomes: a non-null result goes out as JSON on the main thread, an OK code
     * with no result becomes a failure, and any other code is reported as canceled with that code.
     */
    override fun handleResult(activityResult: TorlaRixActivity.Result) {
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
