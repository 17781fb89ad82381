/*
 * Hosts the document data extractor as a Compose screen on BaseDocumentDataExtractorActivity.
 * createView draws the view for a given configuration and routes its outcomes to the base class's
 * finishing methods. ResultContract turns the values the activity returns into a Result for the
 * launching caller.
 */
package io.gallero.sdk.ui_v2.documentdata

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import documentdata.screen.BaseDocumentDataExtractorActivity
import documentdata.screen.DocumentDataExtractorView
import flow.Dismissed
import flow.LicenseInvalid
import flow.SnappingTimeout
import flow.Stopped
import flow.TerminateCondition
import flow.UserCancelled
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorUiResult
import terminate.DefaultTerminateCondition

/**
 * The document data extractor screen: its view's result ends it with the result, its close
 * reasons with a cancel, a timeout or the licence refusal (501).
 */
class DocumentDataExtractorActivity : BaseDocumentDataExtractorActivity() {

    /**
     * Built once, when the activity object is constructed.
     */
    override val terminateCondition: TerminateCondition = DefaultTerminateCondition()

    data class Result(
        override val resultCode: Int,
        val result: DocumentDataExtractorUiResult?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean,
        val isAutoCancelledByTimeout: Boolean
    ) : BaseDocumentDataExtractorActivity.ResultContract

    class ResultContract : BaseDocumentDataExtractorActivity.ExtractorResultContract<Result>(
        DocumentDataExtractorActivity::class.java
    ) {
        /**
         * Arguments fill Result by position: licenseInvalid goes to isLicenseInvalid, otherCancel
         * to sdkIsNotInitialized and timedOut to isAutoCancelledByTimeout. All three are Booleans,
         * so swapping them compiles and silently changes their meaning.
         */
        override fun toResult(
            resultCode: Int,
            result: DocumentDataExtractorUiResult?,
            licenseInvalid: Boolean,
            otherCancel: Boolean,
            timedOut: Boolean
        ) = Result(resultCode, result, licenseInvalid, otherCancel, timedOut)
    }

    /**
     * The view fills all the space it is given and hands a finished result straight to
     * finishWithResult; every close reason goes through the when below.
     */
    override val createView: @Composable (DocumentDataExtractorScreenConfiguration) -> Unit = {
        DocumentDataExtractorView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onResult = { result -> finishWithResult(result) },
            onEvent = { closeReason ->
                when (closeReason) {
                    // Only the timeout and the licence refusal get handlers of their own; every
                    // other reason ends as a plain cancel.
                    SnappingTimeout -> onSnappingTimeout()
                    UserCancelled -> onCancelScanning()
                    LicenseInvalid -> onCancelScanningLicenseInvalid()
                    is Dismissed -> onCancelScanning()
                    // Dismissed, UserCancelled and Stopped reach the same onCancelScanning call
                    // with no argument, so nothing tells which of them occurred.
                    Stopped -> onCancelScanning()
                }
            },
        )
    }

    /** A close from outside ends the screen as a user cancel does. */
    override fun forceClose() {
        onCancelScanning()
    }
}
