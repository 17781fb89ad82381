/*
 * Hosts a Compose cropping screen and the activity-result contract that launches it and reads its
 * result. A CroppingContract subclass nests the CroppingConfiguration in a Bundle under
 * "CUSTOM_CONFIGURATION". create reads it back and hands it to the subclass's createView inside
 * the top-bar and document-configuration composition locals. The screen ends through cancel,
 * cancelLicenseInvalid, finishWithResult or finishWithError, and each sets a result code and an
 * optional CroppingResult before finish. parseResult then turns that code and extra into the
 * subclass's outcome type.
 */
package app.docscanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import base.BaseActivity
import base.ScreenResult
import app.ui.components.LocalTopBarState
import app.ui.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration

abstract class BaseCroppingActivity : BaseActivity() {
    interface CroppingOutcome : ScreenResult

    abstract class CroppingContract<R : CroppingOutcome>(val activityClass: Class<*>) : ActivityResultContract<CroppingConfiguration, R>() {
        override fun createIntent(
            context: Context,
            input: CroppingConfiguration,
        ): Intent {
            return newIntent(context, activityClass, input)
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?,
        ): R {
            // The timeout flag is read for RESULT_OK and RESULT_CANCELED alike, but it only feeds
            // isTimeout below when the code is RESULT_CANCELED.
            val cancellationReason: Boolean = when (resultCode) {
                Activity.RESULT_OK -> intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
                Activity.RESULT_CANCELED -> intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
                else -> false
            }

            // On RESULT_OK the CroppingResult extra must exist, or the !! throws. On other codes
            // it stays optional, so finishWithError's RESULT_CANCELED intent still delivers its
            // sdkError, while cancel and cancelLicenseInvalid attach no intent and yield null.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<CroppingResult>("rtuResult")!!
            } else {
                intent?.getParcelableExtra<CroppingResult>("rtuResult")
            }
            // Example: cancelLicenseInvalid finishes with 501 and no intent, so result is null,
            // isLicenseInvalid is true, and isFailed and isTimeout are false.
            val isLicenseInvalid = resultCode == 501
            val isFailed = resultCode == 502
            val isTimeout = cancellationReason && resultCode == Activity.RESULT_CANCELED
            return createResult(resultCode, result, isLicenseInvalid, isFailed, isTimeout)
        }

        abstract fun createResult(
            resultCode: Int,
            result: CroppingResult?,
            isLicenseInvalid: Boolean,
            isFailed: Boolean,
            isTimeout: Boolean,
        ): R
    }

    /**
     * Screen content supplied by the subclass; it gets the launch configuration, or a placeholder
     * with "unidentified" ids when none was passed.
     */
    abstract val createView: @Composable (CroppingConfiguration) -> Unit

    override fun create(savedInstanceState: Bundle?) {
        // The configuration sits in a Bundle under the same key as the extra, as newIntent writes
        // it; a missing extra or entry gives null.
        val configuration: CroppingConfiguration? =
            intent.getBundleExtra("CUSTOM_CONFIGURATION")?.getParcelable("CUSTOM_CONFIGURATION")

        // Calls BaseActivity's onCreate directly, not this class's override, which only delegates
        // to performOnCreate.
        super.onCreate(savedInstanceState)
        // Cutout mode exists from API 28, so older versions skip it; short-edges mode lets content
        // extend into the cutout alongside edge-to-edge drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(
                LocalTopBarState provides
                    GalleroTopBarConfiguration(
                        true,
                        true,
                    ),
                LocalDocumentNativeConfiguration provides
                    DocumentNativeConfiguration(),
            ) {
                createView(
                    configuration
                        ?: CroppingConfiguration(
                            documentUuid = "unidentified",
                            pageUuid = "unidentified",
                        ),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    private fun setSuccessResult(
        documentUuid: String,
        pageUuid: String,
    ) {
        setResult(RESULT_OK, buildResultIntent(documentUuid = documentUuid, pageUuid = pageUuid))
    }

    private fun setErrorResult(
        documentUuid: String,
        pageUuid: String,
        errorMessage: String,
    ) {
        setResult(RESULT_CANCELED, buildResultIntent(documentUuid = documentUuid, pageUuid = pageUuid, sdkError = errorMessage))
    }

    fun cancelLicenseInvalid() {
        setResult(501)
        finish()
    }

    fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun finishWithResult(
        documentUuid: String,
        pageUuid: String,
    ) {
        setSuccessResult(documentUuid = documentUuid, pageUuid = pageUuid)
        finish()
    }

    fun finishWithError(
        documentUuid: String,
        pageUuid: String,
        errorMessage: String,
    ) {
        setErrorResult(documentUuid = documentUuid, pageUuid = pageUuid, errorMessage = errorMessage)
        finish()
    }

    /**
     * Success and error paths both pack the ids into one CroppingResult under "rtuResult", the key
     * parseResult reads; sdkError stays null on success.
     */
    private fun buildResultIntent(
        documentUuid: String,
        pageUuid: String,
        sdkError: String? = null,
    ): Intent {
        return Intent().apply {
            putExtra("rtuResult", CroppingResult(documentUuid, pageUuid, sdkError))
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            activityClass: Class<*>,
            configuration: CroppingConfiguration,
        ): Intent {
            val intent = Intent(context, activityClass)
            intent.putExtra("CUSTOM_CONFIGURATION", Bundle().also { it.putParcelable("CUSTOM_CONFIGURATION", configuration) })
            return intent
        }
    }
}
