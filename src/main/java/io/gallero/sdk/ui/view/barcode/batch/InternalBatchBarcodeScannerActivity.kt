/*
 * Runs a camera screen that keeps scanning barcodes into a list and returns that list to the
 * caller as an activity result. Launching goes through newIntentInternal, which packs the
 * configuration into a nested bundle. Before the base setup runs, create unpacks it into the
 * helper, which later applies it to the camera view, both view models and the list view.
 * Navigation events from the list, camera and permission view models are collected on the
 * lifecycle scope and turned into beeps, selections, cancellations or a finish.
 * InternalResultContract turns the returned result code and intent into a caller-defined result
 * type.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.setViewAsBottomSafeArea
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult
import io.gallero.sdk.ui.view.base.PermissionEvents

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@SuppressLint("MissingPermission")
abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    private lateinit var batchBarcodeListView: BatchBarcodeListView
    /**
     * Holds the barcodes last passed to buildResultIntent so onStop can close their items; it is
     * reset to empty afterwards so each list is closed once.
     */
    private var resultsToRelease: List<BarcodeMappedResult> = emptyList()
    /**
     * Keeps the parsed configuration from create until applyConfiguration, and is read again in
     * onResume for the beep setting.
     */
    private val batchBarcodeCameraConfigurationHelper = BatchBarcodeCameraConfigurationHelper()

    private val batchBarcodeListViewModel by viewModels<BatchBarcodeListViewModel> {
        getFactory()
    }

    override fun provideLayoutId() = R.layout.gallero_sdk_activity_batch_barcode_camera

    /**
     * The list view model is told after the base class has finished its own state.
     */
    override fun finishCurrentState() {
        super.finishCurrentState()
        batchBarcodeListViewModel.onFinishCurrentState()
    }

    //region Bundle Configuration

    override fun create(savedInstanceState: Bundle?) {
        // The bundle sits under the same key as the parcelable inside it, as written by
        // newIntentInternal. If either level is missing, the helper stays unset and only the
        // default configuration applies.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.apply {
            val paramsCfg = getParcelable<BatchBarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (paramsCfg != null) {
                // The native configuration may be null here and is passed on as is.
                val nativeCfg = getParcelable<BatchBarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                batchBarcodeCameraConfigurationHelper.setConfiguration(paramsCfg, nativeCfg)
            }
        }

        super.onCreate(savedInstanceState)

        // These lookups come after the base onCreate and before applyConfiguration, which reads
        // both views.
        barcodeCameraView = requireViewById(R.id.barcodeCameraView)
        batchBarcodeListView = requireViewById(R.id.batchBarcodeListView)

        barcodeCameraView.initCameraView()
        val finderOverlayView = requireViewById<FinderOverlayView>(R.id.finder_overlay)
        val batchBarcodeBottomSheet = batchBarcodeListView.listBinding.batchBarcodeBottomSheet
        // The list's bottom sheet marks the bottom safe area of the finder overlay.
        finderOverlayView.setViewAsBottomSafeArea(batchBarcodeBottomSheet)

        applyConfiguration()

        // Scanning continues after a successful read, so the batch keeps growing until the list
        // view model sends BarcodesScanFinished.
        cameraViewModel.autoStopOnSuccess = false
        barcodeCameraView.setBarcodeHighlightedDelegate(batchBarcodeListViewModel.highlightDelegate)
        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)

        // Each collector is launched in lifecycleScope, so it stops with the activity's lifecycle.
        batchBarcodeListViewModel.navEvents.onEach {
            proceedBatchBarcodeNavEvent(it)
        }.launchIn(lifecycleScope)

        cameraViewModel.navEvents.onEach {
            proceedBarcodeNavEvent(it)
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            proceedBarcodeNavEvent(it)
        }.launchIn(lifecycleScope)
    }

    private fun applyConfiguration() {
        // Defaults go first so that values from the helper can overwrite them.
        applyDefaultConfiguration()
        batchBarcodeCameraConfigurationHelper.applyConfigurationValue(barcodeCameraView, cameraViewModel, batchBarcodeListViewModel, batchBarcodeListView, this)
    }

    private fun applyDefaultConfiguration() {
        // Sets the default of 0L, which the helper may replace.
        barcodeCameraView.setSuccessfulScanningInterval(BATCH_BARCODE_DEFAULT_SCANNING_INTERVAL)
    }

    //endregion

    //region Navigation Events

    private suspend fun proceedBatchBarcodeNavEvent(event: Event) {
        when (event) {
            is BatchBarcodeNavEvent.BarcodesScanFinished -> finishWithResult(event.barcodes)
            // Beeps each time the list view model reports new barcodes; onResume enables the
            // beeper only when the configuration asks for a success beep.
            BatchBarcodeNavEvent.NewBarcodesProcessed -> beeper.playBleepSound()
        }
    }

    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> { }
            is BarcodeNavigationEvents.BarcodesSelected -> { batchBarcodeListViewModel.onBarcodeSelected(event.selected,event.automaticSelection)  }
            CommonNavigationEvent.Cancel -> { onCancelScanning() }
            CommonNavigationEvent.InvalidLicense -> { onCancelScanningLicenseInvalid() }
            PermissionEvents.RequestCameraPermission -> { tryAskCameraPermission() }
            PermissionEvents.ShowCameraPermissionSetting -> { activateCameraPermission() }
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
        }
    }
    //endregion

    //region ActivityResults
    override fun onResume() {
        super.onResume()

        // This only ever enables the beeper; a false flag leaves its state unchanged.
        if (batchBarcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            beeper.setBleepEnabled(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes the barcode items handed out in the last result, then clears the list so a later
        // onStop does not close them again.
        resultsToRelease.forEach { it.barcodeItem.close() }
        resultsToRelease = emptyList()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // camera permission request
            2726 -> {
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    //endregion

    //regionFinish
    private fun buildResultIntent(barcodes: List<BarcodeMappedResult>): Intent {
        // Remembered so that onStop can close these barcode items.
        resultsToRelease = barcodes
        val resultIntent = Intent()
        // "rtuResult" is the key that parseResult reads back.
        resultIntent.putExtra(
            "rtuResult",
            BarcodeScannerResult(barcodes)
        )
        return resultIntent
    }

    private fun finishWithResult(barcodes: List<BarcodeMappedResult>) {
        // Only RESULT_OK together with this intent lets parseResult produce a non-null result.
        setResult(Activity.RESULT_OK, buildResultIntent(barcodes))
        finish()
    }

    override fun onBackPressed() {
        // If the list view returns true, it has handled the press and the activity stays open.
        if (!batchBarcodeListView.onBackPressed()) {
            super.onBackPressed()
        }
    }
    //endregion

    interface InternalResult : GalleroActivityResult<BarcodeScannerResult>, BaseBarcodeScannerActivity.AutoCancellableResult

    /**
     * Subclasses supply the activity class and instantiateResult; this base builds the launch
     * intent and parses the returned code and intent.
     */
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>,
    ) :
        ActivityResultContract<BatchBarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // A result is read only for RESULT_OK with an intent, and the extra must then be
            // present or the !! throws.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<BarcodeScannerResult>("rtuResult")!!
            } else {
                null
            }

            // Code 501 sets isLicenseInvalid and 502 sets sdkIsNotInitialized; the timeout flag is
            // false when the intent or extra is absent. For example, code 501 with no intent gives
            // a null result, isLicenseInvalid true and the timeout flag false.
            return instantiateResult(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                isAutoCancelledByTimeout = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
            )
        }

        abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): R
    }

    companion object {
        /**
         * Intent extra key for the formatted data mapper, which is passed outside the
         * configuration bundle.
         */
        const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"
        private const val BATCH_BARCODE_DEFAULT_SCANNING_INTERVAL = 0L

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BatchBarcodeScannerConfiguration,
        ): Intent {
            val intent = Intent(context, activityClass)
            val bundle = Bundle()

            // Both parcelables go into an inner bundle, which is itself stored under
            // CUSTOM_CONFIGURATION; create reads back both levels with that key.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            // The mapper extra is added only when one is set.
            scannerConfiguration.nativeParams.formattedDataMapper?.let {
                intent.putExtra(FORMATTED_DATA_MAPPER, it)
            }

            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

    }
}
