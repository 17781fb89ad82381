package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.SoundControllerImpl
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The base of the classic barcode screens: its onCreate sets the screen's layout
 * ([provideLayoutId]); the screen's create() finds [barcodeCameraView] in it and applies its
 * configuration, then the camera view gets the view models on the first start. The camera counts as opened while the
 * camera permission is granted; the permission is checked on every start.
 */
abstract class BaseBarcodeScannerActivity : NFBaseActivity() {

    lateinit var factory: ViewModelProvider.Factory

    protected lateinit var barcodeCameraView: BarcodeCameraView

    protected val cameraViewModel by viewModels<BarcodeCameraViewModel> { getFactory() }

    protected val permissionViewModel by viewModels<PermissionViewModel> { getFactory() }

    protected val beeper: SoundController by lazy { SoundControllerImpl(this) }

    abstract fun provideLayoutId(): Int

    @JvmName("viewModelFactory")
    fun getFactory(): ViewModelProvider.Factory = factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
    }

    private var viewModelsAttached = false

    override fun onStart() {
        super.onStart()
        if (!::factory.isInitialized) return
        // On the first start the screen's create() has set up the camera view; the view models
        // are attached before the permission check reports.
        if (!viewModelsAttached) {
            viewModelsAttached = true
            permissionViewModel.cameraPermissionGranted
                .onEach { cameraViewModel.cameraOpened.value = it }
                .launchIn(lifecycleScope)
            barcodeCameraView.attachViewModel(cameraViewModel)
            barcodeCameraView.attachPermissionViewModel(permissionViewModel)
        }
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        beeper.release()
        if (::factory.isInitialized) cameraViewModel.pause()
        super.onStop()
    }

    protected fun onCancelScanning() = cancel()

    protected fun onCancelScanningLicenseInvalid() = cancelWithInvalidLicense()

    /** Ends the screen as cancelled, marked as cancelled by the auto-cancel timeout. */
    protected fun onSnappingTimeout() {
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("CANCELLATION_REASON_TIMEOUT", true))
        finish()
    }

    interface AutoCancellableResult {
        /** True if the screen was cancelled by its auto-cancel timeout. */
        val isAutoCancelledByTimeout: Boolean
    }
}
