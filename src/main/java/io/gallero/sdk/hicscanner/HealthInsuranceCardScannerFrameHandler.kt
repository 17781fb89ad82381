package io.gallero.sdk.hicscanner

import appcontext.AppContextHolder
import camera.FrameResultHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import licensing.LicenseFeature

/**
 * Runs the HealthInsuranceCardScanner on each camera frame and passes every result, including
 * license errors, to all registered result handlers.
 */
class HealthInsuranceCardScannerFrameHandler(
    private val healthInsuranceCardScanner: HealthInsuranceCardScanner
) : FrameHandler() {

    private val sapManager: SapManager = AppContextHolder.getSapManager()

    companion object {
        /**
         * Reuses the HealthInsuranceCardScannerFrameHandler already attached to the view, or
         * attaches a new one over [healthInsuranceCardScanner].
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            healthInsuranceCardScanner: HealthInsuranceCardScanner
        ): HealthInsuranceCardScannerFrameHandler {
            val frameHandler = cameraView.getAttachedFrameHandler(HealthInsuranceCardScannerFrameHandler::class.java)
                ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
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

    /**
     * The license is checked before any recognition: on failure handlers get a LicenseStatusError
     * payload and the frame reports false. Handlers get the frame's metadata but an empty pixel
     * buffer.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        if (!sapManager.checkLicenseStatus(LicenseFeature.EHICRecognition)) {
            notifyHandlers(FrameResult.Payload(LicenseStatusError(sapManager.licenseStatus.status)))
            return false
        }
        val result = healthInsuranceCardScanner.recognize(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation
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
