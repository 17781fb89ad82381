/*
 * Hosts the document data extractor screen. Callers start it through newIntent or an
 * ExtractorResultContract, which packs the screen configuration into a nested bundle. create
 * unpacks that configuration and renders the subclass's createView edge to edge under a top bar
 * configuration. The screen ends with finishWithResult, which returns RESULT_OK plus the result
 * under "rtuResult", or with a cancel method that sets RESULT_CANCELED or code 501. parseResult
 * turns those codes and extras into flags for the subclass's toResult.
 */
package documentdata.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import base.BaseActivity
import base.ScreenResult
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorUiResult
import app.ui.components.LocalTopBarState as LocalTopBarConfiguration
import app.ui.components.GalleroTopBarConfiguration as TopBarConfiguration

abstract class BaseDocumentDataExtractorActivity : BaseActivity() {

    interface ResultContract : ScreenResult

    companion object {

        fun newIntent(
            context: Context,
            activityClass: Class<*>,
            scannerConfiguration: DocumentDataExtractorScreenConfiguration
        ): Intent = Intent(context, activityClass).apply {
            // The configuration travels inside its own Bundle, so create must read it back with
            // getBundleExtra and then getParcelable under the same key.
            val bundle = Bundle()
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration)
            putExtra("CUSTOM_CONFIGURATION", bundle)
        }
    }

    /**
     * Subclasses supply the screen content, and create calls it with the parsed configuration or a
     * default one.
     */
    abstract val createView: @Composable (DocumentDataExtractorScreenConfiguration) -> Unit

    override fun create(savedInstanceState: Bundle?) {
        // A missing extra or bundle leaves screenConfiguration null, and the default configuration
        // is used below.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        val screenConfiguration = bundle?.getParcelable<DocumentDataExtractorScreenConfiguration>(
            "CUSTOM_CONFIGURATION"
        )

        super.onCreate(savedInstanceState)

        // Short-edges cutout mode exists only from API 28 (P), so older devices keep their default
        // cutout layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        enableEdgeToEdge()

        setContent {
            CompositionLocalProvider(
                LocalTopBarConfiguration provides TopBarConfiguration(true, true)
            ) {
                // Custom configuration if given, else the default one
                createView(screenConfiguration ?: DocumentDataExtractorScreenConfiguration())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    fun finishWithResult(document: DocumentDataExtractorUiResult) {
        setActivityResult(document)
        finish()
    }

    private fun createResultIntent(resultData: DocumentDataExtractorUiResult): Intent =
        Intent().apply {
            putExtra("rtuResult", resultData)
        }

    private fun setActivityResult(resultData: DocumentDataExtractorUiResult) {
        setResult(RESULT_OK, createResultIntent(resultData))
    }

    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun onCancelScanningLicenseInvalid() {
        // parseResult reads code 501 as licenseInvalid.
        setResult(501)
        finish()
    }

    fun onSnappingTimeout() {
        val intent = Intent()
        // parseResult reports timedOut only for RESULT_CANCELED with this flag set to true, so
        // onCancelScanning yields timedOut false.
        intent.putExtra("CANCELLATION_REASON_TIMEOUT", true)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    abstract class ExtractorResultContract<R : ResultContract>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<DocumentDataExtractorScreenConfiguration, R>() {

        override fun createIntent(
            context: Context,
            input: DocumentDataExtractorScreenConfiguration
        ): Intent {
            return newIntent(context, activityClass, input)
        }

        /**
         * With RESULT_OK and an intent, this yields the result and all flags false.
         * RESULT_CANCELED with the timeout extra yields a null result and timedOut true, and code
         * 501 yields licenseInvalid true. With RESULT_OK, an intent lacking a
         * DocumentDataExtractorUiResult under "rtuResult" throws.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R = toResult(
            resultCode = resultCode,
            result = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Parcelable>("rtuResult")!! as DocumentDataExtractorUiResult
            else
                null,
            licenseInvalid = resultCode == 501,
            otherCancel = resultCode == 502,
            timedOut = resultCode == Activity.RESULT_CANCELED &&
                    intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) == true
        )

        /**
         * Maps the parsed activity result to the screen's result type.
         */
        abstract fun toResult(
            resultCode: Int,
            result: DocumentDataExtractorUiResult?,
            licenseInvalid: Boolean,
            otherCancel: Boolean,
            timedOut: Boolean
        ): R
    }
}
