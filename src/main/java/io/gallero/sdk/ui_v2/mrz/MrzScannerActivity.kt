/*
 * Hosts the MRZ scanner screen by building MrzScannerView from the screen configuration and
 * routing its outcomes to the base activity. A finished scan goes to finishWithResult, and each
 * close action goes to one of the base class's close handlers. ResultFactory turns the values it
 * is handed into a Result for the launcher to read.
 */
package io.gallero.sdk.ui_v2.mrz

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.mrz.scanner.BaseMrzScannerActivity
import closing.CancelScanningLicenseInvalidCloseAction
import closing.CancelledCloseAction
import closing.ErrorCloseAction
import closing.NotInitializedCloseAction
import closing.SdkUiBuilderMarker
import closing.SnappingTimeoutCloseAction
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import termination.FieldAdapter
import app.resources2.MrzScannerView

class MrzScannerActivity : BaseMrzScannerActivity() {
    /**
     * Passes MrzScannerActivity::class.java to the base contract, then copies each argument
     * unchanged into a Result, so it decides none of the flags itself.
     */
    class ResultFactory : BaseMrzScannerActivity.ScanContract<Result>(MrzScannerActivity::class.java) {
        override fun createResult(
            resultCode: Int,
            result: MrzScannerUiResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result =
            Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCancelledByTimeout
            )
    }

    /**
     * The result field is nullable and can be absent, so readers should check resultCode and the
     * three flags before using it.
     */
    data class Result(
        override val resultCode: Int,
        val result: MrzScannerUiResult?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean,
        val isAutoCancelledByTimeout: Boolean
    ) : BaseMrzScannerActivity.ScanResult

    /**
     * The base class supplies the configuration, and Modifier.fillMaxSize makes the scanner view
     * take the whole screen.
     */
    override val createView: @Composable (MrzScannerScreenConfiguration) -> Unit =
        { configuration ->
            MrzScannerView(
                modifier = Modifier.fillMaxSize(),
                configuration = configuration,
                onResult = ::finishWithResult,
                onDetected = {
                    // Every close reason other than a timeout or an invalid license ends as a cancellation
                    when (it) {
                        SnappingTimeoutCloseAction -> onSnappingTimeout()
                        CancelledCloseAction -> onCancelScanning()
                        CancelScanningLicenseInvalidCloseAction -> onCancelScanningLicenseInvalid()
                        is ErrorCloseAction -> onCancelScanning()
                        NotInitializedCloseAction -> onCancelScanning()
                    }
                }
            )
        }

    /**
     * A forced close uses the same handler as a user cancel, so both leave by the same path.
     */
    override fun forceClose() {
        onCancelScanning()
    }

    override val terminateCondition: SdkUiBuilderMarker = FieldAdapter()
}
