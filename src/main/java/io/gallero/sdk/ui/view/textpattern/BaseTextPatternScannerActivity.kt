/*
 * Runs the text pattern scanner screen: it reads an optional configuration from the launching
 * Intent, builds the camera view, applies the configuration, and ends with a scanned step result
 * or a cancel. Events from both view models pass through one dispatcher. factory must be assigned
 * before either view model is first used.
 */
package io.gallero.sdk.ui.view.textpattern

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkActivityTextPatternScannerCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfigurationHelper
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider

abstract class BaseTextPatternScannerActivity : NFBaseActivity()  {

    private val configurationHelper: TextPatternScannerConfigurationHelper = TextPatternScannerConfigurationHelper()
    private lateinit var binding: GalleroSdkActivityTextPatternScannerCameraBinding

    /**
     * Both viewModels delegates read this lazily on first access, and if it is still unassigned at
     * that point, the lateinit access throws.
     */
    lateinit var factory: ViewModelProvider.Factory
    val viewModel by viewModels<TextPatternScannerCameraViewModel> { factory }
    private val permissionViewModel by viewModels<PermissionViewModel> { factory }
    private lateinit var textPatternCameraView: TextPatternCameraView

    /**
     * Relies on textPatternCameraView, so it may only run after create has assigned the view.
     */
    private fun applyConfiguration(viewModel: TextPatternScannerCameraViewModel) =
        configurationHelper.applyConfigurationValue(
            viewModel = viewModel,
            view = textPatternCameraView,
            scanner = viewModel.scanner,
            activity = this@BaseTextPatternScannerActivity
        )

    /**
     * Puts the result under rtuResult as a one-element array.
     */
    private fun buildResultIntent(result: TextPatternScannerStepResult): Intent {
        val finishIntent = Intent().also {
            it.putExtra("rtuResult", arrayOf(result))
        }

        return finishIntent
    }

    fun finishWithResult(result: TextPatternScannerStepResult) {
        setResult(RESULT_OK, buildResultIntent(result))
        finish()
    }

    /**
     * Events of any other type are ignored.
     */
    private fun handleNavigation(navigationEvent: Event): Unit = when (navigationEvent) {
        is CommonNavigationEvent.Cancel -> cancel()
        is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        is TextPatternScannerNavigationEvent.TextPatternScannerStepScanned -> finishWithResult(navigationEvent.stepResult)
        is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {}
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request code
        if (requestCode == 2726) {
            // Lets the permission view model re-check the camera permission once the system dialog
            // has answered.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * If the CUSTOM_CONFIGURATION bundle or its JSON entry is missing, no configuration is set on
     * the helper. The native entry is read only when the JSON entry exists, and it may itself be
     * null.
     */
    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get and parse bundle
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            // get json configuration
            bundle.getParcelable<TextPatternScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { config ->
                // get native configuration
                val nativeConfig =
                    bundle.getParcelable<TextPatternScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")

                // set it to configHelper
                configurationHelper.setConfiguration(config, nativeConfig)
            }
        }

        // create view
        binding = GalleroSdkActivityTextPatternScannerCameraBinding.inflate(layoutInflater)
        // The view must exist before applyConfiguration below, which passes it to the helper.
        textPatternCameraView = binding.textPatternScannerCameraView.apply { initCameraView() }
        setContentView(binding.root)

        // Mirrors the permission state into cameraOpened. These collectors run in lifecycleScope
        // and stop when the activity is destroyed.
        permissionViewModel.cameraPermissionGranted.onEach {
            viewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)

        applyConfiguration(viewModel)

        // This check comes after the configuration is applied, and the log ties a failed check to
        // an empty step list. The early return keeps the view models from being attached to the
        // view.
        if (!viewModel.isInitialized()) {
            LoggerProvider.getLogger().e("TextPatternScanner",
                "TextPattern scanning was not initialized: steps are empty!",
            )

            finish()
            return
        }

        textPatternCameraView.apply {
            attachViewModel(viewModel)
            attachPermissionViewModel(permissionViewModel)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, so a permission change made while it was
        // hidden is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Pauses the view model before the superclass stop handling runs.
        viewModel.pause()
        super.onStop()
    }
}
