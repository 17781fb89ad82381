/*
 * Runs the MRZ camera screen and returns a scanned result to the caller. An optional configuration
 * bundle from the launching intent is applied first, then the layout is inflated and both view
 * models are attached to the camera view. Camera permission state is forwarded into the camera
 * view model, and navigation events from both view models are sent to one handler. A scan plays a
 * beep and finishes with RESULT_OK, carrying the result under "rtuResult". The returned result is
 * kept until onStop closes it.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationHelper
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.SoundControllerImpl
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class BaseMRZScannerActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityMrzCameraBinding

    /**
     * The viewModels delegates read this only on first access, which happens in create, so it must
     * be assigned before create runs.
     */
    lateinit var factory: ViewModelProvider.Factory

    private val mrzCameraViewModel by viewModels<MrzCameraViewModel>(
        factoryProducer = { factory }
    )

    private val permissionViewModel by viewModels<PermissionViewModel>(
        factoryProducer = { factory }
    )

    private var resultToRelease: MrzScannerResult? = null

    private val soundController: SoundController by lazy { SoundControllerImpl(this) }

    private val configHelper = MRZScannerConfigurationHelper()

    private fun buildResultIntent(result: MrzScannerResult): Intent {
        // Kept so that onStop can close the result after it has been handed to the caller.
        resultToRelease=result
        return Intent().apply{
            putExtra("rtuResult", result)
        }
    }

    private fun finishWithResult(result: MrzScannerResult) {
        // The beep is played before the result is set and the activity is finished.
        lifecycleScope.launch {
            soundController.playBleepSound()
            setResult(Activity.RESULT_OK, buildResultIntent(result))
            finish()
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        (intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let {
            val jsonConf =
                it.getParcelable<MrzScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (jsonConf != null) {
                val nativeConf =
                    it.getParcelable<MrzScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configHelper.setConfiguration(jsonConf, nativeConf)
            }else null
        })

        binding = GalleroSdkActivityMrzCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        binding.mrzCameraView.initCameraView()


        // Each permission change updates cameraOpened, so the camera view only sees the camera as
        // open while permission is granted.
        permissionViewModel.cameraPermissionGranted
            .onEach { mrzCameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        mrzCameraViewModel.navEvents.onEach(::handleNavigation)
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach(::handleNavigation)
            .launchIn(lifecycleScope)

        // This runs after the intent configuration has been stored, so custom settings reach the
        // binding and the view model, and playSuccessBeep reflects them.
        configHelper.applyConfiguration(
            this,
            binding,
            mrzCameraViewModel
        )
        soundController.setBleepEnabled(configHelper.playSuccessBeep)
        binding.mrzCameraView.attachViewModel(mrzCameraViewModel)
        binding.mrzCameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Events not listed here are ignored.
        when (navigationEvent) {
            CommonNavigationEvent.Cancel -> cancel()
            is MrzNavigationEvent.MrzScanned -> finishWithResult(navigationEvent.mrzScannerResult)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request code
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // The permission is checked again on every start, so a change made in system settings is
        // picked up on return.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        soundController.release()
        mrzCameraViewModel.pause()
        resultToRelease?.close()
        // Cleared so that a later onStop does not close the same result twice.
        resultToRelease=null
        super.onStop()
    }



}
