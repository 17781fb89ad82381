package app.creditcard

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
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult

/**
 * <h3>Common base class for Custom UI Credit Card Scanner.</h3>
 */
abstract class BaseCreditCardScannerActivity : BaseActivity() {

    abstract val createView: @Composable (CreditCardScannerScreenConfiguration) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        // The configuration is nested two levels: an outer bundle extra, then a parcelable inside
        // it. Both keys share the same string.
        val configFromBundle = intent.getBundleExtra(EXTRA_CONFIGURATION_BUNDLE_KEY)
            ?.getParcelable<CreditCardScannerScreenConfiguration>(BUNDLE_PARAM_KEY)

        // Calls BaseActivity.onCreate directly, bypassing this class's onCreate override.
        super.onCreate(savedInstanceState)

        // Display cutout modes exist only from API 28. Short-edges mode lets content extend into
        // the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(LocalTopBarState provides GalleroTopBarConfiguration(true, true)) {
                // Without a configuration in the intent, the screen uses the default
                // configuration.
                createView(configFromBundle ?: CreditCardScannerScreenConfiguration())
            }
        }
    }

    fun onSnappingTimeout() {
        // This extra is the only way parseResult sets isCancelled. A plain cancel reports false.
        val intent = Intent().apply { putExtra(CANCELLATION_REASON_TIMEOUT, true) }
        this.setResult(RESULT_CANCELED, intent)
        this.finish()
    }

    /**
     * There is no result intent here, so parseResult sees no timeout flag and a null uiResult.
     */
    fun onCancelScanning() {
        this.setResult(RESULT_CANCELED)
        this.finish()
    }

    fun onCancelScanningLicenseInvalid() {
        // Custom code 501, which parseResult reports as isLicenseInvalidResult.
        this.setResult(RESULT_CODE_LICENSE_INVALID)
        this.finish()
    }

    fun finishWithResult(document: CreditCardScannerUiResult) {
        this.setScanResult(document)
        this.finish()
    }
    fun setScanResult(result: CreditCardScannerUiResult) {
        this.setResult(Activity.RESULT_OK, createResultIntent(result))
    }
    fun createResultIntent(result: CreditCardScannerUiResult): Intent =
        Intent().apply { putExtra(RESULT_KEY, result) }

    /**
     * The result data type returned by the contract of the Base Credit Card Scanner Activity.
     */
    interface ScanResult : ScreenResult

    /**
     * Common base implementation for a contract for the Base Credit Card Scanner Activity.
     *
     * @property activityClass The java/kotlin Class of the Activity that provides the Gallero Credit Card Scanner Screen
     * to be used by this contract.
     *
     * You can inherit this base class to create your own contract with your custom Activity class.
     * For this you just inherit your class from this base class and implement [createResult], which `parseResult`
     * uses to build the result.
     */
    abstract class ScanContract<R : ScanResult>(val activityClass: Class<*>) :
        ActivityResultContract<CreditCardScannerScreenConfiguration, R>() {

        override fun createIntent(
            context: Context,
            input: CreditCardScannerScreenConfiguration
        ): Intent = BaseCreditCardScannerActivity.buildIntent(context, activityClass, input)

        /**
         * Parses/transforms the result data into the provided Activity-specific `ScanResult`.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // uiResult is non-null only for RESULT_OK with an intent. Such an intent must carry
            // RESULT_KEY, as setScanResult always does, or this throws.
            val uiResult = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<CreditCardScannerUiResult>(RESULT_KEY)!!
            } else null

            val isErrorResult = resultCode == RESULT_CODE_LICENSE_INVALID
            val isNoBundlesResult = resultCode == RESULT_CODE_NO_BUNDLES
            // A null intent counts as not timed out.
            val cancelledByTimeout = intent?.getBooleanExtra(CANCELLATION_REASON_TIMEOUT, false) ?: false
            // Both conditions are needed: the cancel code and the timeout extra.
            val isCancelled = resultCode == Activity.RESULT_CANCELED && cancelledByTimeout

            return createResult(
                resultCode,
                uiResult,
                isErrorResult,
                isNoBundlesResult,
                isCancelled
            )
        }

        /**
         * Transforms the result data into the [ScanResult].
         */
        abstract fun createResult(
            resultCode: Int,
            uiResult: CreditCardScannerUiResult?,
            isLicenseInvalidResult: Boolean,
            isNoBundlesResult: Boolean,
            isCancelled: Boolean
        ): R
    }

    companion object {
        private const val RESULT_CODE_LICENSE_INVALID = 501
        private const val RESULT_CODE_NO_BUNDLES = 502
        private const val EXTRA_CONFIGURATION_BUNDLE_KEY = "CUSTOM_CONFIGURATION"

        private const val CANCELLATION_REASON_TIMEOUT = "CANCELLATION_REASON_TIMEOUT"
        private const val BUNDLE_PARAM_KEY = "CUSTOM_CONFIGURATION"
        private const val RESULT_KEY = "rtuResult"

        /**
         * Creates an Intent suitable for starting the Scanner Screen within Android Activity lifecycle.
         *
         * @param context A Context.
         * @param activityClass A Class of an Activity that provides the Gallero Credit Card Scanner Screen.
         * @param scannerConfiguration A Credit Card Scanner Configuration.
         */
        fun buildIntent(
            context: Context,
            activityClass: Class<*>,
            scannerConfiguration: CreditCardScannerScreenConfiguration
        ): Intent {
            val intent = Intent(context, activityClass)
            // Wraps the configuration in its own Bundle to match the two-level read in create.
            val configuratorBundle = Bundle().apply {
                putParcelable(BUNDLE_PARAM_KEY, scannerConfiguration)
            }
            intent.putExtra(EXTRA_CONFIGURATION_BUNDLE_KEY, configuratorBundle)
            return intent
        }
    }
}
