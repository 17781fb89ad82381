/*
 * Passes camera preview frames to a TorlaRix scanner and hands each outcome to registered result
 * handlers. attach builds a handler and adds it to a camera view, and callers then register
 * ResultHandler instances on it. For each frame, handleFrame checks the TextLineRecognition
 * license, then scans, then passes a payload to every handler through notifyHandlers.
 * notifyHandlers locks the handler set, as the add, remove and clear methods also do.
 */
package io.gallero.sdk.vin

import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import camera.FrameResultHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import appcontext.AppContextHolder
import licensing.LicenseFeature

class TorlaRixFrameHandler(
    private val torlaRix: TorlaRix
) : FrameHandler() {

    fun interface ResultHandler : FrameResultHandler {
        override fun handle(result: FrameResult): Boolean
    }

    abstract class TextRecognitionScannerResultHandler : ResultHandler

    companion object {

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            torlaRix: TorlaRix
        ): TorlaRixFrameHandler {
            val frameHandler = TorlaRixFrameHandler(torlaRix)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    /**
     * A set, so adding the same handler twice leaves one entry.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()
    private fun notifyHandlers(frameResult: FrameResult): Boolean = processResult {
        val handlers = resultHandlers
        // The handler call sits on the left of ||, so short-circuiting never skips it, and the
        // fold returns true when any handler returned true.
        synchronized(handlers) {
            fun getResult(handler: ResultHandler): Boolean = handler.handle(frameResult)
            // Every handler is called, even after one of them has returned true
            handlers.fold(false, { b, h -> getResult(h) || b })
        }
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) { resultHandlers.clear() }
    }

    private val sapManager = AppContextHolder.sapManager()

    /**
     * The lock makes frames on one instance pass through the license check and the scan one at a
     * time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        // When the license check fails, handlers get a LicenseStatusError payload and the frame
        // returns false without scanning.
        if (!sapManager.checkLicenseStatus(LicenseFeature.TextLineRecognition)) {
            notifyHandlers(FrameResult.Payload(LicenseStatusError(sapManager.getLicenseStatus().status)))
            return false
        }
        // A null scan result returns true and notifies no handler.
        return torlaRix
            .scan(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                previewFrame.finderRect
            )
            ?.run {
                // The image bytes are not handed on with the result
                notifyHandlers(FrameResult.FramePayload(this, previewFrame.copy(frame = byteArrayOf())))
            }
            ?: true
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }
    }
}
