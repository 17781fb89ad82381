/*
 * Runs document detection on camera preview frames and passes each outcome to a set of registered
 * result handlers. handleFrame first checks the edge detection license; if the check fails it
 * sends an error payload and stops. Otherwise it scans either the whole frame or only the finder
 * area, wraps the status and polygon in a DetectedFrame, and sends that together with a copy of
 * the frame whose byte data is emptied. Registration and notification share the handlers set under
 * that set's own lock, while handleFrame is synchronized on the handler object itself. attach
 * reuses a handler already attached to the camera view, or creates a new one.
 */
package io.gallero.sdk.document

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import appcontext.AppContextHolder

import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import licensing.LicenseFeature

import camera.FrameResultHandler

import java.util.Collections

class DocumentScannerFrameHandler(context: Context, private val documentScanner: DocumentScanner) : FrameHandler() {

    private val sapManager: SapManager = AppContextHolder.getSapManager()

    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * A handler which receives the result of a scan operation on a frame received from the camera.
     */
    fun interface ResultHandler : FrameResultHandler {

        /**
         * Method called when there is a result from the scanner.
         *
         * @param frameResult
         */
        override fun handle(frameResult: FrameResult): Boolean
    }

    abstract class DocumentScannerResultHandler : ResultHandler {
        abstract override fun handle(frameResult: FrameResult): Boolean
    }

    /**
     * Being a set, adding the same handler twice keeps one entry, and mutableSetOf keeps
     * registration order for notification. Every access locks on this set so that registration
     * calls and notifyHandlers never touch it at the same time.
     */
    private val handlers = mutableSetOf<ResultHandler>()

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    fun clearResultHandlers() {
        synchronized(handlers) {
            handlers.clear()
        }
    }

    /**
     * Locks on this instance, so frames arriving at the same time are processed one after another;
     * the return value is whatever notifyHandlers reports.
     */
    @Synchronized override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        // When EdgeDetection is not allowed, handlers receive a LicenseStatusError built from the
        // current status text, and false is returned without any scan.
        if (!sapManager.checkLicenseStatus(LicenseFeature.EdgeDetection)) {
            val errorMessage = sapManager.licenseStatus.status
            val errorPayload = LicenseStatusError(errorMessage)
            notifyHandlers(FrameResult.Payload(errorPayload))
            return false
        }


        val finderRect = previewFrame.finderRect
        // With a finder rect only that region is scanned, and the resulting points are then
        // treated as fractions of that rect; without one the full frame is scanned.
        val result = if (finderRect != null) {
            documentScanner
                .scanInArea(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    finderRect
                )
        } else {
            documentScanner.scan(previewFrame.frame, previewFrame.width, previewFrame.height,  previewFrame.frameOrientation)
        }

        // A null scan result is reported as ERROR_NOTHING_DETECTED with an empty polygon.
        val detectionStatus = result?.status ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        // This is null only when there is no finder rect, so the fallback on the next statement
        // applies just to full-frame scans; with a finder rect but no result it is already an
        // empty list.
        val mappedPoints = finderRect?.run {
            return@run result?.pointsNormalized
                ?.let { mapPolygonToPointsArray(it, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, RectF(finderRect)) } ?: listOf()
        }
        val points = mappedPoints ?: (result?.pointsNormalized ?: listOf())

