/*
 * Runs the check scanner on camera frames and passes what it finds to registered result handlers.
 * handleFrame checks that the handler is enabled and that the Check license feature is active,
 * scans the frame, and hands a FramePayload to every handler through notifyHandlers. Handlers are
 * kept in a shared set that add, remove and notification all lock.
 */
package io.gallero.sdk.check

import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import licensing.LicenseFeature

import camera.FrameResultHandler

import appcontext.AppContextHolder

import java.util.LinkedHashSet

class FennoNexFrameHandler(private val fennoNex: FennoNex) : FrameHandler() {

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            fennoNex: FennoNex
        ): FennoNexFrameHandler {
            // If a handler is already attached to the view, it is reused and the given
            // fennoNex is ignored.
            val fennoNexFrameHandler =
                cameraView.getAttachedFrameHandler(FennoNexFrameHandler::class.java)
                    ?: FennoNexFrameHandler(fennoNex)

            cameraView.addFrameHandler(fennoNexFrameHandler)
            return fennoNexFrameHandler
        }
    }

    /**
     * Insertion ordered, so handlers are notified in the order added; adding one twice has no
     * effect.
     */
    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()
    private val sapManager: SapManager = AppContextHolder.provideSapManager()
    private val logger: Logger = LoggerProvider.getLogger()

    var returnFrameOnSuccess = false

    private fun notifyHandlers(result: FrameResult): Boolean =
        processResult({
            synchronized(handlers) {
                // Uses or rather than || so every handler runs even after one returns true; the
                // result is true if any handler returned true.
                handlers.fold(false) { handled, handler -> handled or handler.handle(result) }
            }
        })

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        if (!isEnabled()) return false
        // Without the license, handlers get a LicenseStatusError payload and the frame counts as
        // not handled whatever they return.
        if (!sapManager.checkLicenseStatus(LicenseFeature.Check)) {
            notifyHandlers(
                FrameResult.Payload(
                    LicenseStatusError(
                        sapManager.getLicenseStatus().status
                    )
                )
            )
            return false
        }
        val finderRect = previewFrame.finderRect
        // Falls back to a full-frame scan when there is no finder area or nothing was found in it
        val scanResult = (if (finderRect != null) {
            fennoNex.scanInArea(
                imageData = previewFrame.frame,
                width = previewFrame.width,
                height = previewFrame.height,
                imageOrientation = previewFrame.frameOrientation,
                area = finderRect,
                returnImage = returnFrameOnSuccess,
            )
        } else null) ?: fennoNex.scan(
            imageData = previewFrame.frame,
            width = previewFrame.width,
            height = previewFrame.height,
            imageOrientation = previewFrame.frameOrientation,
            returnImage = returnFrameOnSuccess,
        )

        return if (scanResult != null)
            notifyHandlers(
                FrameResult.FramePayload(
                    value = scanResult,
                    frame = previewFrame.copy(frame = ByteArray(0))
                )
            )
        else
            false
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }

    abstract class FennoNexResultHandler : ResultHandler {
        abstract override fun handle(result: FrameResult): Boolean
    }

    /**
     * Being a fun interface, it can be created from a lambda, as the auto-snapping controller
     * does.
     */
    fun interface ResultHandler : FrameResultHandler
}
