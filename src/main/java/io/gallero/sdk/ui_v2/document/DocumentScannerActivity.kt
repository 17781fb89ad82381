/*
 * Hosts the document scanning screen: it renders DocumentScanningView with the flow configuration
 * and turns the view's callbacks into the base activity's finish and cancel calls. Through
 * onForceCloseAccess the view hands back a force-close hook, which is held in a weak reference so
 * that forceClose and submitCurrentResult can reach it later. Until the view supplies the hook, or
 * after it has been collected, those two calls do nothing. ResultContract turns a returned
 * document UUID into a loaded Document on the launching side.
 */
package io.gallero.sdk.ui_v2.document

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import appcontext.AppContextHolder
import app.docscanner.DocumentScannerActivity2
import app.docscanner.DocumentScannerContract
import scannerflow.ForceCloser
import common.CancelDueException
import common.CancelLicenseInvalid
import common.CancelPageRemove
import camera.DetectedItem
import scannerflow.ForceCloseCallback
import common.SnappingTimeout
import flow.TerminateCondition
import common.UserCancel
import terminate.DefaultTerminateCondition as RestoreListener
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.log.LoggerProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import screen.DocumentScanningView
import app.ui.compose.currentTimeMillis

class DocumentScannerActivity : DocumentScannerActivity2() {

    companion object {
        /**
         * Passes this activity's class so that ForceCloser targets scanner instances; the flag is
         * forwarded unchanged.
         */
        fun forceClose(context: Context, onlyCaptureWhenSnapping: Boolean) {
            ForceCloser.forceClose(context, DocumentScannerActivity::class.java, onlyCaptureWhenSnapping)
        }
    }

    /**
     * Held weakly so this activity does not keep the view's hook alive; it starts empty.
     */
    var forceCloseCallback: WeakReference<ForceCloseCallback?> = WeakReference(null)

    override val createView: @Composable (DocumentScanningFlow) -> Unit =
        @Composable {
            DocumentScanningView(
                modifier = Modifier.fillMaxSize(),
                config = it,
                onDocumentUuid = DocumentUuidCallback(this@DocumentScannerActivity),
                onCloseReason = CloseReasonCallback(this@DocumentScannerActivity),
                onForceCloseAccess = { this.forceCloseCallback = WeakReference(it) },
            )
        }

    override val terminateCondition: TerminateCondition = RestoreListener()

    override fun forceClose() {
        this.forceCloseCallback.get()?.forceClose()
    }

    override fun submitCurrentResult() {
        this.forceCloseCallback.get()?.submitCurrentResult()
    }

    data class Result(
        override val resultCode: Int,
        val result: Document?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean,
        val isAutoCancelledByTimeout: Boolean
    ) : DocumentScannerActivity2.ScannerOutcome

    class ResultContract : DocumentScannerContract<DocumentScannerActivity.Result>(DocumentScannerActivity::class.java) {
        override fun createResult(
            resultCode: Int,
            documentUuid: String?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result {
            // Loading runs only when a UUID came back; a null UUID gives a null document with no
            // load.
            val document: Document? = documentUuid?.let { uuid ->
                val start = currentTimeMillis()
                // Falls back to the globally held context when the contract has none.
                val doc = runBlocking(Dispatchers.IO) {
                    (appContext ?: AppContextHolder.getAppContext())?.let {
                        GalleroSdkFacade(it).documentApi.loadDocument(uuid)
                    }
                }
                // The elapsed time is logged at debug level; for example, a start of 1000 and an
                // end of 1250 log "250 ms".
                val end = currentTimeMillis()
                LoggerProvider.getLogger().d(
                    "DocumentScannerActivity",
                    "Document loading time: ${end - start} ms"
                )
                doc
            }
            return Result(
                resultCode,
                document,
                isLicenseInvalid,
                sdkIsNotInitialized,
                isAutoCancelledByTimeout
            )
        }
    }

    /**
     * Callback for document uuid results.
     */
    private class DocumentUuidCallback(
        private val activity: DocumentScannerActivity,
    ) : (String) -> Unit {
        /**
         * Only the UUID leaves the activity; the Document itself is loaded later by
         * ResultContract.
         */
        override fun invoke(documentUuid: String) { activity.finishWithResult(documentUuid) }
    }

    /**
     * Callback for close action on [DocumentScanningView].
     */
    private class CloseReasonCallback(
        private val activity: DocumentScannerActivity,
    ) : (DetectedItem) -> Unit {
        override operator fun invoke(closeReason: DetectedItem) {
            // Here a snapping timeout has its own handler rather than being ignored. UserCancel,
            // CancelDueException and CancelPageRemove all go to onCancelScanning, so an exception
            // ends the screen like a normal cancel and carries no error.
            when (closeReason) {
                SnappingTimeout                         -> { activity.onSnappingTimeout() }
                UserCancel                              -> { activity.onCancelScanning() }
                CancelLicenseInvalid                    -> { activity.onCancelScanningLicenseInvalid() }
                is CancelDueException                   -> { activity.onCancelScanning() }
                CancelPageRemove                        -> { activity.onCancelScanning() }
            }
        }
    }
}
