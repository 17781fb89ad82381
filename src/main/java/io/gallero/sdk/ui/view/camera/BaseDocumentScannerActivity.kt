/*
 * Hosts a camera screen: it reads optional configuration from the launching intent, inflates the
 * camera layout and connects two view models to the camera view. Navigation events from both view
 * models go through one dispatcher, which maps each event to a cancel, close, license or
 * permission action. Closing is left to subclasses. The permission view model's grant state drives
 * the camera view model's opened flag. Lifecycle callbacks are forwarded to the view models:
 * permission is checked on every start and the camera is paused on every stop.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base Document Scanner activity
 */
abstract class BaseDocumentScannerActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityCameraBinding

    /**
     * Must be assigned before either view model below is first read, because each lazy delegate
     * calls this factory on first access; create reads both.
     */
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel: DocumentScannerCameraViewModel by viewModels {
        factory
    }

    val permissionViewModel: PermissionViewModel by viewModels {
        factory
    }

    private val configurationHelper = DocumentScannerConfigurationHelper()

    /**
     * The when has no else branch, so events other than these five are dropped without any action.
     */
    private fun proceedNavigationEvent(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> {
                cancel()
            }
            is DocumentScannerNavigationEvent.CloseSnapping -> {
                closeSnapping(event)
            }
            CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }
            PermissionEvents.RequestCameraPermission -> {
                tryAskCameraPermission()
            }
            PermissionEvents.ShowCameraPermissionSetting -> {
                activateCameraPermission()
            }
        }
    }

    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    override fun create(savedInstanceState: Bundle?) {
        // Configuration is applied only when the bundle extra and its JSON configuration parcel
        // are both present; the native configuration parcel may be missing and is then passed as
        // null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<DocumentScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                val nativeConfiguration = bundle.getParcelable<DocumentScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configurationHelper.setConfiguration(it, nativeConfiguration)
            }
        }

        binding = GalleroSdkActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)
        binding.cameraView.initCameraView()

        // Collectors are launched in lifecycleScope, so they end when the activity is destroyed.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)

        cameraViewModel.navEvents.onEach {
            proceedNavigationEvent(it)
        }.launchIn(lifecycleScope)

        // apply configuration
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)
        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }

    /**
     * Back is routed to the view model's cancel handler and super is not called, so the default
     * finish does not happen here.
     */
    override fun onBackPressed() {
        cameraViewModel.onCancelClicked()
    }

    /**
     * The camera view model sees each key first; default handling runs only when it returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (cameraViewModel.onKeyEvent(keyCode)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code triggers a permission recheck; results for other codes reach only
        // the superclass.
        if (requestCode == 2726)
            permissionViewModel.cameraPermissionChanged()
    }

    override fun onStart() {
        super.onStart()
        // Running the check on every start, not only in create, re-evaluates permission each time
        // the activity becomes visible again.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }
}
