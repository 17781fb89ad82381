/*
 * The Activity's onCreate only hands over to performOnCreate, which either refuses the screen or
 * calls create; create unpacks the configuration, starts ComponentActivity and sets the Compose
 * content. The finishing methods and the nested contract share the private extra keys, so the
 * result codes and extras written here are exactly what parseResult decodes.
 */
package base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable

/**
 * A Compose screen's Activity base over its screen configuration [C]: it reads the configuration
 * from the intent (or takes [defaultConfiguration]), shows [createView] with it and ends the
 * screen with a result, a cancel, a timeout or the licence refusal (501), which [ResultContract]
 * reads back.
 */
abstract class ConfiguredScreenActivity<C : Parcelable>(
    private val defaultConfiguration: () -> C
) : BaseActivity() {

    abstract val createView: @Composable (C) -> Unit

    override fun create(savedInstanceState: Bundle?) {
        // The configuration sits in a Bundle that is itself stored under the same key, as
        // createIntent builds it; a missing extra gives null and so the default configuration
        // below.
        val screenConfiguration = intent.getBundleExtra(CONFIGURATION_EXTRA)
            ?.getParcelable<C>(CONFIGURATION_EXTRA)
        // Reaches ComponentActivity.onCreate, since this class's onCreate only delegates; it must
        // run before setContent, and the refusal path in performOnCreate calls it itself instead.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            createView(screenConfiguration ?: defaultConfiguration())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    protected fun finishWith(result: Parcelable) {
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

    /**
     * Same code as a plain cancel; only the extra lets parseResult set isAutoCancelledByTimeout.
     */
    fun onSnappingTimeout() {
        setResult(RESULT_CANCELED, Intent().putExtra(TIMEOUT_EXTRA, true))
        finish()
    }

    abstract class ResultContract<C : Parcelable, T : Parcelable, R : ScreenResult>(
        private val activityClass: Class<out ConfiguredScreenActivity<C>>
    ) : ActivityResultContract<C, R>() {

        override fun createIntent(context: Context, input: C): Intent =
            Intent(context, activityClass).putExtra(
                CONFIGURATION_EXTRA,
                Bundle().apply { putParcelable(CONFIGURATION_EXTRA, input) }
            )

        /**
         * The payload is read only for RESULT_OK, so every other code yields a null result. For
         * example code 501 gives isLicenseInvalid true, 502 gives sdkIsNotInitialized true, and
         * RESULT_CANCELED with the timeout extra gives isAutoCancelledByTimeout true.
         */
        @Suppress("UNCHECKED_CAST")
        override fun parseResult(resultCode: Int, intent: Intent?): R = createResult(
            resultCode,
            if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra<Parcelable>(RESULT_EXTRA) as T? else null,
            resultCode == RESULT_CODE_LICENSE_INVALID,
            resultCode == RESULT_CODE_SDK_NOT_INITIALIZED,
            resultCode == Activity.RESULT_CANCELED && intent?.getBooleanExtra(TIMEOUT_EXTRA, false) == true
        )

        abstract fun createResult(
            resultCode: Int,
            result: T?,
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
