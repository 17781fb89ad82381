/*
 * Wraps the older check recognizer screen from the legacy UI package behind the same SBRtuUiBase
 * flow as the newer check scanner. It uses a ResultContract rather than a ResultFactory, and it
 * passes an extra "CheckRecognizer" argument to the base class. A returned result is converted to
 * JSON and closed, then sent on the main thread; otherwise a failure or a cancel is reported.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.ui.view.check.FennoNexActivity
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfiguration
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyCheckRecognizer(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate):
    SBRtuUiBase<FennoNexConfiguration, FennoNexActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        FennoNexActivity.ResultContract(),
        SBDRtuUiRequestCodes.LEGACY_CHECK_RECOGNIZER,
        "CheckRecognizer"
    ) {
    /**
     * The legacy configuration parses JSON text, so the JSONObject is first serialised with
     * toString.
     */
    override val configuration = FennoNexConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        setUp()
    }

    fun setUp() {}

    override fun handleResult(activityResult: FennoNexActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                // The result is closed once it has been converted to JSON
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, it.use { result -> result.toJson() })
            } ?: run {
                // An OK result code with a null result is treated as a failure.
                handleFailureResult()
            }
        } else {
            // Any result that is not OK, whatever its code, is reported as a cancel that carries
            // the code.
            sendCanceledResult(activityResult.resultCode)
        }
    }
}
