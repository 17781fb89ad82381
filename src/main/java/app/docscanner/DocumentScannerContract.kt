/*
 * Launches a DocumentScannerActivity2 subclass with a DocumentScanningFlow and decodes its result
 * into the outcome type the subclass defines.
 */
package app.docscanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow

abstract class DocumentScannerContract<R : DocumentScannerActivity2.ScannerOutcome>(val activityClass: Class<*>) :
    ActivityResultContract<DocumentScanningFlow, R>() {

    /**
     * Null until createIntent first runs; it then holds the application context, not the launching
     * one.
     */
    var appContext: Context? = null
        private set

    override fun createIntent(
        context: Context,
        input: DocumentScanningFlow,
    ): Intent {
        appContext = context.applicationContext
        return DocumentScannerActivity2.newIntent(
            context = context,
            activityClass = activityClass,
            scannerConfiguration = input,
        )
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): R {
        // A RESULT_OK without the "rtuResult" string throws through !!; every other code gives
        // null.
        val result =
            if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra("rtuResult")!!
            } else {
                null
            }
        // Codes 501 and 502 mark license and failure outcomes; 501 is what
        // onCancelScanningLicenseInvalid sets.
        val isLicenseInvalid = resultCode == 501
        val isFailed = resultCode == 502
        val isTimeout = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
        // Example: onSnappingTimeout yields RESULT_CANCELED with the flag, so isTimeout is true;
        // the same flag on RESULT_OK would be ignored.
        return createResult(resultCode, result, isLicenseInvalid, isFailed, (resultCode == Activity.RESULT_CANCELED && isTimeout))
    }

    abstract fun createResult(
        resultCode: Int,
        result: String?,
        isLicenseInvalid: Boolean,
        isFailed: Boolean,
        isTimeout: Boolean,
    ): R
}
