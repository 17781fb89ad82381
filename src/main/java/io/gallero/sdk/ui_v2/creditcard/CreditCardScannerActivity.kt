package io.gallero.sdk.ui_v2.creditcard

import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.creditcard.BaseCreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import scanning.CancelScanning
import scanning.CloseReasonOther
import scanning.Dismissed
import scanning.LicenseInvalid
import scanning.SnappingTimeout
import scanning.TerminateCondition
import screen.CreditCardScannerView
import termination.DefaultTerminateCondition

class CreditCardScannerActivity : BaseCreditCardScannerActivity() {

    override val createView: @Composable (CreditCardScannerScreenConfiguration) -> Unit = {
        CreditCardScannerView(
            modifier = Modifier
                .f(),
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
                    Dismissed -> onCancelScanning()
                }
            }
        )
    }
    /**
     * The default terminate condition is used unless overridden here.
     */
    override val terminateCondition: TerminateCondition =
        DefaultTerminateCondition()

    /**
     * A forced close is reported as a normal cancel, with no separate result.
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
     * Turns raw finish values into a Result, passing each flag through in constructor order.
     */
    class ResultFactory : BaseCreditCardScannerActivity.ScanContract(CreditCardScannerActivity::class.java) {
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
