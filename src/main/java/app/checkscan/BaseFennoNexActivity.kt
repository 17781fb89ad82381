/*
 * Runs the check scan Compose screen inside an activity and defines how a caller launches it and
 * reads back its outcome. newIntent nests the screen configuration in a Bundle under
 * CUSTOM_CONFIGURATION, and create unwraps it and hands it to the subclass's createView. The
 * finishing methods set a result code plus optional extras, which
 * ScannerResultContract.parseResult decodes into a result built by the subclass. Both sides must
 * agree on the codes, the "rtuResult" key and the timeout extra.
 */
package app.checkscan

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
import base.ScreenResult
import base.BaseActivity
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import app.ui.components.LocalTopBarState
import app.ui.components.GalleroTopBarConfiguration

/**
 * Base view control activity for Check scan UI.
 */
abstract class BaseFennoNexActivity(
) : BaseActivity() {


    interface ScanResult: ScreenResult

    /**
     * Launch contract for a concrete scanner activity; activityClass is the class the created
     * Intent targets.
     */
    abstract class ScannerResultContract<V: ScanResult>(private val activityClass: Class<*>) : ActivityResultContract<FennoNexScreenConfiguration, V>() {

        override fun createIntent(context: Context, input: FennoNexScreenConfiguration): Intent {
            return newIntent(context, activityClass, input)
        }

        /**
         * The UI result is read only when the code is RESULT_OK, and `!!` throws if that intent
         * lacks "rtuResult". For example, RESULT_CANCELED with the timeout extra set to true gives
         * a null result and isCancelledDueToTimeout true, while code 502 gives isLicenseExpired
         * true.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): V {
            val result = intent
                .takeIf { resultCode == Activity.RESULT_OK }
                ?.let { it.getParcelableExtra<FennoNexUiResult>("rtuResult")!! }
            val isLicenseInvalid = resultCode == RESULT_CODE_LICENSE_INVALID
            val isLicenseExpired = resultCode == RESULT_CODE_LICENSE_EXPIRED
            val isTimeout = intent?.getBooleanExtra(CANCELATION_REASON_TIMEOUT, false) ?: false
            // A timeout counts only alongside RESULT_CANCELED, so a stray extra on another code is
            // ignored.
            val isCancelledDueToTimeout = resultCode == Activity.RESULT_CANCELED && isTimeout
            return createResult(resultCode, result, isLicenseInvalid, isLicenseExpired, isCancelledDueToTimeout)
        }

        abstract fun createResult(resultCode: Int, result: FennoNexUiResult?, isLicenseInvalid: Boolean, isLicenseExpired: Boolean, isCancelledDueToTimeout: Boolean): V
    }

    /**
     * Subclass-supplied screen content, called with the launch configuration or its default.
     */
    abstract val createView: @Composable (FennoNexScreenConfiguration) -> Unit

    override fun create(savedInstanceState: Bundle?) {
        // Reads the configuration from the nested Bundle written by newIntent; a missing extra
        // leaves it null, and the default configuration is used instead.
        val configuration: FennoNexScreenConfiguration? = intent
            .getBundleExtra(CUSTOM_CONFIGURATION)
            ?.getParcelable(CUSTOM_CONFIGURATION)

        super.onCreate(savedInstanceState)
        // The short-edges cutout mode exists only from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(LocalTopBarState provides GalleroTopBarConfiguration(true, true)) {
                createView(configuration ?: FennoNexScreenConfiguration())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.performOnCreate(savedInstanceState)
    }

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun onCancelScanningLicenseInvalid() {
        setResult(RESULT_CODE_LICENSE_INVALID)
        finish()
    }

    /**
     * Sets the result without finishing, so a later finish() returns it to the caller.
     */
    fun setActivityResult(result: FennoNexUiResult?) {
        setResult(Activity.RESULT_OK, this.createResultIntent(result))
    }

    fun finishWithResult(result: FennoNexUiResult) {
        setActivityResult(result)
        finish()
    }

    /**
     * The timeout extra lets parseResult tell a timeout apart from a plain user cancel, since both
     * use RESULT_CANCELED.
     */
    fun onSnappingTimeout() {
        val result = Intent().apply {
            putExtra(CANCELATION_REASON_TIMEOUT, true)
        }
        setResult(Activity.RESULT_CANCELED, result)
        finish()
    }

    fun createResultIntent(result: FennoNexUiResult?): Intent {
        return Intent().apply {
            putExtra("rtuResult", result)
        }
    }

    companion object {
        // Custom configuration key for building the starting Intent for Check Scanner Screen
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        /**
         * Custom result codes that parseResult maps to the license flags.
         */
        const val RESULT_CODE_LICENSE_INVALID = 501
        const val RESULT_CODE_LICENSE_EXPIRED = 502
        private const val CANCELATION_REASON_TIMEOUT = "CANCELLATION_REASON_TIMEOUT"

        /**
         * The configuration is wrapped in its own Bundle under the same key that create reads it
         * back from.
         */
        fun newIntent(
            context: Context,
            activityClass: Class<*>,
            scannerConfiguration: FennoNexScreenConfiguration
        ): Intent {
            val intent = Intent(context, activityClass)
            val bundle = Bundle()
            bundle.putParcelable(CUSTOM_CONFIGURATION, scannerConfiguration)
            intent.putExtra(CUSTOM_CONFIGURATION, bundle)
            return intent
        }
    }
}
