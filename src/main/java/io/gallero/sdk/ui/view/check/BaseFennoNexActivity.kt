/*
 * Runs a check-scanning camera screen. create reads an optional custom configuration from the
 * intent, inflates the layout and sends navigation events from both view models to
 * handleNavigation, which cancels, asks for camera permission, or returns a scanned result and
 * finishes. Camera permission state flows from the permission view model into the check view
 * model's cameraOpened value. The guidance strings and configuration are applied before both view
 * models are attached to the camera view. A returned result is kept until onStop, when it is
 * closed.
 */
package io.gallero.sdk.ui.view.check

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import autosnapping.AutoSnappingCallback
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.check.databinding.GalleroSdkActivityCheckCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfigurationHelper
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfigurationParams
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseFennoNexActivity : NFBaseActivity() {
    private val configurationHelper = FennoNexConfigurationHelper()
    private lateinit var binding: GalleroSdkActivityCheckCameraBinding
    /**
     * Must be assigned before create runs. The viewModels delegates call factoryProducer lazily on
     * first access, which happens in create, and both view models are built by this same factory.
     */
    lateinit var factory: ViewModelProvider.Factory
    private val viewModel: CheckCameraViewModel by viewModels(factoryProducer = { factory })
    private val permissionViewModel: PermissionViewModel by viewModels(factoryProducer = { factory })

    /**
     * Holds the result that was put into the result intent, so it can be closed in onStop rather
     * than right after finish.
     */
    private var resultToRelease: CheckScanningResult? = null

    override fun create(savedInstanceState: Bundle?) {
        // The JSON configuration is applied only when both the bundle and its parcelable are
        // present. The native configuration may be null and is passed on as it is.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundle != null) {
            val jsonConfiguration =
                bundle.getParcelable<FennoNexJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (jsonConfiguration != null) {
                val nativeConfig =
                    bundle.getParcelable<FennoNexNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configurationHelper.setConfiguration(jsonConfiguration, nativeConfig)
            }
        }

        binding = GalleroSdkActivityCheckCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        // Each permission update is copied into cameraOpened, so the check view model's camera
        // state follows the granted state.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)

        binding.checkCameraView.initCameraView()
        binding.checkCameraView.snappingCallback = (object : AutoSnappingCallback {
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        })

        readDefaultValues()

        applyConfiguration()
        binding.checkCameraView.attachViewModel(viewModel)
        binding.checkCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStop() {
        super.onStop()
        // The safe call makes this a no-op when nothing was scanned. Clearing the field afterwards
        // means a later onStop does not close the same result twice.
        resultToRelease?.close()
        resultToRelease = null
    }

    override fun onPause() {
        viewModel.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked again on every resume. Any resulting events reach handleNavigation
        // through the collectors started in create.
        permissionViewModel.checkPermission()
    }

    /**
     * Handles events from both view models' flows. Any event type not listed falls into the empty
     * branch and is ignored.
     */
    private fun handleNavigation(navigationEvent: Event) = when (navigationEvent) {
        is CommonNavigationEvent.Cancel -> cancel()
        is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        is CheckNavigationEvent.CheckScanned -> processScannedResult(navigationEvent.rtuResult)
        is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {
        }
    }

    /**
     * Stores the result for release in onStop, returns it under the "rtuResult" extra with
     * RESULT_OK, and then finishes the activity.
     */
    private fun processScannedResult(result: CheckScanningResult) {
        resultToRelease = result
        val intent = Intent().apply {
            putExtra("rtuResult", result)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun applyConfiguration() {
        for (param in FennoNexConfigurationParams.values()) {
            configurationHelper.applyConfigurationValue(viewModel, binding.checkCameraView, this)
        }
    }

    /**
     * Loads four localized guidance strings into the view model. Note that the
     * CheckUserGuidanceStrings constructor receives capturing before processing, which is not the
     * order in which they are read.
     */
    private fun readDefaultValues() {
        val startScanning = getString(R.string.gallero_sdk_check_start_scanning)
        val scanning = getString(R.string.gallero_sdk_check_scanning)
        val processing = getString(R.string.gallero_sdk_check_processing)
        val capturing = getString(R.string.gallero_sdk_check_capturing)
        viewModel.hintValues = (
            CheckUserGuidanceStrings(startScanning, scanning, capturing, processing)
        )
    }
}
