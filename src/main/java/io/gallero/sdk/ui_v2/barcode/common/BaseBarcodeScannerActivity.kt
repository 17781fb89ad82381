/*
 * Launches a barcode scanner screen from a configuration and returns its outcome to the caller.
 * newIntentInternal clones the configuration, swaps its mapper instance for the mapper's class and
 * puts both into a nested bundle. create unpacks that bundle, rebuilds the mapper through its
 * no-argument constructor and passes the configuration to the subclass's createView inside
 * composition locals. On success the result is stored in resultsRepository and only its id travels
 * back. InternalResultContract.parseResult reverses this, looking the result up by id and deriving
 * flags from the result code and the timeout extra.
 */
package io.gallero.sdk.ui_v2.barcode.common

import base.BaseActivity
import base.ScreenResult

import android.annotation.SuppressLint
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

import app.ui.components.GalleroTopBarConfiguration
import app.ui.components.LocalTopBarState

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui_v2.barcode.common.mappers.toInternal
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

abstract class BaseBarcodeScannerActivity : BaseActivity() {

    /**
     * Only the id returned by addResult is put into the result intent; when this is null the
     * intent carries a null id and parseResult finds no stored result.
     */
    abstract var resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?

    abstract val createView: @Composable (BarcodeScannerScreenConfiguration) -> Unit

    abstract override fun forceClose()

