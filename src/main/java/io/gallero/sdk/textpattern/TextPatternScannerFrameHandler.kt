/*
 * Connects camera preview frames to a TextPatternScanner and passes its results to registered
 * listeners. Each frame first passes a text line recognition license check; without the license,
 * listeners get a LicenseStatusError payload instead. Otherwise the frame is scanned within its
 * finder rectangle, and any result goes to the listeners. One set, locked on itself, holds the
 * listeners for every add, remove, clear and dispatch.
 */
package io.gallero.sdk.textpattern

import appcontext.AppContextHolder
import licensing.LicenseFeature
import camera.FrameResultHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

class TextPatternScannerFrameHandler(private val textPatternScanner: TextPatternScanner) : FrameHandler() {

    abstract class TextPatternScannerResultHandler: ResultHandler {
        abstract override fun handle(frameResult: FrameResult): Boolean
    }

    fun interface ResultHandler : FrameResultHandler {
        override fun handle(frameResult: FrameResult): Boolean
    }

    /**
     * Listeners run in the order they were added, and adding one twice has no effect.
     */
    private val resultHandlers: MutableSet<ResultHandler> = LinkedHashSet<ResultHandler>()
    private val sapManager: SapManager = AppContextHolder.sapManager()

    companion object {
        /**
         * Shorthand factory method that instantiates a [TextPatternScannerFrameHandler]
         * and attaches it to the provided [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, textPatternScanner: TextPatternScanner): TextPatternScannerFrameHandler {
            val detector = TextPatternScannerFrameHandler(textPatternScanner)
            cameraView.addFrameHandler(detector)
            return detector
        }
    }

    /**
     * Every listener is called even after one returns true, since `or` does not short-circuit. The
     * value is true if at least one listener consumed the result.
     */
    private fun notifyHandlers(frameResult: FrameResult): Boolean = processResult {
        var consumed = false
        synchronized(resultHandlers) {
            // Loops over a copy, so a listener that adds or removes listeners while handling does
            // not break the iteration.
            for (h in resultHandlers.toList()) {
                consumed = consumed or h.handle(frameResult)
            }
        }
        consumed
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(resultHandler) }
    }

    /**
     * Removes all result handlers.
     *
     * @see .addResultHandler
     * @see .removeResultHandler
     */
    fun clearResultHandlers() {
        synchronized(resultHandlers) { resultHandlers.clear() }
    }

    /** @exclude
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        var result: TextPatternScannerResult? = null
        if (!sapManager.checkLicenseStatus(LicenseFeature.TextLineRecognition)) {

            notifyHandlers(FrameResult.Payload(LicenseStatusError(sapManager.licenseStatus.status)))
            // Returns false whatever the listeners returned.
            return false
        }
        result = textPatternScanner.scan(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)
        // With no result the frame counts as handled. The payload keeps the frame's other fields
        // but swaps the pixel buffer for an empty array.
        return result?.let { notifyHandlers(FrameResult.FramePayload(it, previewFrame.copy(frame = ByteArray(0)))) } ?: true
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }
    }
}
