/*
 * Hosts the camera preview, finder overlay, toolbar and permission placeholder for scanning
 * medical certificates, and links them to a view model and a permission view model. The
 * constructor inflates the layout and sizes the finder from the screen orientation, and the click
 * listeners it registers read the view models, so both must be attached before any button is
 * tapped. attachViewModel builds a frame handler and an auto-snapping controller on the camera
 * view, then collects the view model's flows in the view tree's lifecycle scope to drive preview,
 * flash, hint and processing state. initCameraView registers the picture and camera-open
 * callbacks; each taken picture switches the flash off and is handed to the view model.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import autosnapping.AutoSnappingCallback
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraModule
import camera.CameraPreviewMode
import camera.PictureCallbackBase
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.mc.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mc.MedicalCertificateFrameHandler
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.mc.IMedicalCertificateScannerView.ViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MedicalCertificateCameraView : FrameLayout, IMedicalCertificateScannerView {

    companion object {
        /**
         * Side lengths of the finder ratio: portrait uses width 3 to height 4, landscape uses 4 to
         * 3.
         */
        const val BIGGER_SIZE = 4.0
        const val SMALLER_SIZE = 3.0
    }

    internal lateinit var binding: GalleroSdkMcCameraViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Assigned only in setMedicalCertificateScanner, so the flow collectors that touch it depend
     * on attachViewModel having run first.
     */
    private lateinit var frameHandler: MedicalCertificateFrameHandler
    private lateinit var autoSnappingController: MedicalCertificateAutoSnappingController

    /**
     * Read by the button listeners, doOnCameraOpened and updateFlashState; using any of them
     * before attachViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Notified on every auto-snap; its return value is ignored.
     */
    var snappingCallback: AutoSnappingCallback? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        binding = GalleroSdkMcCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView

        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        val isPortraitMode = (context as Activity).resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // Example: in portrait this is AspectRatio(3.0, 4.0), so the overlay and inner finder both
        // require a 3:4 shape.
        val defaultRatio = if (isPortraitMode) AspectRatio(SMALLER_SIZE, BIGGER_SIZE) else AspectRatio(BIGGER_SIZE, SMALLER_SIZE)

        binding.finderOverlay.setRequiredAspectRatios(listOf(defaultRatio))
        (binding.innerFinder.layoutParams as ConstraintLayout.LayoutParams).also {
            // Yields for example "3.0:4.0", which ConstraintLayout reads as width:height;
            // reassigning layoutParams makes the change take effect.
            it.dimensionRatio = "${defaultRatio.width}:${defaultRatio.height}"
            binding.innerFinder.layoutParams = it
        }
        // initialisation
        binding.cancelBtn.setOnClickListener {
            viewModel.onCancelClicked()
        }
        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // if device has no flash, hide the flash button
        val hasFlash: Boolean = context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE keeps the button's space so the toolbar layout does not shift.
        binding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    /**
     * Runs from the camera-open callback set in initCameraView; flash can only be applied once the
     * camera is open, so the stored flash value is reapplied here.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView!!.setShutterSound(enabled = false)
        updateFlashState(enabled = viewModel.flash.value!!)
        binding.galleroCameraView!!.continuousFocus()
    }

    private fun onPictureTaken(
        image: ByteArray,
        captureInfo: CaptureInfo
    ) {
        // The flash is switched off after each capture, and the picture is then passed on for
        // processing.
        binding.galleroCameraView!!.useFlash(false) //to turn off the flashlight
        viewModel.medicalCertificateSnapped(image, captureInfo)
    }

    private fun setMedicalCertificateScanner(scanner: MedicalCertificateScanner) {
        frameHandler = MedicalCertificateFrameHandler.attach(
            cameraView = binding.galleroCameraView!!, medicalCertificateScanner = scanner
        )
        // Each detection result is forwarded to the view model; returning false leaves it
        // available to other result handlers.
        frameHandler.addResultHandler { result ->
            viewModel.onResult(result)
            false // do NOT consume the result
        }
        autoSnappingController = MedicalCertificateAutoSnappingController.attach(
            cameraView = binding.galleroCameraView!!,
            detectionHandler = frameHandler
        )
        // The wrapper returns false whatever the outer callback does.
        autoSnappingController.autoSnappingCallback = (
            object : AutoSnappingCallback {
                override fun onAutoSnapping(): Boolean {
                    snappingCallback?.onAutoSnapping()
                    return false
                }
            }
        )
    }

    private fun subscribePermissionViewModel(permissionViewModel: IPermissionViewModel) {
        // If the view has no lifecycle owner yet, nothing is collected; collection ends when the
        // owner's lifecycle scope is cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let {
            permissionViewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(it)
        }
    }

    private fun subscribeViews(viewModel: ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let {
            // Resumes or pauses the camera view to follow the view model's open state.
            viewModel.cameraOpened.onEach { isOpened ->
                if (isOpened) binding.galleroCameraView!!.onResume()
                else binding.galleroCameraView!!.onPause()
            }.launchIn(it)
            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(it)
            viewModel.hint.onEach { hint ->
                binding.hint.apply {
                    // An empty hint hides the label with GONE so it takes no space.
                    visibility = if (hint.isNotEmpty()) View.VISIBLE else View.GONE
                    text = hint
                }
            }.launchIn(it)
            // pictureProcessing also toggles the frame handler, so whichever of the two emits last
            // decides whether frames are processed.
            viewModel.shouldProcessFrames.onEach { shouldProcessFrames ->
                frameHandler.setEnabled(
                    shouldProcessFrames
                )
            }.launchIn(it)
            viewModel.pictureProcessing.onEach { pictureProcessing ->
                binding.progressView.visibility =
                    if (pictureProcessing) View.VISIBLE else View.GONE
                binding.flashBtn.isEnabled = !pictureProcessing
                // While a picture is processed, detection and auto-snapping stop along with the
                // preview, so no second capture starts; the else branch re-enables them and
                // restarts preview with continuous focus.
                if (pictureProcessing) {
                    frameHandler.setEnabled(false)
                    autoSnappingController.setEnabled(false)
                    binding.galleroCameraView.stopPreview()
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                    frameHandler.setEnabled(true)
                    autoSnappingController.setEnabled(true)
                    binding.cameraTopToolbar.visibility = VISIBLE
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }
            }.launchIn(it)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) permissionBinding.cameraPermissionView.visibility = GONE
        else permissionBinding.cameraPermissionView.visibility = VISIBLE
    }

    /**
     * Flash changes are ignored until the camera is open; doOnCameraOpened reapplies the value
     * once it is.
     */
    private fun updateFlashState(enabled: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = enabled
            binding.galleroCameraView.useFlash(enabled)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * The scanner is set before the flows are subscribed because the collectors use frameHandler
     * and autoSnappingController.
     */
    override fun attachViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
        this.setMedicalCertificateScanner(viewModel.scanner)
        this.subscribeViews(viewModel)
    }

    /**
     * The CameraX engine is given the view tree's lifecycle owner, which exists only once the view
     * is attached; otherwise this step is skipped.
     */
    internal fun initCameraView() {
        if (CameraEngineHolder.currentEngine is CameraEngine.CameraXEngine) {
            findViewTreeLifecycleOwner()?.let {
                binding.galleroCameraView.setLifecycleOwner(it)
            }
        }
        // Sets FILL_IN, so any mode set earlier through setCameraPreviewMode is replaced; call
        // that method after this one.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.addPictureCallback(object : PictureCallbackBase() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@MedicalCertificateCameraView.onPictureTaken(image, captureInfo)
            }
        })
        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On API 35 and above, the toolbar is padded by the top system-bar inset, and the insets
        // are consumed so child views do not apply them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this@MedicalCertificateCameraView) { _, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, bars.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * The camera is closed and the insets listener removed before the superclass detaches the
     * view.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this@MedicalCertificateCameraView, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        this.binding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     * Any other mode leaves the camera's orientation lock unchanged.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> {
                this.binding.galleroCameraView.lockToPortrait(true)
            }

            CameraOrientationMode.LANDSCAPE -> {
                this.binding.galleroCameraView.lockToLandscape(true)
            }

            else -> { /* nothing */
            }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
