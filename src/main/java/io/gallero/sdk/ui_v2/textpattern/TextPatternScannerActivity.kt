/*
 * Hosts the text pattern scanner screen inside a ScannerScreenActivity. createView draws
 * TextPatternScannerScreen.Content over the full screen with the configuration it receives. It
 * hands a finished scan to finishWithResult and routes each close event to one of the base class's
 * cancel paths. ResultContract turns the outcome into a typed Result for the caller that launched
 * the activity, and forceClose uses the plain cancel path.
 */
package io.gallero.sdk.ui_v2.textpattern

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import flow.Dismissed
import flow.LicenseInvalid
import flow.SnappingTimeout
import flow.Stopped
import flow.TerminateCondition
import flow.UserCancelled
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import screen.ScannerScreenActivity
import terminate.DefaultTerminateCondition
import textpattern.ui.TextPatternScannerScreen

class TextPatternScannerActivity: ScannerScreenActivity() {
    companion object {}

    override val createView: @Composable (TextPatternScannerScreenConfiguration) -> Unit = {
        TextPatternScannerScreen.Content(
            modifier = Modifier.fillMaxSize(),
            it,
            onResult = { result ->
                finishWithResult(result)
            },
            onEvent = { closeReason ->
                when (closeReason) {
                    // Only SnappingTimeout and LicenseInvalid get dedicated handlers;
                    // UserCancelled, Dismissed and Stopped all end through the same
                    // onCancelScanning call.
                    SnappingTimeout -> onSnappingTimeout()
                    UserCancelled -> onCancelScanning()
                    LicenseInvalid -> onCancelScanningLicenseInvalid()
                    is Dismissed -> onCancelScanning()
                    Stopped -> onCancelScanning()
                }
            },
        )

    }

    data class Result(
        override val resultCode: Int,
        val result: TextPatternScannerUiResult?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean,
        val isAutoCancelledByTimeout: Boolean
    ): ScannerScreenActivity.Result

    class ResultContract : ScannerScreenActivity.ResultContract<TextPatternScannerUiResult, Result, TextPatternScannerActivity>(
        activityClass = TextPatternScannerActivity::class.java
    ) {
        /**
         * Arguments go to Result by position, so the idle-timer flag lands in
         * isAutoCancelledByTimeout; reordering either parameter list without the other would
         * silently swap the Boolean flags.
         */
        override fun createResult(
            resultCode: Int,
            result: TextPatternScannerUiResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByIdleTimer: Boolean
        ): Result {
            return Result(
                resultCode,
                result,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByIdleTimer
            )
        }
    }

    /**
     * Forced closing takes the same route as a user cancel.
     */
    override fun forceClose() {
        onCancelScanning()
    }

    override val terminateCondition: TerminateCondition = DefaultTerminateCondition()
}
