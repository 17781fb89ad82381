/*
 * Connects a MedicalCertificateFrameHandler to auto-snapping. The result handler added at
 * construction turns each frame payload into a trySnap call, and runPredicates lets the base
 * checks run only for successful scans. Instances come only from attach, which adds the frame
 * handler to the view first. Calling detach unregisters the result handler and cleans up the base
 * controller.
 */
package io.gallero.sdk.mc

import autosnapping.BaseAutoSnappingController
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Takes a picture once the frame handler has read a certificate, after the base controller's
 * delay and shake checks.
 */
class MedicalCertificateAutoSnappingController private constructor(
    cameraView: IGalleroCameraView,
    private val detectionHandler: MedicalCertificateFrameHandler
) : BaseAutoSnappingController<MedicalCertificateScanningResult>(cameraView) {

    private val resultHandler = MedicalCertificateFrameHandler.ResultHandler { result ->
        if (isEnabled && isResumed.get() && result is FrameResult.FramePayload) {
            trySnap(result.value as MedicalCertificateScanningResult)
        }
        // Always returns false, so this handler never makes the frame handler report true for a
        // frame; license-error payloads fail the type check and are skipped.
        false
    }

    companion object {
        /**
         * Attaches [detectionHandler] to the view and snaps on its results.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            detectionHandler: MedicalCertificateFrameHandler
        ): MedicalCertificateAutoSnappingController {
            cameraView.addFrameHandler(detectionHandler)
            return MedicalCertificateAutoSnappingController(cameraView, detectionHandler)
        }
    }

    init {
        detectionHandler.addResultHandler(resultHandler)
    }

    override fun runPredicates(param: MedicalCertificateScanningResult): Boolean =
        param.scanningSuccessful && super.runPredicates(param)

    fun detach() {
        detectionHandler.removeResultHandler(resultHandler)
        cleanup()
    }
}
