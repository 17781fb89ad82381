/*
 * Hosts a camera preview with a fixed-height finder overlay, flash and cancel buttons, a hint text
 * and a camera-permission placeholder, and sends recognised frames to a view model.
 * attachViewModel ties a frame handler to the preview and the view model's scanner, registers this
 * view as its result handler, and subscribes to the view model's flows. Frames then come back
 * through handle, which a shake-pause check gates before they reach vinScanned. Both attach
 * methods subscribe through the view-tree lifecycle owner, so they must be called once the view is
 * in a hierarchy that has one. attachViewModel must also run before the camera opens, because the
 * open callback and the button handlers read viewModel.
 */
package io.gallero.sdk.ui.view.vin

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.vin.databinding.GalleroSdkTorlaRixCameraViewBinding
import io.gallero.sdk.ui.vin.databinding.GalleroSdkTorlaRixDescriptionViewBinding
import io.gallero.sdk.vin.TorlaRix
import io.gallero.sdk.vin.TorlaRixFrameHandler
import io.gallero.sdk.vin.TorlaRixResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TorlaRixCameraView(
    context: Context,
    attrs: AttributeSet,
) :
    FrameLayout(context, attrs),
    ITorlaRixCameraView,
    TorlaRixFrameHandler.ResultHandler {
    /**
     * Gates frame delivery in handle. It is resumed and paused with window attach and detach, and
     * its delay comes from setSignificantShakeDelay.
     */
    private val pauseController = ShakePauseController(context)

    internal var binding: GalleroSdkTorlaRixCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal var descriptionBinding: GalleroSdkTorlaRixDescriptionViewBinding

    /**
     * Assigned only in setTorlaRix, so the stopNewFrames subscription and handle need
     * attachViewModel to have run first.
     */
    private lateinit var frameHandler: TorlaRixFrameHandler

    private lateinit var viewModel: ITorlaRixCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    private var scanner: TorlaRix? = null

    init {
        binding = GalleroSdkTorlaRixCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

        permissionBinding = binding.cameraPermissionView
        permissionBinding.enableCameraBtn.setOnClickListener(::onEnableCameraClicked)

        // Binds to the root that is already inflated, so the description views must live inside
        // the camera view's layout; nothing new is inflated.
        descriptionBinding = GalleroSdkTorlaRixDescriptionViewBinding.bind(binding.root)

        with(binding) {
            cancelView.setOnClickListener(::onCancelButtonClicked)
            flashBtn.setOnClickListener(::onFlashButtonClicked)

            // The overlay height is given in dp and converted to whole pixels with truncation;
            // 50dp at density 2.75 gives 137.5, stored as 137.
            finderOverlay.setFixedFinderHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    FINDER_FIXED_HEIGHT,
                    resources.displayMetrics,
                ).toInt(),
            )
            finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))

            val hasFlashSupport = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            // INVISIBLE rather than GONE keeps the button's space in the toolbar layout on devices
            // without a flash.
            flashBtn.visibility = if (hasFlashSupport) VISIBLE else INVISIBLE

            finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
        }
    }

    private fun onEnableCameraClicked(view: View) {
        permissionViewModel.onActivateCameraPermission()
    }

    private fun onFlashButtonClicked(view: View) {
        viewModel.onFlashClicked()
    }

    private fun onCancelButtonClicked(view: View) {
        viewModel.onCancelClicked()
    }

    private fun setTorlaRix(scanner: TorlaRix) {
        this.scanner = scanner
        frameHandler = TorlaRixFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler(this)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, no subscription is made and the placeholder keeps its
        // layout visibility. Collection ends when the owner's lifecycle scope is cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel
                .cameraPermissionGranted
                .onEach(::updateCameraPermissionView)
                .launchIn(scope)
        }
    }

    private fun subscribeViews(viewModel: ITorlaRixCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.run {
            // Each emission resumes or pauses the preview, so the camera follows the view model's
            // open state rather than this view's attach state.
            viewModel.cameraOpened.onEach {
                if (it) {
                    binding.galleroCameraView.onResume()
                } else {
                    binding.galleroCameraView.onPause()
                }
            }.launchIn(this)
            viewModel
                .flash
                .onEach(::updateFlashState)
                .launchIn(this)
            // true disables the frame handler and false enables it again. This can also undo the
            // disabling that handle performs after a valid VIN.
            viewModel.stopNewFrames
                .onEach { frameHandler.setEnabled(!it) }
                .launchIn(this)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is closed, flash changes are ignored here; the open callback in
        // initCameraView reapplies the current flash value once the camera is up.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * The view model is stored first because setTorlaRix creates frameHandler, which the
     * stopNewFrames subscription reads, and updateFlashState reads viewModel.
     */
    override fun attachViewModel(viewModel: ITorlaRixCameraView.ViewModel) {
        this.viewModel = viewModel
        setTorlaRix(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * Always returns false. A frame reaches the view model only while pauseController.check()
     * passes, and every Payload is cast to TorlaRixResult.
     */
    override fun handle(result: FrameResult): Boolean {
        // When check() fails, the frame is dropped without reaching the view model at all.
        if (pauseController.check()) {
            viewModel.vinScanned(result)
            // Stop processing further frames once a valid VIN was recognized
            if (((result as? FrameResult.FramePayload)?.value as? TorlaRixResult)?.textResult?.validationSuccessful == true) {
                frameHandler.setEnabled(false)
            }
        }
        return false
    }

    internal fun initCameraView() {
        val galleroCameraView = binding.galleroCameraView
        // A lifecycle owner is handed to the preview only under the CameraX engine; any other
        // engine gets none from this method.
        if (CameraEngineHolder.currentEngine is CameraEngine.CameraXEngine) {
            findViewTreeLifecycleOwner()?.let(binding.galleroCameraView::setLifecycleOwner)
        }
        galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Runs when the camera opens. It turns off the shutter sound, starts continuous focus and
        // syncs the flash button and torch with viewModel.flash.
        galleroCameraView.setCameraOpenCallback {
            binding.galleroCameraView.setShutterSound(false)
            binding.galleroCameraView.continuousFocus()
            updateFlashState(viewModel.flash.value)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
        // On API 35 and above, the top toolbar is padded by the display cutout's top inset.
        // Returning CONSUMED keeps the insets from being passed on to the children.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insetsCompat ->
                val cutoutInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout())
                binding.cameraTopToolbar.setPadding(0, cutoutInsets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * The shake controller is paused and the camera closed before super, and the insets listener
     * is removed so the view holds no listener while detached.
     */
    override fun onDetachedFromWindow() {
        pauseController.onPause()
        binding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the preview's orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT ->
                binding.galleroCameraView
                    .lockToPortrait(true)

            CameraOrientationMode.LANDSCAPE ->
                binding.galleroCameraView
                    .lockToLandscape(true)

            else -> Unit
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun setFinderGuidance(hint: String) {
        descriptionBinding.finderDescription.text = hint
    }

    internal fun setSignificantShakeDelay(significantShakeDelay: Long) {
        // Later check() calls in handle use this delay; the unit is whatever ShakePauseController
        // expects.
        pauseController.delayAfterMove = significantShakeDelay
    }

    companion object {
        /**
         * In dp; it is converted to pixels for the overlay in init.
         */
        const val FINDER_FIXED_HEIGHT = 50f
        private val FINDER_ASPECT_RATIO = AspectRatio(9.0, 1.0)
    }
}
