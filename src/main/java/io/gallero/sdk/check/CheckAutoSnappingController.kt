/*
 * Turns check scan results from a FennoNexFrameHandler into auto-snap attempts on a camera view.
 * Construction registers a result handler, and each FramePayload that arrives while resumed calls
 * trySnap with a Param flag. runPredicates lets the base predicates run only when that flag is
 * true. detach undoes the registration and, for controllers built by either attach, also removes
 * the frame handler from the view.
 */
package io.gallero.sdk.check

import autosnapping.BaseAutoSnappingController
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

class CheckAutoSnappingController @JvmOverloads constructor(
    private val cameraView: IGalleroCameraView,
    private val checkFrameHandler: FennoNexFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<CheckAutoSnappingController.Param>(cameraView) {

    /**
     * status is true only when the scan reported SUCCESS.
     */
    data class Param(val status: Boolean)

    private val resultHandler = FennoNexFrameHandler.ResultHandler { handleResult(it) }

    companion object {

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            fennoNex: FennoNex
        ): CheckAutoSnappingController {
            // Reuses a handler already attached to the view, in which case fennoNex is not used.
            val checkFrameHandler = cameraView.getAttachedFrameHandler(FennoNexFrameHandler::class.java)
                ?: FennoNexFrameHandler(fennoNex)

            cameraView.addFrameHandler(checkFrameHandler)

            return CheckAutoSnappingController(cameraView, checkFrameHandler, true)
        }

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: FennoNexFrameHandler
        ): CheckAutoSnappingController {

            cameraView.addFrameHandler(frameHandler)

            return CheckAutoSnappingController(cameraView, frameHandler, true)
        }
    }

    init {
        shakeDetectionEnabled = true
        sensitivity = 1f
        isForceAutofocusBeforeSnap = false
        // From construction on, results reach handleResult until detach removes this handler.
        checkFrameHandler.addResultHandler(resultHandler)
    }

    /**
     * Returns false in every case, so it never marks a result as handled; other result types are
     * ignored.
     */
    private fun handleResult(result: FrameResult): Boolean {
        if (result is FrameResult.FramePayload) {
            val checkScanningResult =  result.value as CheckScanningResult
            if (isResumed.get()) {
                if (checkScanningResult.status == CheckMagneticInkStripScanningStatus.SUCCESS) {
                    trySnap(Param(checkScanningResult.status == CheckMagneticInkStripScanningStatus.SUCCESS))
                } else {
                    trySnap(Param(false))
                }
            }
        }
        return false
    }

    fun detach() {
        checkFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(checkFrameHandler)
        }
    }

    override fun runPredicates(param: Param): Boolean {
        return if(param.status) {
            super.runPredicates(param)
        } else {
            // A false status resets the predicates and blocks the snap instead of evaluating them.
            resetPredicates()
            false
        }
    }

}
