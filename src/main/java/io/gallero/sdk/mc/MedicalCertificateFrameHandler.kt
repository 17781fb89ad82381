package io.gallero.sdk.mc

import appcontext.AppContextHolder
import camera.FrameResultHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import licensing.LicenseFeature

/**
 * Runs the MedicalCertificateScanner with recognizeParameters on each camera frame (within the
 * finder when there is one) and passes every result, including license errors, to all registered
 * result handlers.
 */
class MedicalCertificateFrameHandler(
    private val medicalCertificateScanner: MedicalCertificateScanner
) : FrameHandler() {

    private val sapManager: SapManager = AppContextHolder.getSapManager()

    /**
     * Read on every frame, so changes apply from the next frame.
     */
    var recognizeParameters = MedicalCertificateScanningParameters()

    companion object {
        /**
         * Reuses the MedicalCertificateFrameHandler already attached to the view, or attaches a new
         * one over [medicalCertificateScanner].
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateScanner: MedicalCertificateScanner
        ): MedicalCertificateFrameHandler {
            val frameHandler = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                ?: MedicalCertificateFrameHandler(medicalCertificateScanner)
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
     * The license is checked before any scan: on failure handlers get a LicenseStatusError payload
     * and the frame reports false. Handlers get the frame's metadata but an empty pixel buffer.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        if (!sapManager.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)) {
            notifyHandlers(FrameResult.Payload(LicenseStatusError(sapManager.licenseStatus.status)))
            return false
        }
        val result = medicalCertificateScanner.scan(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            recognizeParameters,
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
