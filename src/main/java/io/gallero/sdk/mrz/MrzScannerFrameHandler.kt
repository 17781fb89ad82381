package io.gallero.sdk.mrz

import appcontext.AppContextHolder
import camera.FrameResultHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import licensing.LicenseFeature

/**
 * Runs the MrzScanner on each camera frame (within the finder when there is one) and passes every
 * result, including license errors, to all registered result handlers.
 */
class MrzScannerFrameHandler(private val mrzScanner: MrzScanner) : FrameHandler() {

    private val sapManager: SapManager = AppContextHolder.getSapManager()

    companion object {
        /**
         * Reuses the MrzScannerFrameHandler already attached to the view, or attaches a new one
         * over [mrzScanner].
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MrzScanner): MrzScannerFrameHandler {
            val frameHandler = cameraView.getAttachedFrameHandler(MrzScannerFrameHandler::class.java)
                ?: MrzScannerFrameHandler(mrzScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    fun interface ResultHandler : FrameResultHandler {
        override fun handle(frameResult: FrameResult): Boolean
    }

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
     * The license is checked before any scan: on failure handlers get a LicenseStatusError payload
     * and the frame reports false. Handlers get the frame's metadata but an empty pixel buffer.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        if (!sapManager.checkLicenseStatus(LicenseFeature.MRZRecognition)) {
            notifyHandlers(FrameResult.Payload(LicenseStatusError(sapManager.licenseStatus.status)))
            return false
        }
        val result = mrzScanner.scan(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            previewFrame.finderRect
        ) ?: return false
        return notifyHandlers(FrameResult.FramePayload(result, previewFrame.copy(frame = ByteArray(0))))
    }

    private fun notifyHandlers(result: FrameResult): Boolean =
        processResult {
            synchronized(handlers) {
                var res = false
                for (handler in handlers.toList()) {
                    res = res or handler.handle(result)
                }
                res
            }
        }
}
