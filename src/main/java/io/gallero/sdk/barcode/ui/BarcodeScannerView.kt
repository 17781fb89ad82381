package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import camera.PictureCallbackBase
import camera.CameraModule
import camera.CameraPreviewMode
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * The classic barcode scanner view: the camera, the finder over it and the selection overlay that
 * draws the found barcodes, built with the view from its binding. [initCamera] hands the camera the lifecycle owner
 * given to [viewController]; [initScanningBehavior] attaches the barcode scanner's frame handler
 * with the caller's handler and callback. [viewController] steers the camera and the scanning,
 * [cameraConfiguration] the camera's settings, [finderViewController] the finder and
 * [selectionOverlayController] the overlay. The classic screens reach them through the get
 * functions.
 */
class BarcodeScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val cameraView: GalleroCameraContainerView
    private var frameHandler: BarcodeScannerFrameHandler? = null
    private var autoSnappingController: BarcodeAutoSnappingController? = null
    private var pendingScanningInterval: Long? = null

    val viewController = ViewController()
    val cameraConfiguration = CameraConfiguration()
    val finderViewController: FinderViewController
    val selectionOverlayController: SelectionOverlayController

    init {
        val binding = GalleroSdkBarcodeScannerViewBinding.inflate(LayoutInflater.from(context), this, true)
        cameraView = binding.galleroCameraView
        finderViewController = FinderViewController(binding.finderOverlay)
        selectionOverlayController = SelectionOverlayController(binding.barcodesPolygonView)
    }

    @JvmName("viewControllerOf")
    fun getViewController(): ViewController = viewController

    @JvmName("cameraConfigurationOf")
    fun getCameraConfiguration(): CameraConfiguration = cameraConfiguration

    @JvmName("finderViewControllerOf")
    fun getFinderViewController(): FinderViewController = finderViewController

    @JvmName("selectionOverlayControllerOf")
    fun getSelectionOverlayController(): SelectionOverlayController = selectionOverlayController

    fun initCamera() {
        viewController.lifecycleOwner?.let { cameraView.setLifecycleOwner(it) }
    }

    fun initScanningBehavior(
        barcodeScanner: BarcodeScanner,
        resultHandler: BarcodeScannerFrameHandler.ResultHandler,
        callback: IBarcodeScannerViewCallback
    ) {
        val camera = cameraView
        val handler = BarcodeScannerFrameHandler.attach(camera, barcodeScanner)
        val overlay = selectionOverlayController.polygonsView
        handler.addResultHandler(overlay.barcodesResultHandler)
        handler.addResultHandler(resultHandler)
        frameHandler = handler
        pendingScanningInterval?.let { handler.setScanningInterval(it) }
        overlay.polygonValueClickListener = object : BarcodePolygonsView.PolygonValueClickListener {
            override fun onClick(barcodeItem: BarcodeItem) = callback.onSelectionOverlayBarcodeClicked(barcodeItem)
        }
        camera.setCameraOpenCallback { callback.onCameraOpen() }
        camera.addPictureCallback(object : PictureCallbackBase() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) =
                callback.onPictureTaken(image, captureInfo)
        })
    }

    /**
     * Camera and scanning settings: flash, focus, whether frames are scanned and the shortest time
     * between two successful scans.
     */
    inner class ViewController {
        internal var lifecycleOwner: LifecycleOwner? = null

        var isFrameProcessingEnabled: Boolean
            get() = frameHandler?.isEnabled() ?: false
            set(value) {
                frameHandler?.setEnabled(value)
            }

        /** Set before the scanning behaviour, it is handed to the frame handler when that attaches. */
        var barcodeScanningInterval: Long = 0
            set(value) {
                field = value
                frameHandler?.setScanningInterval(value) ?: run { pendingScanningInterval = value }
            }

        @JvmName("setFrameProcessingEnabledOf")
        fun setFrameProcessingEnabled(enabled: Boolean) {
            isFrameProcessingEnabled = enabled
        }

        @JvmName("setBarcodeScanningIntervalOf")
        fun setBarcodeScanningInterval(scanningIntervalMs: Long) {
            barcodeScanningInterval = scanningIntervalMs
        }

        fun setBarcodeFilter(filter: IBarcodeFilter?) {
            frameHandler?.setBarcodeFilter(filter)
        }

        /** Pictures are then taken by themselves while barcodes are in view. */
        fun setAutoSnappingEnabled(enabled: Boolean) {
            val controller = autoSnappingController
                ?: if (enabled) BarcodeAutoSnappingController.attach(cameraView, frameHandler ?: return).also { autoSnappingController = it } else return
            controller.isEnabled = enabled
        }

        fun setLifecycleOwner(owner: LifecycleOwner) {
            lifecycleOwner = owner
            cameraView.setLifecycleOwner(owner)
        }

        fun useFlash(useFlash: Boolean) {
            cameraView.useFlash(useFlash)
        }

        fun continuousFocus() {
            cameraView.continuousFocus()
        }

        fun onResume() = cameraView.onResume()

        fun onPause() = cameraView.onPause()

        fun closeCamera() = cameraView.onCloseCamera()

        fun restartPreview() = cameraView.restartPreview()
    }

    /**
     * The camera's settings: which camera, how the preview fills the view, zoom, orientation lock
     * and focus.
     */
    inner class CameraConfiguration {
        var delayAfterFocusCompleteMs: Long
            get() = cameraView.getDelayAfterFocusCompleteMs()
            set(value) = cameraView.setDelayAfterFocusCompleteMs(value)

        fun setCameraModule(cameraModule: CameraModule) = cameraView.setCameraModule(cameraModule)

        fun setCameraPreviewMode(mode: CameraPreviewMode) = cameraView.setPreviewMode(mode)

        fun setPhysicalZoomRatio(zoomRatio: Float) = cameraView.setPhysicalZoom(zoomRatio)

        fun setPhysicalZoomRange(zoomRange: ZoomRange) = cameraView.setPhysicalZoomRange(zoomRange)

        /** Any mode but portrait or landscape leaves the orientation unlocked. */
        fun setCameraOrientationMode(mode: CameraOrientationMode) {
            when (mode) {
                CameraOrientationMode.PORTRAIT -> cameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> cameraView.lockToLandscape(true)
                else -> {}
            }
        }

        fun lockMinFocusDistance(lock: Boolean) = cameraView.lockMinFocusDistance(lock)

        fun setAutoFocusOnTouch(enabled: Boolean) = cameraView.setAutoFocusOnTouch(enabled)
    }

    /**
     * The finder: while it is enabled (shown), only the barcodes inside it are scanned.
     */
    class FinderViewController(private val finderView: FinderOverlayView) : IFinderViewController {
        fun setFinderEnabled(enabled: Boolean) {
            finderView.visibility = if (enabled) View.VISIBLE else View.GONE
        }

        fun setStrokeColor(color: Int) = finderView.setStrokeColor(color)

        fun setOverlayColor(color: Int) = finderView.setOverlayColor(color)

        fun setRequiredAspectRatios(ratios: List<AspectRatio>) = finderView.setRequiredAspectRatios(ratios)

        fun setStrokeWidth(widthPx: Int) = finderView.setStrokeWidth(widthPx)

        fun setFinderInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
            finderView.setFinderInset(left, top, right, bottom)

        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) =
            finderView.setSafeAreaInset(left, top, right, bottom)

        fun addFinderPlaceholder(placeholder: View) = finderView.setFinderPlaceholder(placeholder)

        /** Shows [placeholder] at the bottom of the scanner view, below the finder. */
        fun addBottomPlaceholder(placeholder: View) {
            (finderView.parent as ViewGroup).addView(
                placeholder, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            )
        }
    }

    /**
     * The overlay that draws each found barcode's polygon and label; the delegates decide the
     * style, the highlight and the text of each.
     */
    class SelectionOverlayController(internal val polygonsView: BarcodePolygonsView) {
        fun setEnabled(enabled: Boolean) {
            polygonsView.processingEnabled = enabled
            polygonsView.visibility = if (enabled) View.VISIBLE else View.GONE
        }

        fun setBarcodeAppearanceDelegate(delegate: BarcodePolygonsView.BarcodeAppearanceDelegate) {
            polygonsView.barcodeAppearanceDelegate = delegate
        }

        fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate) {
            polygonsView.barcodeHighlightDelegate = delegate
        }

        fun setBarcodeStringDelegate(delegate: BarcodePolygonsView.BarcodeStringDelegate) {
            polygonsView.stringValueDelegate = delegate
        }
    }
}
