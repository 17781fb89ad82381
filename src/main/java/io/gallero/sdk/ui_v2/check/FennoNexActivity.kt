/*
 * Hosts the scanning screen in an activity built on BaseFennoNexActivity. createView draws
 * FennoNexView with the supplied configuration and passes a finished result to finishWithResult.
 * It passes a close reason to one of the base class's cancel callbacks. ResultFactory builds the
 * Result objects that the base contract returns to the caller.
 */
package io.gallero.sdk.ui_v2.check

import app.checkscan.BaseFennoNexActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.fennonex.FennoNexView
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import closing.CancelledCloseAction as CancelScanning
import closing.CancelScanningLicenseInvalidCloseAction as LicenseInvalid
import closing.ErrorCloseAction as OtherCloseReason
import closing.NotInitializedCloseAction as ScanDismissed
import flow.TerminateCondition as SdkUiBuilderMarker
import closing.SnappingTimeoutCloseAction as SnappingTimeout
import terminate.DefaultTerminateCondition

class FennoNexActivity : BaseFennoNexActivity() {

    override val terminateCondition: SdkUiBuilderMarker = DefaultTerminateCondition()

    companion object {}

    /**
     * A forced close takes the same path as a user cancel, so callers see it as a cancellation and
     * not as a separate outcome.
     */
    override fun forceClose() {
        onCancelScanning()
    }

    /**
     * The lambda receives the screen configuration and wires both callbacks of the view: a result
     * ends the activity with that result, and a close reason is dispatched below.
     */
    override val createView: @Composable (FennoNexScreenConfiguration) -> Unit = { configuration ->
        FennoNexView(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            uiResult = { result -> finishWithResult(result) },
            itemDetected = { closeReason ->
                // Map each close reason to the matching cancel callback
                when {
                    // Timeout and invalid licence get their own callbacks, and every other
                    // recognised reason cancels. Most reasons are compared with ==, but
                    // OtherCloseReason is matched with is, so any instance of that type cancels. A
                    // reason that matches no branch falls through without any callback.
                    closeReason == SnappingTimeout -> onSnappingTimeout()
                    closeReason == CancelScanning -> onCancelScanning()
                    closeReason == LicenseInvalid -> onCancelScanningLicenseInvalid()
                    closeReason is OtherCloseReason -> onCancelScanning()
                    closeReason == ScanDismissed -> onCancelScanning()
                }
            }
        )
    }

    /**
     * Only the UI result is readable through getResult; the three flags are private, although the
     * data class still uses them in equals, hashCode and copy.
     */
    data class Result(
        override val resultCode: Int,
        private val result: FennoNexUiResult?,
        private val isLicenseInvalid: Boolean,
        private val sdkIsNotInitialized: Boolean,
        private val isAutoCancelledByTimeout: Boolean,
    ) : BaseFennoNexActivity.ScanResult {

        fun getResult(): FennoNexUiResult? {
            return result
        }
    }

    /**
     * The activity class passed to the contract is the one it launches, and createResult copies
     * each argument into Result unchanged.
     */
    class ResultFactory : BaseFennoNexActivity.ScannerResultContract<Result>(FennoNexActivity::class.java) {

        override fun createResult(
            resultCode: Int,
            result: FennoNexUiResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): Result {
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCancelledByTimeout,
            )
        }
    }
}
