/*
 * Hosts a barcode scanner camera view with a cancel button, a flash toggle, a description panel
 * under the finder and a camera-permission placeholder. Most setters pass configuration to the
 * scanner view's configuration and controllers; the overlay colour and text setters only store
 * values, which an appearance delegate reads when it styles each barcode polygon. attachViewModel
 * hands over the scanner and the result handler and subscribes to the view model's flows;
 * attachPermissionViewModel subscribes to the permission flow and installs the appearance
 * delegate. Scan results reach viewModel.barcodeScanned, and camera-open, picture and
 * overlay-click events return through the scanner callback. Both attach methods must run before
 * the click listeners, scan results or flash updates fire, since those read lateinit properties.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraModule
import camera.CameraPreviewMode
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeDescriptionViewBinding
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

/**
 * The constructor inflates every child view and wires the click listeners, but no view model
 * exists until an attach method is called.
 */
class BarcodeCameraView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), IBarcodeCameraView {
    /**
     * Reads viewModel only when a result arrives, so the property just has to be set by then;
     * setBarcodeScanner, which passes this handler to the scanner, runs only after attachViewModel
     * assigns it.
     */
    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { imageProcessorResult ->
        viewModel.barcodeScanned(imageProcessorResult)
        return@ResultHandler false
    }

    /**
     * Reading either lateinit property before its attach call throws
     * UninitializedPropertyAccessException, for example on a cancel, flash or permission-button
     * click that comes too early.
     */
    private lateinit var viewModel: IBarcodeCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    internal var cameraBinding: GalleroSdkBarcodeCameraViewBinding
    internal val descriptionBinding: GalleroSdkBarcodeDescriptionViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding


