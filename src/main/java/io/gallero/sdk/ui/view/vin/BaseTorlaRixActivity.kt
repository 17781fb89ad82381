/*
 * Runs the VIN scanner screen. It builds the camera view, routes both view models' navigation
 * events to one handler and applies the caller's JSON configuration. It then finishes with the
 * scanned result, a cancel or a licence outcome. Both view models come from the injected factory,
 * so factory must be set before either is first read. Permission state decides whether the camera
 * counts as opened, and it is re-checked on each resume and after a permission answer.
 */
package io.gallero.sdk.ui.view.vin

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.vin.configuration.TorlaRixJsonConfiguration
import io.gallero.sdk.ui.vin.R
import io.gallero.sdk.vin.TorlaRixResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseTorlaRixActivity : NFBaseActivity() {
    lateinit var factory: ViewModelProvider.Factory
    /**
     * viewModels is lazy and calls factoryProducer on first access. Reading this before factory is
     * set throws UninitializedPropertyAccessException.
     */
    private val viewModel: TorlaRixViewModel by viewModels(factoryProducer = { factory })
    private val permissionViewModel: PermissionViewModel by viewModels(factoryProducer = { factory })
    private lateinit var cameraView: TorlaRixCameraView

    override fun create(savedInstanceState: Bundle?) {
        setContentView(R.layout.gallero_sdk_activity_torla_rix)
        // The layout has to be set first; otherwise findViewById finds nothing and the non-null
        // assertion throws.
        cameraView = findViewById<TorlaRixCameraView>(R.id.torlaRixCameraView)!!
        super.onCreate(savedInstanceState)

        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        // The camera counts as opened only while the camera permission is granted.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)

        cameraView.initCameraView()
        // The configuration is applied before the view models are attached. A missing extra leaves
        // every default in place.
        intent.getParcelableExtra<TorlaRixJsonConfiguration>("CUSTOM_CONFIGURATION")?.let(::applyConfiguration)
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun applyConfiguration(config: TorlaRixJsonConfiguration) {
        config.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        config.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        config.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        config.cancelButtonTitle?.let { cameraView.binding.cancelView.text = it }
        config.enableCameraButtonTitle?.let { cameraView.permissionBinding.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { cameraView.permissionBinding.cameraPermissionDescription.text = it }
        config.finderTextHint?.let { cameraView.setFinderGuidance(it) }
        // Goes through setFlashEnabled, unlike the MRZ and text pattern helpers, which write the
        // flash flow directly.
        config.flashEnabled?.let { viewModel.setFlashEnabled(it) }
        config.significantShakeDelay?.let { cameraView.setSignificantShakeDelay(it) }
        config.topBarBackgroundColor?.let { cameraView.binding.cameraTopToolbar.setBackgroundColor(it.toColorInt()) }
    }

    private fun handleNavigation(event: Event) {
        // Events from both view models arrive here. VinScanned ends the screen with RESULT_OK, and
        // an event with no branch is ignored.
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is TorlaRixNavigationEvent.VinScanned -> finishWithResult(event.result)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun finishWithResult(result: TorlaRixResult) {
        // rtuResult is the key that TorlaRixActivity.ResultContract reads back for a RESULT_OK
        // answer.
        setResult(RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the one request code checked below reaches the permission view model; other codes
        // stop after the base handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request
        if (requestCode == 2726) permissionViewModel.cameraPermissionChanged()
    }

    override fun onResume() {
        super.onResume()
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // The view model is paused before the base onPause runs.
        viewModel.pause()
        super.onPause()
    }
}
