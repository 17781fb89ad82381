/*
 * Activity that shows the credit card scanner screen for a given configuration. A finished scan
 * goes to finishWithResult, and each close reason is mapped to a timeout or cancel handler of the
 * base class. Result carries the result code, the scan result and flags for invalid license, an
 * uninitialised SDK and timeout. ResultFactory builds Result for the contract bound to this
 * activity class.
 */
package io.gallero.sdk.ui_v2.creditcard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.creditcard.BaseCreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import closing.CancelledCloseAction as CancelScanning
import closing.ErrorCloseAction as CloseReasonOther
import closing.NotInitializedCloseAction as Dismissed
import closing.CancelScanningLicenseInvalidCloseAction as LicenseInvalid
import closing.SnappingTimeoutCloseAction as SnappingTimeout
import flow.TerminateCondition
import screen.CreditCardScannerView
import terminate.DefaultTerminateCondition

class CreditCardScannerActivity : BaseCreditCardScannerActivity() {

    /**
     * Builds the screen for one configuration, filling all the space it is given.
     */
    override val createView: @Composable (CreditCardScannerScreenConfiguration) -> Unit = {
        CreditCardScannerView(
            modifier = Modifier
                .fillMaxSize(),
            configuration = it,
            onScanFinished = { result ->
                finishWithResult(result)
            },
            onCloseReasonChanged = { closeReason ->
                when (closeReason) {
                    SnappingTimeout -> onSnappingTimeout()
                    CancelScanning -> onCancelScanning()
                    LicenseInvalid -> onCancelScanningLicenseInvalid()
                    is CloseReasonOther -> onCancelScanning()
                    // Dismissed also ends as a plain cancel.
                    Dismissed -> onCancelScanning()
                }
            }
        )
    }
    override val terminateCondition: TerminateCondition =
        DefaultTerminateCondition()

    /**
     * A forced close takes the same path as a user cancel.
     */
    override fun forceClose() {
        onCancelScanning()
    }

    data class Result(
        override val resultCode: Int,
        val result: CreditCardScannerUiResult?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean,
        val isAutoCancelledByTimeout: Boolean,
    ) : BaseCreditCardScannerActivity.ScanResult

    /**
     * Passes the contract's parsed values into Result in the same order as its constructor.
     */
    class ResultFactory : BaseCreditCardScannerActivity.ScanContract<Result>(CreditCardScannerActivity::class.java) {
        override fun createResult(
            resultCode: Int,
            result: CreditCardScannerUiResult?,
            licenseInvalid: Boolean,
            sdkNotInitialized: Boolean,
            autoCancelledByTimeout: Boolean
        ) = Result(
            resultCode,
            result,
            licenseInvalid,
            sdkNotInitialized,
            autoCancelledByTimeout
        )
    }

    companion object
}
