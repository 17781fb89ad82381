package torlarix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import base.BaseActivity
import base.ScreenResult
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration

/**
 * The VIN screen's Activity base: it reads the screen configuration from the intent, shows
 * [createView] with it and ends the screen with a result, a cancel, a timeout or the licence
 * refusal (501), which [ResultContract] reads back.
 */
abstract class BaseScannerActivity : BaseActivity() {

    interface Result : ScreenResult

    abstract val createView: @Composable (TorlaRixScreenConfiguration) -> Unit

    override fun create(savedInstanceState: Bundle?) {
        val screenConfiguration = intent.getBundleExtra(CONFIGURATION_EXTRA)
            ?.getParcelable<TorlaRixScreenConfiguration>(CONFIGURATION_EXTRA)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            createView(screenConfiguration ?: TorlaRixScreenConfiguration())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    fun onResult(result: Parcelable) {
        setResult(RESULT_OK, Intent().putExtra(RESULT_EXTRA, result))
        finish()
    }

    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun onCancelScanningLicenseInvalid() {
        setResult(RESULT_CODE_LICENSE_INVALID)
        finish()
    }

    fun onSnappingTimeout() {
        setResult(RESULT_CANCELED, Intent().putExtra(TIMEOUT_EXTRA, true))
        finish()
    }

    abstract class ResultContract<T : Parcelable, R : Result>(
        private val activityClass: Class<out BaseScannerActivity>
    ) : ActivityResultContract<TorlaRixScreenConfiguration, R>() {

        override fun createIntent(context: Context, input: TorlaRixScreenConfiguration): Intent =
            Intent(context, activityClass).putExtra(
                CONFIGURATION_EXTRA,
                Bundle().apply { putParcelable(CONFIGURATION_EXTRA, input) }
            )

        @Suppress("UNCHECKED_CAST")
        override fun parseResult(resultCode: Int, intent: Intent?): R = createResult(
            resultCode,
            if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra<Parcelable>(RESULT_EXTRA) as T? else null,
            resultCode == RESULT_CODE_LICENSE_INVALID,
            resultCode == RESULT_CODE_SDK_NOT_INITIALIZED,
            resultCode == Activity.RESULT_CANCELED && intent?.getBooleanExtra(TIMEOUT_EXTRA, false) == true
        )

        abstract fun createResult(
            r: Int,
            t: T?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): R
    }

    companion object {
        private const val CONFIGURATION_EXTRA = "CUSTOM_CONFIGURATION"
        private const val RESULT_EXTRA = "rtuResult"
        private const val TIMEOUT_EXTRA = "CANCELLATION_REASON_TIMEOUT"
    }
}