    /**
     * The configuration is read before super.onCreate, and a default
     * BarcodeScannerScreenConfiguration is used when the extra or its parcelable is missing.
     */
    override fun create(savedInstanceState: Bundle?) {
        // The outer extra and the parcelable inside it share the key "CUSTOM_CONFIGURATION",
        // matching what newIntentInternal writes.
        val config = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.run {
                val config =
                    getParcelable<BarcodeScannerScreenConfiguration>("CUSTOM_CONFIGURATION")
                // A null class leaves the mapper null; a non-null class must have a no-argument
                // constructor, or getDeclaredConstructor throws while the activity is being
                // created.
                val clazz = getSerializable("BARCODE_ITEM_MAPPER") as Class<*>?
                // The mapper arrives as its class and is re-created here.
                when (val useCase = config?.useCase) {
                    is MultipleScanningMode -> {
                        useCase.barcodeInfoMapping?.barcodeItemMapper = clazz?.getDeclaredConstructor()
                            ?.newInstance() as BarcodeItemMapper?
                    }
                    is SingleScanningMode -> {
                        useCase.barcodeInfoMapping?.barcodeItemMapper = clazz?.getDeclaredConstructor()
                            ?.newInstance() as BarcodeItemMapper?
                    }
                    else -> { }
                }
                config
            }

        super.onCreate(savedInstanceState)
        // Short-edges cutout mode exists from API 28, so older devices keep their default layout
        // around the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(
                LocalTopBarState provides GalleroTopBarConfiguration(true, true),
                LocalBarcodeNativeConfiguration provides BarcodeNativeConfiguration()
            ) {
                // Rendering is left to the subclass; the locals above are visible to everything
                // that createView composes.
                createView(config ?: BarcodeScannerScreenConfiguration())
            }
        }
    }

    /**
     * create calls super.onCreate itself, so this override makes no super call of its own.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Sets the result of the activity with RTU UI result model and finishes the activity.
     *
     * @param barcodeScanningResult The barcode scanning result.
     */
    fun finishWithResult(barcodeScanningResult: BarcodeScannerUiResult) {
        // The result is set before finish so that it reaches the caller.
        returnSuccessResult(barcodeScanningResult)
        finish()
    }

    /**
     * Ensure the result is properly set and the activity closes.
     */
    fun onCancelScanning() {
        // Without the timeout extra, parseResult reports this as a plain cancel with
        // isAutoCancelledByTimeout false.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Closes the activity when the scanner is canceled due to license issues.
     */
    fun onCancelScanningLicenseInvalid() {
        // parseResult maps code 501 to isLicenseInvalid, with a null result.
        setResult(501)
        finish()
    }

    /**
     * Closes the activity when snapping times out.
     */
    fun onSnappingTimeout() {
        // Both user cancel and timeout use RESULT_CANCELED, so this extra is what lets parseResult
        // tell them apart.
        val resultIntent = Intent().apply {
            putExtra("CANCELLATION_REASON_TIMEOUT", true)
        }
        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }

    private fun buildResultIntent(barcodeScanningResult: BarcodeScannerUiResult): Intent {
        // The result is stored in its internal form, and entityId is null when there is no
        // repository.
        val entityId = resultsRepository?.addResult(barcodeScanningResult.toInternal())?.resultId
        val intent = Intent()
        intent.putExtra("rtuResult", entityId)
        return intent
    }

    private fun returnSuccessResult(barcodeScanningResult: BarcodeScannerUiResult) =
        setResult(RESULT_OK, buildResultIntent(barcodeScanningResult))

    companion object {
        @JvmStatic
        fun <A> newIntentInternal(context: Context, activityClass: Class<A>, scannerConfiguration: BarcodeScannerScreenConfiguration): Intent {

            val intent = Intent(context, activityClass)
            val bundle = Bundle()
            // The clone is the object that gets modified and parceled below.
            val configuration = scannerConfiguration.clone()
            // Only the mapper's class goes into the bundle; the instance is removed from a clone of
            // the configuration, so the caller's configuration keeps its mapper.
            when (val useCase = configuration.useCase) {
                is MultipleScanningMode -> {
                    useCase.barcodeInfoMapping?.let {
                        // If barcodeInfoMapping exists but has no mapper, a null class is stored,
                        // and create then leaves the mapper null.
                        bundle.putSerializable("BARCODE_ITEM_MAPPER", it.barcodeItemMapper?.javaClass)
                    }
                    useCase.barcodeInfoMapping.barcodeItemMapper = null
                }
                is SingleScanningMode -> {
                    useCase.barcodeInfoMapping?.let {
                        bundle.putSerializable("BARCODE_ITEM_MAPPER", it.barcodeItemMapper?.javaClass)
                    }
                    useCase.barcodeInfoMapping.barcodeItemMapper = null
                }
                else -> {  }
            }

            // The configuration is parceled after its mapper has been cleared, so only the class
            // crosses the intent.
            bundle.putParcelable("CUSTOM_CONFIGURATION", configuration)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)

            return intent
        }
    }

    /**
     * The result shape handed to callers, with flags that parseResult derives from the result
     * code.
     */
    interface InternalResult : ScreenResult, AutoCancellableResult {
        val result: Any?
        override val resultCode: Int
        val sdkIsNotInitialized: Boolean
        val isLicenseInvalid: Boolean
    }

    /**
     * Subclasses supply the repository and build the concrete result in instantiateResult;
     * createIntent and parseResult hold the shared logic.
     */
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<BarcodeScannerScreenConfiguration, R>() {

        abstract val resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?

        var appContext: Context? = null

        /**
         * Initialize an Intent for the flow.
         *
         * @param context Context used to build the intent. It is also kept as [appContext].
         * @param input Any input data you might need to initialize the flow.
         * @return Ready-to-use [Intent] instance for the flow that follows [ActivityResultContract] API.
         */
        override fun createIntent(context: Context, input: BarcodeScannerScreenConfiguration): Intent {
            appContext = context
            return newIntentInternal(context, activityClass, input)
        }

        /**
         * Parse a data from Intent result.
         *
         * @param resultCode Result code.
         * @param intent The intent related to the result.
         * @return Generic [InternalResult].
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // The id is read only for RESULT_OK, so any other code yields a null result even if an
            // id extra is present.
            val resultId = if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("rtuResult") else null
            val resultStored: BarcodeScannerUiResultInternal? = if (resultId != null) {
                resultsRepository?.getResult(resultId)
            } else {
                null
            }
            // For example, code 501 gives licenseInvalid true, sdkNotInitialized false, a null
            // result and no timeout.
            val licenseInvalid = resultCode == 501
            val sdkNotInitialized = resultCode == 502
            // Both conditions must hold; a null intent or a missing extra counts as false.
            val isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED &&
                    (intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false)

            return instantiateResult(
                resultCode,
                resultStored?.toV2(),
                licenseInvalid,
                sdkNotInitialized,
                isAutoCancelledByTimeout
            )
        }

        /**
         * Receives the result already converted back to the public model, or null.
         */
        abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerUiResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): R
    }

    interface AutoCancellableResult {
        /**
         * True if the operation was cancelled automatically due to timeout,
         * false otherwise.
         */
        val isAutoCancelledByTimeout: Boolean
    }

}
