package io.gallero.sdk.creditcard

import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult

import licensing.LicenseFeature

import camera.FrameResultHandler

import appcontext.AppContextHolder

import java.util.LinkedHashSet

/**
 * Runs the credit card scanner on each enabled preview frame (in the finder area when there is
 * one) and passes each result, with its frame, to every registered ResultHandler; without a valid
 * licence they get a LicenseStatusError payload and no scan runs.
 */
class CreditCardScannerFrameHandler(private val creditCardScanner: CreditCardScanner) : FrameHandler() {

    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()
    private val sapManager: SapManager = AppContextHolder.provideSapManager()

    private fun notifyHandlers(result: FrameResult): Boolean =
        processResult({
            synchronized(handlers) {
                handlers.fold(false) { handled, handler -> handled or handler.handle(result) }
            }
        })

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        if (!isEnabled()) return false
        if (!sapManager.checkLicenseStatus(LicenseFeature.CreditCardRecognition)) {
            notifyHandlers(FrameResult.Payload(LicenseStatusError(sapManager.getLicenseStatus().status)))
            return false
        }
        val finderRect = previewFrame.finderRect
        val scanResult = if (finderRect != null) {
            creditCardScanner.scanInArea(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, finderRect)
        } else {
            creditCardScanner.scan(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)
        }
        return if (scanResult != null)
            notifyHandlers(FrameResult.FramePayload(value = scanResult, frame = previewFrame.copy(frame = ByteArray(0))))
        else
            false
    }

    fun interface ResultHandler : FrameResultHandler
}
