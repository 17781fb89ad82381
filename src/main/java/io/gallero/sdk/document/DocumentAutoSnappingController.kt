/*
 * Turns document detection results into automatic snap attempts. Creating the controller registers
 * a result callback with the frame handler and registers the controller as a picture callback on
 * the camera view. Each detected-frame payload then reaches trySnap while the controller is
 * enabled and resumed, and a taken picture reports the end of auto-snapping to the state listener.
 * detach undoes the registrations, and how much it undoes depends on whether the instance came
 * from attach.
 */
package io.gallero.sdk.document

import android.graphics.PointF
import android.view.View

import autosnapping.AutoSnappingController

import camera.PictureCallback

import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * needDetachFromView is true only for instances built by attach, which also adds the frame handler
 * to the view.
 */
class DocumentAutoSnappingController private constructor(
    private val cameraView: IGalleroCameraView,
    private val documentScannerFrameHandler: DocumentScannerFrameHandler,
    private val needDetachFromView: Boolean = false
) : AutoSnappingController(cameraView), PictureCallback {

    constructor(
        cameraView: IGalleroCameraView,
        documentScannerFrameHandler: DocumentScannerFrameHandler
    ) : this(cameraView, documentScannerFrameHandler, false)

    /**
     * Kept in a field so detach can remove the same callback object that init registered.
     */
    private val resultHandler: DocumentScannerFrameHandler.ResultHandler =
        DocumentScannerFrameHandler.ResultHandler { result ->
            return@ResultHandler handleResult(result)
        }

    companion object {
        /**
         * This method will attach a default [DocumentScannerFrameHandler] if there are no attached [DocumentScannerFrameHandler].
         *
         * It will also attach this instance to the [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            documentScanner: DocumentScanner
        ): DocumentAutoSnappingController {
            // Reuses a frame handler of this type already attached to the view; otherwise it
            // creates one from the view's context, which requires the view to be an Android View.
            var attachedFrameHandler: DocumentScannerFrameHandler? =
                cameraView.getAttachedFrameHandler(DocumentScannerFrameHandler::class.java)
            if (attachedFrameHandler == null) {
                val context = (cameraView as View).context
                attachedFrameHandler = DocumentScannerFrameHandler(context, documentScanner)
            }
            cameraView.addFrameHandler(attachedFrameHandler)
            return DocumentAutoSnappingController(
                cameraView,
                attachedFrameHandler,
                true
            )
        }

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: DocumentScannerFrameHandler
        ): DocumentAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return DocumentAutoSnappingController(
                cameraView,
                frameHandler,
                true
            )
        }
    }

    init {
        documentScannerFrameHandler.addResultHandler(resultHandler)
        cameraView.addPictureCallback(this)
    }

    private fun handleResult(result: FrameResult): Boolean {
        if (isEnabled && result is FrameResult.FramePayload) {
            val frame: DocumentScannerFrameHandler.DetectedFrame =
                result.value as DocumentScannerFrameHandler.DetectedFrame
            // Frames that arrive while the controller is enabled but not resumed are dropped
            // without a snap attempt.
            if (isResumed.get()) {
                trySnap(
                    SnappingParams(frame.detectionStatus, frame.polygon)
                )
            }
        }
        // Returns false for every result, whether or not a snap was attempted.
        return false
    }

    fun detach() {
        this.documentScannerFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(documentScannerFrameHandler)
            cameraView.removePictureCallback(this)
        }
    }


    override fun onPictureTakenInternal(
        image: ByteArray,
        imageOrientation: Int,
        finderRect: List<PointF>,
        isCapturedAutomatically: Boolean
    ) {
        stateListener.onAutoSnappingFinished()
    }
}
