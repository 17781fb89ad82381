/*
 * A camera screen for scanning text patterns, built on a FrameLayout. It inflates its layout,
 * sends button clicks to a view model and routes camera frames through a
 * TextPatternScannerFrameHandler back into handle(). Call attachViewModel before the camera opens
 * or frames arrive, because doOnCameraOpened, updateFlashState and handle read the lateinit
 * viewModel and frameHandler. View-model flows are collected in the view tree's lifecycle scope.
 * They open or pause the camera, set the flash, stop or resume frame delivery and reconfigure the
 * finder for each step. A shake pause controller decides which results get through, and the
 * word-box preview is updated from frame payloads on the UI thread.
 */
package io.gallero.sdk.ui.view.textpattern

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
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraModule
import camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkTextPatternScannerCameraViewBinding
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkTextPatternScannerDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Acts both as the screen's view and as a result handler: setTextPatternScanner registers this
 * instance with the frame handler, so handle() receives each scanned frame.
 */
internal class TextPatternCameraView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs),
    ITextPatternScannerCameraView,
    TextPatternScannerFrameHandler.ResultHandler {

    /**
     * Gates results in handle(). It is resumed on window attach, paused on detach, and its
     * post-shake delay comes from the current step.
     */
    private val pauseController: ShakePauseController = ShakePauseController(context)

    internal var binding: GalleroSdkTextPatternScannerCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal var descriptionBinding: GalleroSdkTextPatternScannerDescriptionViewBinding
    /**
     * These lateinit fields are set only by the attach methods; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var textPatternScanner: TextPatternScanner
    private lateinit var frameHandler: TextPatternScannerFrameHandler
    private lateinit var viewModel: ITextPatternScannerCameraView.ViewModel

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        binding = GalleroSdkTextPatternScannerCameraViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        binding.cameraPermissionView.enableCameraBtn.setOnClickListener(::onPermissionEnableClick)
        permissionBinding = binding.cameraPermissionView
        // Binds to the same root, so the description views must be part of the camera layout
        // itself.
        descriptionBinding = GalleroSdkTextPatternScannerDescriptionViewBinding.bind(binding.root)
        with(binding) {
            cancelView.setOnClickListener(::onCancelClick)
            flashBtn.setOnClickListener(::onFlashClick)
            // Starting zoom, applied before any step is configured.
            galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)
            // 40 dp is converted to pixels, for example 80 px at density 2.0.
            // configureScannerForStep later replaces this with the step's own height.
            finderOverlay.setFixedFinderHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40f,
                    resources.displayMetrics
                ).toInt()
            )
            finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))
            // Invisible rather than gone, so the button keeps its layout space on devices without
            // a flash.
            flashBtn.isInvisible =
                !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
        }
    }

    private fun onCancelClick(view: View) {
        viewModel.onCancelClicked()
    }

    private fun onFlashClick(view: View) {
        viewModel.onFlashClicked()
    }

    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()

        // updateFlashState ignores changes while the camera is closed, so the current value is
        // applied again once it opens.
        updateFlashState(viewModel.flash.value)
    }

    private fun onPermissionEnableClick(view: View) {
        permissionViewModel.onActivateCameraPermission()
    }

    private fun setTextPatternScanner(scanner: TextPatternScanner) {
        this.textPatternScanner = scanner
        // Links the frame handler to this camera view and scanner. Registering this view next is
        // what makes handle() receive results.
        this.frameHandler = TextPatternScannerFrameHandler.attach(
            binding.galleroCameraView,
            scanner
        )
        this.frameHandler.addResultHandler(this)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, for example before the view is attached, this returns
        // without subscribing and permission changes are never shown.
        val viewLifecycleOwner: LifecycleOwner =
            this@TextPatternCameraView.findViewTreeLifecycleOwner() ?: return
        val coroutineScope = viewLifecycleOwner.lifecycleScope
        viewModel.cameraPermissionGranted.onEach(::updateCameraPermissionView)
            .launchIn(coroutineScope)
    }

    private fun subscribeViews(viewModel: ITextPatternScannerCameraView.ViewModel) {
        val viewLifecycleOwner: LifecycleOwner =
            this@TextPatternCameraView.findViewTreeLifecycleOwner() ?: return
        val coroutineScope = viewLifecycleOwner.lifecycleScope
        with(coroutineScope) {
            // True resumes the camera view and false pauses it. doOnCameraOpened then runs through
            // the open callback set in initCameraView.
            viewModel.cameraOpened.onEach { cameraOpened ->
                if (cameraOpened) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(this)
            viewModel.flash.onEach(::updateFlashState).launchIn(this)
            // While stopNewFrames is true, the frame handler is disabled.
            viewModel.stopNewFrames.onEach { frameHandler.enabled = !it }.launchIn(this)
            viewModel.currentStep.onEach(::configureScannerForStep).launchIn(this)
        }
    }

    /**
     * Hides the permission placeholder once permission is granted and shows it otherwise.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        with(permissionBinding.cameraPermissionView) {
            if (cameraPermissionGranted) {
                isGone = true
            } else {
                isVisible = true
            }
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Does nothing until the camera is open, so the button state and the torch are only
        // changed together.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: ITextPatternScannerCameraView.ViewModel) {
        this.viewModel = viewModel
        setTextPatternScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * Applies one step's settings to the pause delay, guidance text, zoom and finder. For example,
     * an unzoomedFinderHeight of 50 dp at density 3.0 becomes a fixed height of 150 px.
     */
    fun configureScannerForStep(step: TextPatternScannerStep) {
        pauseController.setDelayAfterMove(step.significantShakeDelay)
        descriptionBinding.finderDescription.setText(step.guidanceText)
        binding.finderOverlay.zoomLevel = step.preferredZoom
        val unzoomedHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            step.unzoomedFinderHeight,
            resources.displayMetrics
        ).toInt()
        binding.finderOverlay.setFixedFinderHeight(unzoomedHeight)
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    override fun handle(result: FrameResult): Boolean {
        // When check() returns false the result is dropped entirely, reaching neither the preview
        // nor the view model.
        if (pauseController.check()) {
            if (result is FrameResult.FramePayload) {
                // post queues the preview update on the view's UI thread, whatever thread
                // delivered the frame.
                post {
                    binding.wordboxPreview.frameWidth = result.frame.width
                    binding.wordboxPreview.frameHeight = result.frame.height
                    binding.wordboxPreview.frameOrientation = result.frame.frameOrientation
                    binding.wordboxPreview.finderRect = result.frame.finderRect
                    binding.wordboxPreview.analyzerFrameMirrored =
                        result.frame.analyzerFrameMirrored
                    binding.wordboxPreview.cameraModule = result.frame.cameraModule
                    binding.wordboxPreview.updateCharacters(
                        (result.value as TextPatternScannerResult).wordBoxes
                    )
                }
            }
            // Every result that passes the check reaches the view model, payload or not.
            viewModel.textScanned(result)
        }

        // Always returns false to the frame handler.
        return false
    }

    internal fun initCameraView() {
        with(binding) {
            // A lifecycle owner is set only for the CameraX engine, and only if one is found in
            // the view tree.
            if (CameraEngineHolder.currentEngine is CameraEngine.CameraXEngine) {
                this@TextPatternCameraView.findViewTreeLifecycleOwner()?.let {
                    galleroCameraView.setLifecycleOwner(it)
                }
            }
            galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
            // Registers doOnCameraOpened to run each time the camera opens.
            galleroCameraView.setCameraOpenCallback(::doOnCameraOpened)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()

        // Handle EdgeToEdge toolbar insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
                binding.cameraTopToolbar.setPadding(0, insets.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        pauseController.onPause()
        // Closes the camera and removes the insets listener, undoing what attach and open set up.
        binding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }


    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Other modes leave the camera view's orientation unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {
                /* DO NOTHING */
            }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        /**
         * A 4:1 width-to-height finder, used until a step supplies its own ratio.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
    }
}
