package io.gallero.sdk.ui.view.mc

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.mc.MedicalCertificateScanningResult
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseMedicalCertificateScannerActivity : NFBaseActivity() {
    lateinit var factory: ViewModelProvider.Factory
    private val viewModel: MedicalCertificateCameraViewModel by viewModels(factoryProducer = { factory })
    private val permissionViewModel: PermissionViewModel by viewModels(factoryProducer = { factory })
    private lateinit var cameraView: MedicalCertificateCameraView
    private var resultToRelease: MedicalCertificateScanningResult? = null

    override fun create(savedInstanceState: Bundle?) {
        setContentView(R.layout.gallero_sdk_activity_mc_camera)
        cameraView = findViewById<MedicalCertificateCameraView>(R.id.mcCameraView)!!
        super.onCreate(savedInstanceState)

        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        // The camera counts as opened only while the camera permission is granted.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)

        cameraView.initCameraView()
        intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<MedicalCertificateScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            ?.let(::applyConfiguration)
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun applyConfiguration(config: MedicalCertificateScannerJsonConfiguration) {
        config.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        config.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        config.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        config.cancelButtonTitle?.let { cameraView.binding.cancelBtn.text = it }
        config.enableCameraButtonTitle?.let { cameraView.permissionBinding.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { cameraView.permissionBinding.cameraPermissionDescription.text = it }
        config.userGuidanceStrings?.cameraOpen?.let { viewModel.hint.value = it }
        config.isFlashEnabled?.let { viewModel.flash.value = it }
        config.isRecognizePatientInfo?.let { viewModel.scanningParameters.isRecognizePatientInfoBox = it }
        config.returnCroppedDocumentImage?.let { viewModel.scanningParameters.isExtractCroppedImage = it }
        config.topBarBackgroundColor?.let { cameraView.binding.cameraTopToolbar.setBackgroundColor(it.toColorInt()) }
    }

    private fun handleNavigation(event: Event) {
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is MedicalCertificateNavigationEvent.Scanned -> finishWithResult(event.result)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun finishWithResult(result: MedicalCertificateScanningResult) {
        // The result stays open until the activity stops.
        resultToRelease = result
        setResult(RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request
        if (requestCode == 2726) permissionViewModel.cameraPermissionChanged()
    }

    override fun onResume() {
        super.onResume()
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        viewModel.pause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        resultToRelease?.close()
        resultToRelease = null
    }
}
