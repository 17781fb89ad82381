/*
 * Builds the MRZ scanning camera screen: it inflates a layout, wires its buttons to two view
 * models, and hands each scanned frame result to the camera view model. State mostly flows one
 * way, from the view model's flows into the camera view: cameraOpened resumes or pauses the
 * camera, stopNewFrames switches the frame handler, and flash drives the toggle and the torch.
 * attachViewModel must run before any cancel or flash click or camera-open callback, since those
 * read the lateinit cameraViewModel. Both subscriptions need a view tree lifecycle owner when they
 * are attached.
 */
package io.gallero.sdk.ui.view.mrz

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraModule
import camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzCameraViewBinding
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class MRZCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    MrzScannerFrameHandler.ResultHandler, IMRZCameraView {

    lateinit var cameraViewModel: IMRZCameraView.ViewModel
    lateinit var permissionViewModel: IPermissionViewModel

    private lateinit var mrzScannerFrameHandler: MrzScannerFrameHandler

    companion object {
        /**
         * The only ratio given to the finder overlay, width 296 to height 60, so the finder is
         * about 4.9 times wider than it is tall.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(296.0, 60.0)
    }

    /**
     * Subclasses may supply another layout, but it must contain a view with id cameraRootLayout,
     * or the !! below throws while the view is being built.
     */
    open val layoutRes: Int
        @LayoutRes
        get() = R.layout.gallero_sdk_mrz_camera_view

    /**
     * Inflation runs in this initializer, before the init block, so init can already use all three
     * bindings.
     */
    val cameraBinding: GalleroSdkMrzCameraViewBinding =
        LayoutInflater.from(context).inflate(layoutRes, this, true).findViewById<View>(R.id.cameraRootLayout)!!.let { GalleroSdkMrzCameraViewBinding.bind(it) }
    val descriptionBinding = GalleroSdkMrzDescriptionViewBinding.bind(cameraBinding.root)
    val permissionBinding = cameraBinding.cameraPermissionView

    /**
     * Runs through the callback set in initCameraView; updateFlashState only acts while
     * cameraOpened is true.
     */
    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value as Boolean)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun setMrzScanner(scanner: MrzScanner) {
        // The returned handler is kept so stopNewFrames can switch it on and off later; this view
        // receives its results through handle.
        mrzScannerFrameHandler = MrzScannerFrameHandler.attach(cameraBinding.galleroCameraView, scanner).apply {
            addResultHandler(this@MRZCameraView)
        }
    }

    private fun subscribePermissionViewModel(vm: IPermissionViewModel) {
        (findViewTreeLifecycleOwner())?.run {
            vm.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(lifecycleScope)
        }
    }

    private fun subscribeViews(vm: IMRZCameraView.ViewModel) {
        (findViewTreeLifecycleOwner())?.run {
            vm.cameraOpened.onEach {
                if (it) cameraBinding.galleroCameraView.onResume() else cameraBinding.galleroCameraView.onPause()
            }.launchIn(lifecycleScope)

            vm.stopNewFrames.onEach {
                // The value is inverted: true in stopNewFrames means frame handling is disabled.
                mrzScannerFrameHandler.enabled = !it
            }.launchIn(lifecycleScope)

            vm.flash.onEach {
                updateFlashState(it)
            }.launchIn(lifecycleScope)
        }
    }

    private fun updateFlashState(it: Boolean) {

        // While the camera is closed, flash changes are dropped, and doOnCameraOpened applies the
        // current value once the camera opens.
        if (cameraViewModel.cameraOpened.value as Boolean) {
            cameraBinding.flashBtn.isChecked = it
            cameraBinding.galleroCameraView.useFlash(it)
        }
    }

    override fun attachPermissionViewModel(vm: IPermissionViewModel) {
        this.permissionViewModel = vm
        subscribePermissionViewModel(vm)
    }

    override fun attachViewModel(vm: IMRZCameraView.ViewModel) {
        this.cameraViewModel = vm

        // This must come before subscribeViews, because the stopNewFrames collector writes the
        // lateinit mrzScannerFrameHandler.
        setMrzScanner(vm.scanner)
        subscribeViews(vm)
    }

    override fun handle(result: FrameResult): Boolean {
        cameraViewModel.mrzCodeScanned(result)
        // Returns false for every result after forwarding it to the view model.
        return false
    }

    fun initCameraView() {
        // A lifecycle owner is passed to the camera view only when the current engine is the
        // CameraX one.
        if (CameraEngineHolder.currentEngine is CameraEngine.CameraXEngine) {
            (findViewTreeLifecycleOwner())?.run {
                cameraBinding.galleroCameraView.setLifecycleOwner(this)
            }
        }
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN);
        cameraBinding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    init {
        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        cameraBinding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        cameraBinding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        cameraBinding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)
    }

    @SuppressLint("NewApi")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API 35 and above is the toolbar padded for the system bars here.
        val ENABLE_EDGE_TO_EDGE = Build.VERSION.SDK_INT >= 35
        if(ENABLE_EDGE_TO_EDGE) {
            // Keep the top toolbar below the system bars and consume the insets
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val systemBarsHeight = systemBars.top
                // Only the top inset is used; for example, a 24 px status bar gives the toolbar 24
                // px of top padding.
                cameraBinding.cameraTopToolbar.setPadding(0, systemBarsHeight, 0, 0)
                // Consuming the insets stops them from being passed on to child views.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The camera is closed before super, and the insets listener is cleared so a later attach
        // starts fresh.
        cameraBinding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode : CameraPreviewMode){
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Open so subclasses can change how the permission prompt is shown.
     */
    open fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }
}