    init {
        cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        val inflater = LayoutInflater.from(context)
        // Inflated with the scanner view as parent so it gets layout params, but not attached; the
        // finder controller adds it as the bottom placeholder on the next line.
        descriptionBinding = GalleroSdkBarcodeDescriptionViewBinding.inflate(
            inflater, cameraBinding.barcodeScannerView, false
        )
        permissionBinding = cameraBinding.cameraPermissionView

        cameraBinding.barcodeScannerView.getFinderViewController().addBottomPlaceholder(descriptionBinding.root)
        // If the panel already has a measured height, the check runs now; otherwise it waits for
        // the first layout pass. The inset only grows: with a dimension of 100px and a panel 60px
        // tall, the bottom finder inset becomes 100px, and a panel 120px tall leaves the inset
        // unchanged.
        if (ViewCompat.isLaidOut(descriptionBinding.root) && !descriptionBinding.root.isLayoutRequested) {
            if (descriptionBinding.root.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                cameraBinding.barcodeScannerView.getFinderViewController()
                    .setFinderInset(bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt())
            }
        } else {
            descriptionBinding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes the height check run once, on the first
                    // layout only.
                    view.removeOnLayoutChangeListener(this)
                    if (view.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                        cameraBinding.barcodeScannerView.getFinderViewController()
                            .setFinderInset(bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt())
                    }
                }
            })
        }

        cameraBinding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }

        cameraBinding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        // isInvisible hides the button but keeps its space, so the toolbar layout does not shift
        // on devices without a flash.
        cameraBinding.flashBtn.isInvisible = !context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH
        )

        // The top toolbar is treated as a safe area, so the finder is kept clear of it.
        cameraBinding.barcodeScannerView.getFinderViewController().setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    override fun attachViewModel(viewModel: IBarcodeCameraView.ViewModel) {
        this.viewModel = viewModel
        setBarcodeScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun lockMinFocusDistance(lockMinFocusDistance: Boolean) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().lockMinFocusDistance(lockMinFocusDistance);
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * FILL_IN is set after initCamera, so any preview mode passed to setCameraPreviewMode before
     * this call is replaced.
     */
    internal fun initCameraView() {
        cameraBinding.barcodeScannerView.initCamera()
        cameraBinding.barcodeScannerView.getCameraConfiguration().setCameraPreviewMode(CameraPreviewMode.FILL_IN)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only on API 35 and newer, where apps are drawn edge-to-edge, the top system-bar inset
        // becomes the toolbar's top padding. Returning CONSUMED stops these insets from reaching
        // child views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                cameraBinding.cameraTopToolbar.setPadding(0,sysBars.top,0,0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Closes the camera and drops the insets listener that onAttachedToWindow added, so a
        // later attach starts from a clean state.
        cameraBinding.barcodeScannerView.getViewController().closeCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setCameraPreviewMode(cameraPreviewMode)
    }

    override fun setCameraZoomRatio(zoomRatio: Float) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setPhysicalZoomRatio(zoomRatio)
    }

    override fun setCameraZoomRange(zoomRange: ZoomRange) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setPhysicalZoomRange(zoomRange)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        cameraBinding.barcodeScannerView.getCameraConfiguration()
            .setCameraOrientationMode(cameraOrientationMode)
    }

    /**
     * Passed directly to the view controller, which spaces successful scans by this many
     * milliseconds.
     */
    override fun setSuccessfulScanningInterval(scanningIntervalInMs: Long) {
        cameraBinding.barcodeScannerView.getViewController().setBarcodeScanningInterval(scanningIntervalInMs)
    }

    override fun setSelectionOverlayEnabled(enabled: Boolean) {
        cameraBinding.barcodeScannerView.getSelectionOverlayController().setEnabled(enabled)
    }

    /**
     * These overlay setters only store values; nothing is redrawn here, and each value is read the
     * next time the appearance delegate computes a style.
     */
    override fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat) {
        this.overlayTextFormat = format;
    }

    override fun setSelectionOverlayPolygonColor(color: Int) {
        this.overlayPolygonColor = color;
    }

    override fun setSelectionOverlayHighlightedPolygonColor(color: Int) {
        this.overlayHighlightedPolygonColor = color;
    }

    override fun setSelectionOverlayTextColor(color: Int) {
        this.overlayTextColor = color;
    }

    override fun setSelectionOverlayHighlightedTextColor(color: Int) {
        this.overlayTextHighlightedColor = color;
    }

    override fun setSelectionOverlayTextContainerColor(color: Int) {
        this.overlayTextContainerColor = color;
    }

    override fun setSelectionOverlayHighlightedTextContainerColor(color: Int) {
        this.overlayTextContainerHighlightedColor = color;
    }

    override fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate) {
        cameraBinding.barcodeScannerView.getSelectionOverlayController()
            .setBarcodeHighlightedDelegate(barcodeHighlightDelegate);
    }

    /**
     * Null means "keep the default style's value", as the elvis fallbacks in the appearance
     * delegate show.
     */
    internal var overlayTextFormat: BarcodeOverlayTextFormat? = null
    internal var overlayPolygonColor: Int? = null
    internal var overlayHighlightedPolygonColor: Int? = null
    internal var overlayTextColor: Int? = null
    internal var overlayTextHighlightedColor: Int? = null
    internal var overlayTextContainerColor: Int? = null
    internal var overlayTextContainerHighlightedColor: Int? = null
    /**
     * No setter in this class writes it; it stays null, and so keeps the default stroke width,
     * unless other code in the module sets it.
     */
    internal var overlayStrokeWidth: Float? = null

    private fun subscribePermissionViewModel(permissionViewModel: IPermissionViewModel) {
        // If the view has no lifecycle owner yet, for example before it is attached to a window,
        // no collection starts and permission changes are never shown.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { subscope ->
            permissionViewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(subscope)
        }

        // The appearance delegate is installed only here, so stored overlay colours have no effect
        // until attachPermissionViewModel runs.
        cameraBinding.barcodeScannerView.getSelectionOverlayController().setBarcodeAppearanceDelegate(object :
            BarcodePolygonsView.BarcodeAppearanceDelegate {
            override fun getPolygonStyle(
                defaultStyle: BarcodePolygonsView.BarcodePolygonStyle,
                barcodeItem: BarcodeItem
            ): BarcodePolygonsView.BarcodePolygonStyle {
                val _overlayStrokeWidth = overlayStrokeWidth ?: defaultStyle.strokeWidth;
                // overlayPolygonColor overrides both stroke and fill, and the highlighted colour
                // does the same for the highlighted pair: setting red gives a red outline and a
                // red fill.
                val _overlayStrokeColor = overlayPolygonColor ?: defaultStyle.strokeColor;
                val _overlayHighlightedStrokeColor = overlayHighlightedPolygonColor ?: defaultStyle.strokeHighlightedColor;
                val _overlayPolygonColor = overlayPolygonColor ?: defaultStyle.fillColor;
                val _overlayHighlightedPolygonColor = overlayHighlightedPolygonColor ?: defaultStyle.fillHighlightedColor;

                return defaultStyle.copy(
                    strokeWidth = _overlayStrokeWidth,
                    strokeColor = _overlayStrokeColor,
                    strokeHighlightedColor = _overlayHighlightedStrokeColor,
                    fillColor = _overlayPolygonColor,
                    fillHighlightedColor = _overlayHighlightedPolygonColor
                )
            }

            override fun getTextViewStyle(
                defaultStyle: BarcodePolygonsView.BarcodeTextViewStyle,
                barcodeItem: BarcodeItem
            ): BarcodePolygonsView.BarcodeTextViewStyle {
                val _overlayTextColor = overlayTextColor ?: defaultStyle.textColor;
                val _overlayTextHighlightedColor = overlayTextHighlightedColor ?: defaultStyle.textHighlightedColor;
                val _overlayTextContainerColor = overlayTextContainerColor ?: defaultStyle.textContainerColor;
                val _overlayTextContainerHighlightedColor = overlayTextContainerHighlightedColor ?: defaultStyle.textContainerHighlightedColor;
                // The text format falls back to the default the same way, so a null format keeps
                // the default style's format.
                val _overlayTextFormat = overlayTextFormat ?: defaultStyle.textFormat

                return defaultStyle.copy(
                    textColor = _overlayTextColor,
                    textHighlightedColor = _overlayTextHighlightedColor,
                    textContainerColor = _overlayTextContainerColor,
                    textContainerHighlightedColor = _overlayTextContainerHighlightedColor,
                    textFormat = _overlayTextFormat
                );
            }
        });
    }

    private fun subscribeViews(viewModel: IBarcodeCameraView.ViewModel) {
        // As with permissions, these collectors start only if a lifecycle owner is found; they are
        // tied to that lifecycle scope and cancelled with it.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { subscope ->

            viewModel.cameraOpened.onEach {
                // The explicit comparison with true means any other value pauses the view
                // controller.
                if (it == true)  {
                    cameraBinding.barcodeScannerView.getViewController().onResume()
                } else {
                    cameraBinding.barcodeScannerView.getViewController().onPause()
                }
            }.launchIn(subscope)

            viewModel.stopNewFrames.onEach {
                // Inverted because the flow means "stop": true disables frame processing and false
                // enables it again.
                cameraBinding.barcodeScannerView.getViewController().setFrameProcessingEnabled(!it)
            }.launchIn(subscope)

            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(subscope)

            viewModel.autoSnapEnabled.onEach {
                cameraBinding.barcodeScannerView.getViewController().setAutoSnappingEnabled(it)
            }.launchIn(subscope)

            viewModel.barcodeFilter.onEach {
                cameraBinding.barcodeScannerView.getViewController().setBarcodeFilter(it)
            }.launchIn(subscope)
        }
    }

    private fun setBarcodeScanner(barcodeScanner: BarcodeScanner) {
        cameraBinding.barcodeScannerView.initScanningBehavior(
            barcodeScanner, resultHandler, object : IBarcodeScannerViewCallback {
                override fun onCameraOpen() {
                    // With the CameraX engine the open handling runs at once; with other engines
                    // it is posted 300ms later on the scanner view.
                    if (CameraEngineHolder.currentEngine is CameraEngine.CameraXEngine) {
                        doOnCameraOpen()
                        return
                    }

                    cameraBinding.barcodeScannerView.postDelayed(
                        ::doOnCameraOpen,
                        CAMERA_OPENED_DELAY_MILLIS
                    )
                }

                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    // After a capture the torch is switched off before the image bytes and their
                    // orientation go to the view model; the flash button's checked state is not
                    // updated here.
                    cameraBinding.barcodeScannerView.getViewController().useFlash(false)
                    viewModel.pageSnapped(image, captureInfo.imageOrientation)
                }

                // Taps on an overlay barcode are passed to the view model unchanged.
                override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                    viewModel.onSelectionOverlayBarcodeClicked(barcodeItem)
                }
            }
        )
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.isVisible = false
            // Once permission is granted, the preview is restarted only with the CameraX engine;
            // other engines are left as they are.
            if (CameraEngineHolder.currentEngine is CameraEngine.CameraXEngine) {
                cameraBinding.barcodeScannerView.getViewController().restartPreview()
            }
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }

    /**
     * The current flash value is pushed to the button and camera first, and only then does the
     * view model hear that the camera has opened.
     */
    private fun doOnCameraOpen() {
        updateFlashState(viewModel.flash.value)
        viewModel.onCameraOpened()
    }

    private fun updateFlashState(flash: Boolean) {
        // When cameraOpened is false the call does nothing, so neither the button nor the torch
        // changes.
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.barcodeScannerView.getViewController().useFlash(flash)
        }
    }

    companion object {
        /**
         * Used only for non-CameraX engines in onCameraOpen.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
