/*
 * Hosts the cropping screen: a composable renders CroppingView with the configuration the base
 * activity passes in, and the view's callbacks are routed into the base class's finish and cancel
 * methods. A confirmed page finishes with its document and page UUIDs. Close reasons map to a
 * plain cancel, a license-invalid cancel or a finish with an error, while a snapping timeout does
 * nothing. ResultContract repackages the returned values into a Result for the launching side.
 */
package io.gallero.sdk.ui_v2.document

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.docscanner.BaseCroppingActivity
import common.CancelDueException
import common.CancelLicenseInvalid
import common.CancelPageRemove
import camera.DetectedItem
import common.SnappingTimeout
import flow.TerminateCondition
import common.UserCancel
import terminate.DefaultTerminateCondition as RestoreListener
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import app.ui.cropping.CroppingView

class CroppingActivity : BaseCroppingActivity() {

    companion object {}

    /**
     * The base activity invokes this with the configuration; each callback keeps a reference to
     * this activity so that view events can end it.
     */
    override val createView: @Composable (CroppingConfiguration) -> Unit =
        @Composable {
            CroppingView(
                modifier = Modifier.fillMaxSize(),
                configuration = it,
                onPageAction = ConfirmPageCallback(this@CroppingActivity),
                onError = CloseReasonCallback(this@CroppingActivity),
            )
        }

    override val terminateCondition: TerminateCondition = RestoreListener()

    override fun forceClose() { }

    /**
     * The field order matches the createResult parameters, and the contract builds a Result
     * positionally, so both orders must change together.
     */
    data class Result(
        override val resultCode: Int,
        val result: CroppingResult?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean,
        val isAutoCancelledByTimeout: Boolean
    ) : BaseCroppingActivity.CroppingOutcome

    class ResultContract : BaseCroppingActivity.CroppingContract<CroppingActivity.Result>(CroppingActivity::class.java) {
        /**
         * Receives values already read by the base contract and only repackages them; unlike the
         * scanner contract, it loads nothing here.
         */
        override fun createResult(
            resultCode: Int,
            result: CroppingResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): CroppingActivity.Result {
            return CroppingActivity.Result(
                resultCode,
                result,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByTimeout
            )
        }
    }

    /**
     * Callback for confirm page action.
     */
    private class ConfirmPageCallback(
        private val activity: CroppingActivity,
    ) : (String, String) -> Unit {

        /**
         * Both UUIDs are passed on, so the result identifies the page as well as its document.
         */
        override fun invoke(documentUuid: String, pageUuid: String) {
            activity.finishWithResult(documentUuid, pageUuid)
        }

    }

    /**
     * Callback for close action on [CroppingView].
     */
    private class CloseReasonCallback(
        private val activity: CroppingActivity,
    ) : (String, String, DetectedItem) -> Unit {

        override operator fun invoke(
            documentUuid: String,
            pageUuid: String,
            closeReason: DetectedItem
        ) {
            // Each close reason maps to exactly one base-class action. For example, UserCancel and
            // CancelPageRemove both call cancel, so the caller cannot tell them apart.
            // CancelDueException passes its exception e, along with the two UUIDs, to
            // finishWithError.
            when (closeReason) {
                // The screen stays open and no result is produced.
                SnappingTimeout                         -> { /* Ignored. */ }
                UserCancel                              -> { activity.cancel() }
                CancelLicenseInvalid                    -> { activity.cancelLicenseInvalid() }
                is CancelDueException                   -> { activity.finishWithError(documentUuid, pageUuid, closeReason.e) }
                CancelPageRemove                        -> { activity.cancel() }
            }
        }
    }
}
