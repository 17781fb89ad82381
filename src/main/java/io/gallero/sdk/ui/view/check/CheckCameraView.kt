/*
 * A camera view for snapping checks: it shows the live preview with a finder overlay, a flash
 * toggle, a hint, a progress state and a camera permission placeholder. attachViewModel stores the
 * view model, attaches a FennoNex frame handler and an auto-snapping controller to the camera, and
 * then collects the view model's flows to drive preview, flash, frame analysis, auto-snapping,
 * hint and progress. Camera callbacks send scan results and snapped pictures back to the view
 * model. Every collection runs in the lifecycle scope of the view tree's lifecycle owner; if no
 * owner is found, nothing is collected. The view model must be attached before any click or
 * camera-open event, because both read the lateinit viewModel.
 */
package io.gallero.sdk.ui.view.check

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import autosnapping.AutoSnappingCallback
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraModule
import camera.CameraPreviewMode
import camera.PictureCallbackBase
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.check.CheckAutoSnappingController
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.FennoNexFrameHandler
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.check.databinding.GalleroSdkCheckCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Several members are lateinit and are set only by attachViewModel and attachPermissionViewModel,
 * so reading them earlier throws UninitializedPropertyAccessException.
 */
class CheckCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IFennoNexView {

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        /**
         * Passed to the finder overlay in initCameraView as the only required ratio, 8.5 by 4.5.
         */
        private val DEFAULT_CHECK_ASPECT_RATIO = AspectRatio(8.5, 4.5)
    }
    
    internal var binding: GalleroSdkCheckCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    private lateinit var viewModel: IFennoNexView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: FennoNexFrameHandler
    private lateinit var autoSnappingController: CheckAutoSnappingController
    /**
     * Called whenever the controller auto-snaps; its return value is ignored.
     */
    var snappingCallback: AutoSnappingCallback? = null

    /**
     * The click listeners read lateinit view models, so a tap before the matching attach call
     * throws. The flash button is made invisible rather than gone, so it keeps its layout space on
     * devices without a flash.
     */
    init {
        binding =
            GalleroSdkCheckCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView

        with(binding) {
            cancelView.setOnClickListener { viewModel.onCancelClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }
            
            permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
            flashBtn.isInvisible = !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

            // treat the toolbar as the top safe area of the finder overlay
            finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
        }
    }

    /**
     * Runs from the camera-open callback. The current flash value is applied again here because
     * updateFlashState skips its work while cameraOpened is false.
     */
    private fun onCameraOpenInit() {
        with(binding) {
            galleroCameraView.setShutterSound(false)
            galleroCameraView.continuousFocus()
            updateFlashState(viewModel.flash.value)
        }
    }

    /**
     * Flash is turned off right after a capture, before the image bytes go to the view model.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        binding.galleroCameraView.useFlash(false)
        viewModel.onCheckSnapped(image, captureInfo)
    }
    
    /**
     * Each scan result is forwarded to onCheckScanned, and the handler always returns false.
     * Auto-snapping starts disabled; the captureHighResolutionImage flow turns it on later.
     */
    private fun setFennoNex(scanner: FennoNex) {
        frameHandler = FennoNexFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler { result ->
            viewModel.onCheckScanned(result)
            false
        }

        autoSnappingController =
            CheckAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
        // The controller always receives false, whatever the outer snappingCallback does or
        // whether it is null.
        autoSnappingController.autoSnappingCallback = object: AutoSnappingCallback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                return false
            }
        }
        autoSnappingController.setEnabled(false)
    }

    /**
     * Without a lifecycle owner the permission placeholder is never updated.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        this.findViewTreeLifecycleOwner()?. let { lifecycleOwner ->
            viewModel.cameraPermissionGranted
                .onEach(::updateCameraPermissionView)
                .launchIn(lifecycleOwner.lifecycleScope)
        }
    }
    
    private fun subscribeViews(viewModel: IFennoNexView.ViewModel) {
        this.findViewTreeLifecycleOwner()?. let { lifecycleOwner ->
            viewModel.cameraOpened
                .onEach {
                    if (it) binding.galleroCameraView.onResume()
                    else binding.galleroCameraView.onPause()
                }.launchIn(lifecycleOwner.lifecycleScope)

            viewModel.flash
                .onEach(::updateFlashState)
                .launchIn(lifecycleOwner.lifecycleScope)

            // When this is true, auto-snapping is enabled and the frame handler does not return
            // the frame on success. When it is false, the frame handler returns the frame and
            // auto-snapping stays off.
            viewModel.captureHighResolutionImage
                .onEach { captureHighResolution ->
                    frameHandler.returnFrameOnSuccess = !captureHighResolution
                    autoSnappingController.setEnabled(captureHighResolution)
                }.launchIn(lifecycleOwner.lifecycleScope)
            
            // An empty hint hides the hint view instead of showing a blank label.
            viewModel.hint.onEach {
                with(binding) {
                    hint.isVisible = it.isNotEmpty()
                    hint.text = it
                }
            }.launchIn(lifecycleOwner.lifecycleScope)
            
            // Both this flow and pictureProcessing set frameHandler's enabled state, so the last
            // emission wins. For example, pictureProcessing switching to false re-enables frame
            // analysis even if shouldProcessFrames last emitted false.
            viewModel.shouldProcessFrames
                .onEach { frameHandler.setEnabled(it) }
                .launchIn(lifecycleOwner.lifecycleScope)

            viewModel.pictureProcessing.onEach {
                with(binding) {
                    progressView.isVisible = it
                    flashBtn.isEnabled = !it

                    // While a picture is processed, analysis and auto-snapping stop and the
                    // preview is frozen under a progress animation.
                    if (it) {
                        frameHandler.setEnabled(false)
                        autoSnappingController.setEnabled(false)

                        galleroCameraView.stopPreview()
                        fadeAnimationView.startProgressAnimation()

                    } else {
                        fadeAnimationView.stopProgressAnimation()
                        frameHandler.setEnabled(true)
                        // Auto-snapping comes back only if high-resolution capture is currently
                        // requested, so the value set by the captureHighResolutionImage flow is
                        // kept.
                        autoSnappingController.setEnabled(viewModel.captureHighResolutionImage.value)
                        cameraTopToolbar.isVisible = true

                        galleroCameraView.continuousFocus()
                        galleroCameraView.startPreview()
                    }
                }
            }.launchIn(lifecycleOwner.lifecycleScope)
        }
    }
    
    /**
     * The placeholder is shown exactly when permission is not granted.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if(cameraPermissionGranted){
            permissionBinding.cameraPermissionView.isVisible = false
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }

    /**
     * Changes that arrive while the camera is closed only update nothing; onCameraOpenInit applies
     * the latest value once the camera opens.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            with(binding) {
                flashBtn.isChecked = flash
                galleroCameraView.useFlash(flash)
            }
        }
    }
    
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }
    
    /**
     * Order matters: viewModel must be set before the click listeners fire, and setFennoNex
     * must run before subscribeViews because the flows touch the lateinit frameHandler and
     * autoSnappingController.
     */
    override fun attachViewModel(viewModel: IFennoNexView.ViewModel) {
        this.viewModel = viewModel
        setFennoNex(viewModel.getFennoNex())
        subscribeViews(viewModel)
    }

    /**
     * The CameraX engine is bound to the view tree's lifecycle owner, if one exists. The picture
     * and camera-open callbacks are registered here, so captures and open events reach this view
     * only after this call.
     */
    internal fun initCameraView() {
        val currentEngine = CameraEngineHolder.currentEngine
        if (currentEngine is CameraEngine.CameraXEngine) {
            this.findViewTreeLifecycleOwner()?.also {
                binding.galleroCameraView.setLifecycleOwner(it)
            }
        }

        with(binding) {
            galleroCameraView.setPreviewMode(CameraPreviewMode.FIT_IN)
            finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_CHECK_ASPECT_RATIO))

            // capturing
            galleroCameraView.addPictureCallback(object : PictureCallbackBase() {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@CheckCameraView.onPictureTaken(image, captureInfo)
                }
            })

            galleroCameraView.setCameraOpenCallback {
                onCameraOpenInit()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The insets listener is installed only on API 35 and above. It pads the toolbar down by
        // the system bar top inset, for example 0, 96, 0, 0 for a 96 px status bar, and consumes
        // the insets so child views do not apply them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
                val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, insets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * The camera is closed and the insets listener is cleared before the superclass detaches, so
     * no listener outlives the window.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onCloseCamera()

        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode makes no lock call, so the camera keeps its current orientation behavior.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    /**
     * Called after initCameraView, this replaces the FIT_IN mode set there.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
