/*
 * Runs the single-page document scanner on top of NFBaseActivity. create reads an optional
 * configuration bundle, turns the finder JSON into the document scanner's JSON by a Gson round
 * trip, builds the camera layout and attaches two view models to it. Navigation events from both
 * view models go through one dispatcher, which maps them to cancel, licence failure, permission
 * requests or the subclass's closeSnapping. The factory must be set by initDependencies before
 * create runs, because both view models are built lazily from it. onStart re-checks the camera
 * permission and onStop pauses the camera.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the single-page (finder) document scanner: the document scanner's camera screen and view
 * model in single-page mode. The finder configuration shares its keys with the document scanner's,
 * so it is applied through the same helper.
 */
abstract class BaseFinderDocumentScannerActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityCameraBinding

    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel: DocumentScannerCameraViewModel by viewModels { factory }

    val permissionViewModel: PermissionViewModel by viewModels { factory }

    private val configurationHelper = DocumentScannerConfigurationHelper()

    /**
     * Handles events from either view model. The when has no else branch, so any other event is
     * ignored.
     */
    private fun proceedNavigationEvent(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    override fun create(savedInstanceState: Bundle?) {
        // The configuration is optional. Without the bundle or the parcelable, setConfiguration is
        // skipped and applyConfiguration below works with whatever the helper already holds.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<FinderDocumentScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                val gson = GsonHelper.prepareGson()
                val native = bundle.getParcelable<FinderDocumentScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                // The finder JSON is written out and read back as
                // DocumentScannerJsonConfiguration. Gson ignores keys that class lacks, so only
                // the shared keys carry over. The native part is rebuilt from just its shutter
                // sound and hardware snap button.
                configurationHelper.setConfiguration(
                    gson.fromJson(gson.toJson(it), DocumentScannerJsonConfiguration::class.java),
                    native?.let { n -> DocumentScannerNativeConfiguration(n.shutterSoundEnabled, n.hardwareSnapButton) }
                )
            }
        }

        binding = GalleroSdkActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Called here rather than first because performOnCreate leaves the framework's onCreate to
        // create.
        super.onCreate(savedInstanceState)
        binding.cameraView.initCameraView()

        // cameraOpened follows the permission flag, true or false, for as long as lifecycleScope
        // lives.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { proceedNavigationEvent(it) }.launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach { proceedNavigationEvent(it) }.launchIn(lifecycleScope)

        // Runs before multiPage is forced off below, so a multi-page value from the configuration
        // cannot take effect.
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)
        // One page only: the first snapped page closes the screen.
        cameraViewModel.multiPage.value = false
        // Hiding the toggle keeps the user from switching multi-page back on.
        binding.cameraView.binding.multiPageBtn.visibility = android.view.View.GONE
        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    /**
     * A force close with keepResult lands here: the view model closes with the snapped page, or
     * cancels when there is none.
     */
    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }

    /**
     * Back goes through the view model so the draft pages are removed before the Cancel event
     * closes the screen.
     */
    override fun onBackPressed() {
        cameraViewModel.onCancelClicked()
    }

    /**
     * Only the configured hardware snap key is consumed; every other key keeps the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        cameraViewModel.onKeyEvent(keyCode) || super.onKeyDown(keyCode, event)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 2726 reach the permission view model.
        if (requestCode == 2726) permissionViewModel.cameraPermissionChanged()
    }

    override fun onStart() {
        super.onStart()
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        // This only sets cameraOpened to false. It becomes true again only through the permission
        // flow collected in create.
        cameraViewModel.pause()
    }
}
