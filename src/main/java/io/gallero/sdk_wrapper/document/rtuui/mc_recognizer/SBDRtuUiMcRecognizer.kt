/*
 * Connects the SDK medical certificate scanner screen to the wrapper through SBRtuUiBase, which
 * receives the result contract, request code 280408 and the screen name. The configuration is
 * parsed from the wrapper JSON text. On return, handleResult sends the result as JSON on the main
 * thread, reports a failure when an OK result has no payload, and otherwise reports a cancel with
 * the activity's result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.mc_recognizer

import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiMcRecognizer(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<MedicalCertificateScannerConfiguration, MedicalCertificateScannerActivity.Result>(
        wrapperConfiguration = wrapperConfiguration,
        resultDelegate = resultDelegate,
        resultContract = MedicalCertificateScannerActivity.ResultContract(),
        requestCode = 280408,
        screenName = "MedicalCertificateScanner"
    ) {
    override val configuration: MedicalCertificateScannerConfiguration =
        MedicalCertificateScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        initialize()
    }

    override fun handleResult(activityResult: MedicalCertificateScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let { result ->
                // The result is closed once it has been converted to JSON
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, result.use { result.toJson() })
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
