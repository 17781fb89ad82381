/*
 * Runs the health insurance card camera screen. create inflates the layout and routes navigation
 * events from the scanner view model and the permission view model into one handler. It also
 * mirrors the permission state into cameraOpened, then applies the JSON and native configuration
 * before binding the camera view to both view models. A recognized card ends the activity with
 * RESULT_OK and the result under "rtuResult"; cancel, licence and permission events go to the base
 * activity's methods.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.ui.view.hic.configuration.toSdk
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseHealthInsuranceCardScannerActivity : NFBaseActivity() {
    /**
     * Shared by both view models and read only when one is first accessed, since viewModels is
     * lazy.
     */
    lateinit var factory: ViewModelProvider.Factory
    private val viewModel: HealthInsuranceCardCameraViewModel by viewModels(factoryProducer = { factory })
    private val permissionViewModel: PermissionViewModel by viewModels(factoryProducer = { factory })
    private lateinit var cameraView: HealthInsuranceCardCameraView

    override fun create(savedInstanceState: Bundle?) {
        setContentView(R.layout.gallero_sdk_activity_hic_camera)
        // Throws a NullPointerException if the layout lacks hicCameraView.
        cameraView = findViewById<HealthInsuranceCardCameraView>(R.id.hicCameraView)!!
        super.onCreate(savedInstanceState)

        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        // The camera counts as opened only while the camera permission is granted.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)

        // Called before any configuration setter reaches the view.
        cameraView.initCameraView()
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        bundle?.getParcelable<HealthInsuranceCardScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let(::applyConfiguration)
        // The native scanner configuration is set after the JSON recognizerParameters, so when
        // both exist its setConfiguration call comes last.
        bundle?.getParcelable<HealthInsuranceCardScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
            ?.configuration?.let { viewModel.scanner.setConfiguration(it) }
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * Each null field leaves the default; the rest go to the camera view, its bindings or the view
     * model.
     */
    private fun applyConfiguration(config: HealthInsuranceCardScannerJsonConfiguration) {
        config.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        config.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        config.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        config.cancelButtonTitle?.let { cameraView.cameraBinding.cancelView.text = it }
        config.enableCameraButtonTitle?.let { cameraView.permissionBinding.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { cameraView.permissionBinding.cameraPermissionDescription.text = it }
        // The hint serves both as the finder text and as the detection status shown by default.
        config.finderTextHint?.let {
            cameraView.detectionStatusDefaultText = it
            cameraView.descriptionBinding.finderDescription.text = it
        }
        config.detectionStatusFailedDetectionText?.let { cameraView.detectionStatusFailedDetectionText = it }
        config.detectionStatusFailedValidationText?.let { cameraView.detectionStatusFailedValidationText = it }
        config.detectionStatusSuccessText?.let { cameraView.detectionStatusSuccessText = it }
        // Sets the starting flash state, which onFlashClicked later toggles.
        config.flashEnabled?.let { viewModel.flash.value = it }
        config.recognizerParameters?.let { viewModel.scanner.setConfiguration(it.toSdk()) }
        config.topBarBackgroundColor?.let { cameraView.cameraBinding.cameraTopToolbar.setBackgroundColor(it.toColorInt()) }
    }

    /**
     * Events of other types from either view model are ignored.
     */
    private fun handleNavigation(event: Event) {
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is HealthInsuranceCardNavigationEvent.Scanned -> finishWithResult(event.result)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun finishWithResult(result: EuropeanHealthInsuranceCardRecognitionResult) {
        // rtuResult is the key HealthInsuranceCardScannerActivity.ResultContract reads back.
        setResult(RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    /**
     * Other request codes only reach super; the permission view model is told only of answers to
     * this one.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request
        if (requestCode == 2726) permissionViewModel.cameraPermissionChanged()
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked again on every resume, not only once after creation.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // cameraOpened is set false before super.onPause; in this class only the
        // cameraPermissionGranted collector in create sets it again.
        viewModel.pause()
        super.onPause()
    }
}
