package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import camera.PictureCallbackBase
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView

/**
 * The classic barcode scanner view: the camera, the finder over it and the selection overlay that
 * draws the found barcodes. [initCamera] builds them; [initScanningBehavior] attaches the barcode
 * scanner's frame handler with the caller's handler and callback. [viewController] steers the
 * camera and the scanning, [finderViewController] the finder and [selectionOverlayController] the
 * overlay; the last two are null until [initCamera].
 */
class BarcodeScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var cameraView: GalleroCameraContainerView? = null
    private var frameHandler: BarcodeScannerFrameHandler? = null

    val viewController = ViewController()
    var finderViewController: FinderViewController? = null
        private set
    var selectionOverlayController: SelectionOverlayController? = null
        private set

    fun initCamera() {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_barcode_scanner_view, this, true)
        cameraView = findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!.also { camera ->
            viewController.lifecycleOwner?.let { camera.setLifecycleOwner(it) }
        }
        finderViewController = FinderViewController(findViewById(R.id.finder_overlay)!!)
        selectionOverlayController = SelectionOverlayController(findViewById(R.id.barcodes_polygon_view)!!)
    }

    fun initScanningBehavior(
        barcodeScanner: BarcodeScanner,
        resultHandler: BarcodeScannerFrameHandler.ResultHandler,
        callback: IBarcodeScannerViewCallback
    ) {
        val camera = cameraView!!
        val handler = BarcodeScannerFrameHandler.attach(camera, barcodeScanner)
        val overlay = selectionOverlayController!!.polygonsView
        handler.addResultHandler(overlay.barcodesResultHandler)
        handler.addResultHandler(resultHandler)
        frameHandler = handler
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
                frameHandler!!.setEnabled(value)
            }

        var barcodeScanningInterval: Long = 0
            set(value) {
                field = value
                frameHandler!!.setScanningInterval(value)
            }

        fun setLifecycleOwner(owner: LifecycleOwner) {
            lifecycleOwner = owner
            cameraView?.setLifecycleOwner(owner)
        }

        fun useFlash(useFlash: Boolean) {
            cameraView?.useFlash(useFlash)
        }

        fun continuousFocus() {
            cameraView?.continuousFocus()
        }
    }

    /**
     * The finder: while it is enabled (shown), only the barcodes inside it are scanned.
     */
    class FinderViewController(private val finderView: FinderOverlayView) {
        fun setFinderEnabled(enabled: Boolean) {
            finderView.visibility = if (enabled) View.VISIBLE else View.GONE
        }

        fun setStrokeColor(color: Int) = finderView.setStrokeColor(color)

        fun setOverlayColor(color: Int) = finderView.setOverlayColor(color)

        fun setRequiredAspectRatios(ratios: List<AspectRatio>) = finderView.setRequiredAspectRatios(ratios)

        fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) =
            finderView.setFinderInset(left, top, right, bottom)

        fun addFinderPlaceholder(placeholder: View) = finderView.setFinderPlaceholder(placeholder)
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
