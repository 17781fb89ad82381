/*
 * Wraps a camera view and a polygon view inflated from a layout, and wires a document scanner's
 * frame handler and auto-snapping controller to them. The calls must come in order. initCamera
 * inflates the layout and re-applies any camera settings made so far. initScanningBehavior then
 * attaches the scanner to the camera and sends it the parameters gathered in ViewController.
 * Settings made before a part exists are kept in the nested objects and pushed when it appears,
 * but PolygonConfiguration and some auto-snapping members throw until their view or controller
 * exists. The three inner classes share the private view and scanner fields.
 */
package io.gallero.sdk.document.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import camera.CameraModule
import camera.CameraPreviewMode
import camera.PictureCallbackBase
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.document.DocumentScannerParameters
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.R
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * The classic document scanner view: the camera with the detected document's polygon over it.
 * [initCamera] builds the camera; [initScanningBehavior] then attaches the scanner's frame handler,
 * the auto-snapping controller and the caller's handler and callback to it. [viewController]
 * steers the camera, the detection and auto-snapping; [polygonConfiguration] styles the polygon.
 */
class DocumentScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * initCamera sets the two views and initScanningBehavior sets the other three. Until then they
     * are null, and members that reach them through ?. do nothing.
     */
    private var cameraView: GalleroCameraContainerView? = null
    private var polygonView: PolygonView? = null
    private var frameHandler: DocumentScannerFrameHandler? = null
    private var autoSnappingController: DocumentAutoSnappingController? = null
    private var documentScanner: DocumentScanner? = null

    val viewController = ViewController()
    val polygonConfiguration = PolygonConfiguration()
    val cameraConfiguration = CameraConfiguration()

    /**
     * Safe-area insets for the camera's finder overlay; insets set before [initCamera] are dropped.
     */
    val finderViewController = object : IFinderViewController {
        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            findViewById<FinderOverlayView>(R.id.finder_overlay)?.setSafeAreaInset(left, top, right, bottom)
        }
    }

    /**
     * Must run before initScanningBehavior and before any PolygonConfiguration member, because it
     * creates both views.
     */
    fun initCamera() {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_document_scanner_view, this, true)
        // The !! fails if the layout has no camera view. A lifecycle owner given to ViewController
        // before this call was only stored, since the camera did not exist yet, and it is applied
        // here.
        cameraView = findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!.also { camera ->
            viewController.lifecycleOwner?.let { camera.setLifecycleOwner(it) }
        }
        polygonView = findViewById(R.id.polygonView)
        // Assigning each property to itself runs its setter now that cameraView exists, so values
        // set before initCamera reach the camera. A null orientation mode sends nothing to the
        // camera.
        cameraConfiguration.apply {
            cameraModule = cameraModule
            cameraPreviewMode = cameraPreviewMode
            cameraOrientationMode = cameraOrientationMode
        }
    }

    fun initScanningBehavior(
        documentScanner: DocumentScanner,
        resultHandler: DocumentScannerFrameHandler.ResultHandler,
        callback: IDocumentScannerViewCallback
    ) {
        // Both !! throw unless initCamera has run, because both views come from its layout.
        val camera = cameraView!!
        val polygon = polygonView!!
        this.documentScanner = documentScanner
        // Re-sending one flag sends the whole shared parameters object. The scores, aspect ratios
        // and flag set in ViewController before a scanner existed therefore reach the scanner now.
        // This call must follow the assignment of the scanner field, or the setter's ?. call would
        // skip it.
        viewController.setIgnoreOrientationMismatch(viewController.ignoreOrientationMismatch)
        val handler = DocumentScannerFrameHandler.attach(camera, documentScanner)
        // The polygon view and the caller's handler both receive this handler's results. The
        // auto-snapping controller is built on the same camera and handler and reports its state
        // to the polygon view.
        handler.addResultHandler(polygon.documentScannerResultHandler)
        handler.addResultHandler(resultHandler)
        frameHandler = handler
        autoSnappingController = DocumentAutoSnappingController.attach(camera, handler).also {
            it.setStateListener(polygon)
        }
        // The caller's callback hears each camera open and each picture taken.
        camera.setCameraOpenCallback { callback.onCameraOpen() }
        camera.addPictureCallback(object : PictureCallbackBase() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) =
                callback.onPictureTaken(image, captureInfo)
        })
    }

    /**
     * Camera, detection and auto-snapping settings. The scores and aspect ratios are the document
     * scanner's parameters, handed to the scanner on each change.
     */
    inner class ViewController {
        /**
         * Holds an owner set before initCamera so it can be applied once the camera view is made.
         */
        internal var lifecycleOwner: LifecycleOwner? = null
        /**
         * One parameters object is changed in place, and that same instance is passed to
         * setParameters on every change. Setters called before initScanningBehavior only store
         * values.
         */
        private val parameters = DocumentScannerParameters()

        var acceptedAngleScore: Double
            get() = parameters.acceptedAngleScore.toDouble()
            set(value) {
                // toInt truncates: setting 75.9 stores 75, and the getter then returns 75.0. The
                // size score below behaves the same.
                parameters.acceptedAngleScore = value.toInt()
                documentScanner?.setParameters(parameters)
            }

        var acceptedSizeScore: Double
            get() = parameters.acceptedSizeScore.toDouble()
            set(value) {
                parameters.acceptedSizeScore = value.toInt()
                documentScanner?.setParameters(parameters)
            }

        var requiredAspectRatios: List<AspectRatio>
            get() = parameters.aspectRatios
            set(value) {
                parameters.aspectRatios = value
                documentScanner?.setParameters(parameters)
            }

        fun setIgnoreOrientationMismatch(ignore: Boolean) {
            parameters.ignoreOrientationMismatch = ignore
            documentScanner?.setParameters(parameters)
        }

        var ignoreOrientationMismatch: Boolean
            get() = parameters.ignoreOrientationMismatch
            /**
             * Renamed for Java to updateIgnoreOrientationMismatch, because the function
             * setIgnoreOrientationMismatch above already has that JVM name and signature.
             */
            @JvmName("updateIgnoreOrientationMismatch")
            set(value) = setIgnoreOrientationMismatch(value)

        /**
         * Renamed for Java because setRequiredAspectRatios is the JVM name of the property setter.
         * The same clash holds for the two functions below and their properties.
         */
        @JvmName("updateRequiredAspectRatios")
        fun setRequiredAspectRatios(ratios: List<AspectRatio>) {
            requiredAspectRatios = ratios
        }

        @JvmName("updateAutoSnappingSensitivity")
        fun setAutoSnappingSensitivity(sensitivity: Float) {
            autoSnappingSensitivity = sensitivity
        }

        @JvmName("updateAutoSnappingEnabled")
        fun setAutoSnappingEnabled(enabled: Boolean) {
            // Unlike the autoSnappingEnabled setter, this does nothing, rather than throwing,
            // before initScanningBehavior has made the controller.
            autoSnappingController?.setEnabled(enabled)
        }

        fun onResume() {
            cameraView?.onResume()
        }

        fun onPause() {
            cameraView?.onPause()
        }

        fun closeCamera() {
            cameraView?.onPause()
        }

        /**
         * Both accessors throw before initScanningBehavior has created the controller.
         */
        var autoSnappingSensitivity: Float
            get() = autoSnappingController!!.sensitivity
            set(value) {
                autoSnappingController!!.sensitivity = value
            }

        /**
         * Reads false before the controller exists, while setting it then throws.
         */
        var autoSnappingEnabled: Boolean
            get() = autoSnappingController?.isEnabled ?: false
            set(value) {
                autoSnappingController!!.setEnabled(value)
            }

        fun setFrameProcessingEnabled(enabled: Boolean) {
            // Before initScanningBehavior there is no frame handler, and nothing happens.
            frameHandler?.setEnabled(enabled)
        }

        fun setLifecycleOwner(owner: LifecycleOwner) {
            lifecycleOwner = owner
            cameraView?.setLifecycleOwner(owner)
        }

        fun takePicture(acquireFocus: Boolean) {
            cameraView?.takePicture(acquireFocus)
        }

        fun useFlash(useFlash: Boolean) {
            cameraView?.useFlash(useFlash)
        }

        fun startPreview() {
            cameraView?.startPreview()
        }

        fun continuousFocus() {
            cameraView?.continuousFocus()
        }
    }

    /**
     * The camera's lens, orientation lock, preview mode and shutter sound.
     */
    inner class CameraConfiguration {
        /**
         * Each setter stores the value and forwards it to the camera when one exists. initCamera
         * re-applies the stored values.
         */
        var cameraModule: CameraModule = CameraModule.BACK
            set(value) {
                field = value
                cameraView?.setCameraModule(value)
            }

        var cameraOrientationMode: CameraOrientationMode? = null
            set(value) {
                field = value
                when (value) {
                    CameraOrientationMode.PORTRAIT -> cameraView?.lockToPortrait(true)
                    CameraOrientationMode.LANDSCAPE -> cameraView?.lockToLandscape(true)
                    // null is stored but sends nothing to the camera.
                    null -> Unit
                }
            }

        var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
            set(value) {
                field = value
                cameraView?.setPreviewMode(value)
            }

        /**
         * Not stored, so a call before initCamera is lost.
         */
        fun setShutterSound(enabled: Boolean) {
            cameraView?.setShutterSound(enabled)
        }
    }

    /**
     * The polygon's look; sizes are in pixels.
     */
    inner class PolygonConfiguration {
        /**
         * Every member reaches polygonView with !!, so any use before initCamera throws.
         */
        var polygonAutoSnapProgressEnabled: Boolean
            get() = polygonView!!.autoSnapProgressEnabled
            set(value) {
                polygonView!!.autoSnapProgressEnabled = value
            }

        /**
         * The backing fields only echo the last value set. The default of 0 is never sent to the
         * view.
         */
        var polygonFillColor: Int = 0
            set(value) {
                field = value
                polygonView!!.setFillColor(value)
            }

        var polygonFillColorOK: Int = 0
            set(value) {
                field = value
                polygonView!!.setFillColorOK(value)
            }

        var polygonStrokeColor: Int = 0
            set(value) {
                field = value
                polygonView!!.setStrokeColor(value)
            }

        var polygonStrokeColorOK: Int = 0
            set(value) {
                field = value
                polygonView!!.setStrokeColorOK(value)
            }

        var polygonAutoSnappingProgressStrokeColor: Int = 0
            set(value) {
                field = value
                polygonView!!.setAutoSnappingProgressStrokeColor(value)
            }

        var polygonCornerRadius: Int = 0
            set(value) {
                field = value
                polygonView!!.setCornerRadius(value)
            }

        var polygonAutoSnappingProgressStrokeWidth: Int = 0
            set(value) {
                field = value
                polygonView!!.setAutoSnappingProgressStrokeWidth(value)
            }

        var polygonStrokeWidth: Int = 0
            set(value) {
                field = value
                polygonView!!.setStrokeWidth(value)
            }

        var isPolygonViewVisible: Boolean
            get() = polygonView!!.visibility == View.VISIBLE
            set(value) {
                // GONE rather than INVISIBLE, so a hidden polygon takes no layout space. The
                // getter reads true only for VISIBLE.
                polygonView!!.visibility = if (value) View.VISIBLE else View.GONE
            }
    }
}
