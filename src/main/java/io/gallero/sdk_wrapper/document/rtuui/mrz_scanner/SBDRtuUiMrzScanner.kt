/*
 * Launches the ui_v2 MRZ scanner activity through SBRtuUiBase and turns its result into a delegate
 * callback. Unlike the classes that parse their configuration with fromJson, this one builds its
 * configuration straight from the JSONObject. It passes no screen name, so the base's default
 * stays in place.
 */
package io.gallero.sdk_wrapper.document.rtuui.mrz_scanner

import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * This file-level constant differs from every other request code passed by the scanner classes
 * here.
 */
private const val REQUEST_CODE = 280407

class SBDRtuUiMrzScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<MrzScannerScreenConfiguration, MrzScannerActivity.Result>(
        wrapperConfiguration = wrapperConfiguration,
        resultDelegate = resultDelegate,
        resultContract = MrzScannerActivity.ResultFactory(),
        requestCode = REQUEST_CODE
    ) {
    override val configuration: MrzScannerScreenConfiguration = MrzScannerScreenConfiguration(
        wrapperConfiguration
    )

    init {
        initialize()
    }

    override fun handleResult(activityResult: MrzScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                // The result is closed once it has been converted to JSON
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, it.use { it.toJson() })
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
