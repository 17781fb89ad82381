/*
 * Drives TorlaRixActivity from the ui.view package through the shared SBRtuUiBase
 * launch-and-return flow, with its configuration read by fromJson from the wrapper JSON text. The
 * result contract, request code 280411 and screen name "TorlaRix" go to the base. When the
 * activity returns, handleResult delivers JSON, a failure or a cancel to the delegate.
 */
package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui.view.vin.TorlaRixActivity
import io.gallero.sdk.ui.view.vin.configuration.TorlaRixConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyTorlaRix(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<TorlaRixConfiguration, TorlaRixActivity.Result>(
        wrapperConfiguration = wrapperConfiguration,
        resultDelegate = resultDelegate,
        resultContract = TorlaRixActivity.ResultContract(),
        requestCode = 280411,
        screenName = "TorlaRix"
    ) {
    /**
     * Parsed from the wrapper JSON string. This is separate from the ui_v2
     * TorlaRixScreenConfiguration used by SBDRtuUiTorlaRix.
     */
    override val configuration: TorlaRixConfiguration = TorlaRixConfiguration.fromJson(
        wrapperConfiguration.toString()
    )

    init {
        initialize()
    }

    override fun handleResult(activityResult: TorlaRixActivity.Result) {
        // resultOk alone does not mean success; the payload must also be non-null.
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
