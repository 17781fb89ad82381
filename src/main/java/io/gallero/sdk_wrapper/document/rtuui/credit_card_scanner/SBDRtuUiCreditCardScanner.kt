/*
 * Wraps the credit card scanner screen for JSON-driven callers. The constructor builds the screen
 * configuration from the wrapper JSON and registers the screen's ResultFactory under the
 * CREDIT_CARD_SCANNER request code. When the screen returns, handleResult sends the recognized
 * card as JSON on the main thread, reports a failure if an OK result carries no data, and
 * otherwise reports a cancel with the screen's result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner

import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiCreditCardScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate):
    SBRtuUiBase<CreditCardScannerScreenConfiguration, CreditCardScannerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        CreditCardScannerActivity.ResultFactory(),
        SBDRtuUiRequestCodes.CREDIT_CARD_SCANNER
    ) {
    /**
     * The configuration takes the JSONObject itself, not its string form as the legacy screens do.
     */
    override val configuration = CreditCardScannerScreenConfiguration(wrapperConfiguration)

    init {
        setUp()
    }

    fun setUp() {}

    override fun handleResult(activityResult: CreditCardScannerActivity.Result) {
        if (activityResult.resultOk) {
            // use closes the result even if toJson throws, so it is never left open after
            // conversion.
            activityResult.result?.let {
                // The result is closed once it has been converted to JSON
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, it.use { result -> result.toJson() })
            } ?: run {
                handleFailureResult()
            }
        } else {
            // Non-OK outcomes are passed on as cancels together with the original result code.
            sendCanceledResult(activityResult.resultCode)
        }
    }
}