        val preloadResult = DetectedFrame(
            detectionStatus,
            points,
            previewFrame.frameOrientation,
            previewFrame.width,
            previewFrame.height,
            result?.detectionScores,
            previewFrame.finderRect
        )
        // The copied frame carries an empty byte array in place of the frame bytes.
        val framePayload = FrameResult.FramePayload(preloadResult, previewFrame.copy(frame=ByteArray(0)))
        return notifyHandlers(framePayload)
    }

    /**
     * Calls every handler even after one returns true, because `or` does not short-circuit; the
     * result is true if any handler returned true, and false when none are registered.
     */
    fun notifyHandlers(result: FrameResult): Boolean {
        return processResult {
            synchronized(handlers) {
                var res = false
                for (handler in handlers) {
                    res = res or handler.handle(result)
                }
                res
            }
        }
    }

    /**
     * Converts points given as fractions of the finder rect into fractions of the whole frame,
     * with width and height swapped unless orientation is a multiple of 180. The finder rect is
     * used as given, without rotation. Example: frame 1000x800, orientation 0, finder left 100,
     * top 200, width 400, height 300: point (0.5, 0.5) becomes ((100+200)/1000, (200+150)/800) =
     * (0.3, 0.4375).
     */
    private fun mapPolygonToPointsArray(polygon: List<PointF>, frameWidth: Int, frameHeight: Int, orientation: Int, finderRect: RectF): List<PointF> {
        val isPortrait = (orientation % 180) == 0
        val normWidth = (if (isPortrait) frameWidth else frameHeight).toFloat()
        val normHeight = (if (isPortrait) frameHeight else frameWidth).toFloat()

        val offsetX = finderRect.left
        val offsetY = finderRect.top
        val rotatedWidth = finderRect.width()
        val rotatedHeight = finderRect.height()

        return polygon.map { point ->
            PointF(
                (offsetX + point.x * rotatedWidth) / normWidth,
                (offsetY + point.y * rotatedHeight) / normHeight
            )
        }
    }

    /**
     * Returns the axis-aligned bounds of the rect after rotating it by frameOrientation degrees
     * about (px, py), by default the centre of a unit square; null in gives null out. Example: (0,
     * 0, 0.5, 0.25) rotated 90 gives (0.75, 0, 1, 0.5).
     */
    private fun rotateRect(frameOrientation: Int, rect: RectF?, px: Float = 0.5f, py: Float = 0.5f): RectF? {
        return if (rect != null) {
            val rectF = RectF(rect)
            Matrix().apply {
                setRotate(frameOrientation.toFloat(), px, py)
                mapRect(rectF)
            }
            rectF
        } else {
            null
        }
    }

    /**
     * Snapshot of one detection as handed to result handlers; the polygon is in frame-relative
     * fractions when a finder rect was used.
     */
    class DetectedFrame {

        /**
         * The polygon from the determined document detection result.
         */
        @JvmField
        val polygon: List<PointF>

        /**
         * The frame orientation.
         */
        @JvmField
        val frameOrientation: Int

        /**
         * The frame width.
         */
        @JvmField
        val frameWidth: Int

        /**
         * The frame height.
         */
        @JvmField
        val frameHeight: Int

        /**
         * The detection status.
         */
        @JvmField
        val detectionStatus: DocumentDetectionStatus

        /**
         * The detection scores.
         */
        @JvmField
        val detectionScores: DocumentDetectionScores?

        /**
         * The rect to scan.
         */
        @JvmField
        val finderRect: Rect?

        /**
         *
         * @param detectionStatus the detection status
         * @param polygon the document polygon
         * @param frameOrientation the frame orientation
         * @param frameWidth frame width
         * @param frameHeight frame height
         */
        constructor(
            detectionStatus: DocumentDetectionStatus,
            polygon: List<PointF>,
            frameOrientation: Int,
            frameWidth: Int,
            frameHeight: Int
        ) : this(
            detectionStatus = detectionStatus,
            polygon = polygon,
            frameOrientation = frameOrientation,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            detectionScores = null,
            finderRect = null
        )

        /**
         *
         * @param detectionStatus the detection status
         * @param polygon the document polygon
         * @param frameOrientation the frame orientation
         * @param frameWidth frame width
         * @param frameHeight frame height
         * @param detectionScores the detection scores
         * @param finderRect the rect to scan
         */
        constructor(
            detectionStatus: DocumentDetectionStatus,
            polygon: List<PointF>,
            frameOrientation: Int,
            frameWidth: Int,
            frameHeight: Int,
            detectionScores: DocumentDetectionScores?,
            finderRect: Rect?
        ) {
            // unmodifiableList is a read-only view, so later changes to the list passed in would
            // still show through it.
            this.polygon = Collections.unmodifiableList(polygon)
            this.frameOrientation = frameOrientation
            this.frameWidth = frameWidth
            this.frameHeight = frameHeight
            this.detectionStatus = detectionStatus
            this.detectionScores = detectionScores
            this.finderRect = finderRect
        }
    }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, detector: DocumentScanner): DocumentScannerFrameHandler {
            // A new handler is built only when none of this class is attached, which needs
            // cameraView to be a View for its context; an existing handler keeps its own scanner,
            // and the detector argument is then not used.
            var attachedFrameHandler = cameraView.getAttachedFrameHandler(DocumentScannerFrameHandler::class.java)

            if (attachedFrameHandler == null) {
                attachedFrameHandler = DocumentScannerFrameHandler((cameraView as View).context, detector)
            }
            // addFrameHandler is called whether the handler was found or newly created.
            cameraView.addFrameHandler(attachedFrameHandler)
            return attachedFrameHandler
        }
    }
}
