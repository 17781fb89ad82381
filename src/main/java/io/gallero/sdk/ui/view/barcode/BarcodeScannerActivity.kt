/*
 * create() reads the configuration bundle, applies it to the camera view and view model, then
 * collects both view models' navEvents and turns each into a result, a cancel or a permission
 * step. ResultContract and the companion are the launching side: newIntent packs the parameters
 * into a bundle, and parseResult reads the barcode extra and maps result codes to flags. onCreate
 * hands over to performOnCreate, and the setup itself is in create(). A found result is returned
 * with RESULT_OK and closed in onStop after the screen finishes.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.BarcodeUiResources
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.TerminateCondition
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Barcode scanner screen; launched with a BarcodeScannerConfiguration, it returns the first
 * barcodes found (or the one picked in the selection overlay) as a Result.
 */
class BarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * Holds what parseResult derives; the flags come from the result code and the timeout extra.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
    ) : GalleroActivityResult<BarcodeScannerResult>, AutoCancellableResult

    /**
     * For the activity result APIs: launch with a configuration, receive a Result.
     */
    class ResultContract : ActivityResultContract<BarcodeScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent = newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The barcode is read only for RESULT_OK with data; a cancel, timeout or licence
            // failure gives a null result.
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Parcelable>("rtuResult") as BarcodeScannerResult? else null
            // Example: a timeout returns RESULT_CANCELED with the timeout extra, so result is null
            // and isAutoCancelledByTimeout is true.
            return Result(
                resultCode, rtuResult,
                resultCode == NFBaseActivity.RESULT_LICENSE_INVALID,
                resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED,
                intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false,
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(context: Context, configuration: BarcodeScannerConfiguration): Intent =
            Intent(context, BarcodeScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                // The outer extra and the inner JSON entry share the key CUSTOM_CONFIGURATION;
                // create() reads both entries back by these names.
                putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            })

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    private val configHelper = BarcodeCameraConfigurationHelper()

    /**
     * Kept so it can be closed in onStop, after setResult has put it into the result intent.
     */
    private var resultToRelease: BarcodeScannerResult? = null

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun provideLayoutId() = BarcodeUiResources.layout.gallero_sdk_activity_barcode_camera

    override fun initDependencies() {
        // Builds the barcode component on top of the application's SDK component and injects this
        // activity.
        DaggerBarcodeCameraComponent.builder().barcodeModule(BarcodeModule())
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        // Without the bundle or its JSON entry no configuration is set on the helper.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let {
            // The native configuration is read only with a JSON configuration.
            val jsonConf = it.getParcelable<BarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (jsonConf != null) {
                configHelper.setConfiguration(jsonConf, it.getParcelable<BarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION"))
            }
        }

        // The base onCreate sets the layout, so findViewById below finds the camera view; the
        // configuration is read before it.
        super.onCreate(savedInstanceState)

        barcodeCameraView = findViewById<BarcodeCameraView>(BarcodeUiResources.Id.barcodeCameraView)!!
        barcodeCameraView.initCameraView()
        // Applied before onStart attaches the view models and before the camera opens, which is
        // when the view model builds the scanner configuration.
        configHelper.applyConfiguration(barcodeCameraView, cameraViewModel)
        beeper.setBleepEnabled(configHelper.playSuccessBeep)

        // Collected on lifecycleScope; events sent before collection starts wait in the router's
        // unlimited channel.
        cameraViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
    }

    private fun handleNavigation(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> finishWithResult(event.result)
            is BarcodeNavigationEvents.BarcodesSelected -> finishWithResult(BarcodeScannerResult(event.selected, true))
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
            CommonNavigationEvent.Cancel -> onCancelScanning()
            CommonNavigationEvent.InvalidLicense -> onCancelScanningLicenseInvalid()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun finishWithResult(result: BarcodeScannerResult) {
        // Events arriving after finish() are ignored, so only the first result is set and beeped.
        if (isFinishing) return
        beeper.playBleepSound()
        // Closed once the screen stops, after the result has been handed out.
        resultToRelease = result
        setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the camera request code is forwarded to the permission view model.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request code
        if (requestCode == 2726) permissionViewModel.cameraPermissionChanged()
    }

    override fun onStop() {
        // Set only in finishWithResult, so this closes the result once the finished screen stops;
        // on ordinary stops it is null.
        resultToRelease?.close()
        resultToRelease = null
        // The base onStop releases the beeper and pauses the camera view model.
        super.onStop()
    }
}
