/*
 * Runs barcode scanning on camera preview frames and passes each outcome to every registered
 * result handler. For each frame, handleFrame checks a success debouncer, then the Barcode
 * license, then scans (within the finder rect when the frame has one), applies the optional
 * barcode filter and notifies all handlers with a payload. A frame that yields barcodes arms the
 * debouncer, so later frames can be skipped while it reports shouldSkip. The handler set is
 * guarded by its own lock, while frame handling locks the instance; attach reuses an instance
 * already on the camera view.
 */
package io.gallero.sdk.barcode

import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.camera.FrameResult
import camera.FrameResultHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import licensing.LicenseFeature
import appcontext.AppContextHolder

open class BarcodeScannerFrameHandler(internal val barcodeScanner: BarcodeScanner) : FrameHandler() {
    /**
     * Insertion-ordered, so handlers are called in the order they were added; adding the same
     * handler twice registers it once.
     */
    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()
    internal val sapManager: SapManager = AppContextHolder.getSapManager()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Starts with the 10000 ms default; setScanningInterval changes it.
     */
    private val successFrameDebouncer = SuccessFrameDebouncer(
        DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS.toLong()
    )

    private var barcodeFilter: IBarcodeFilter? = null


    /**
     * A null result, or one with no barcodes, becomes null, so handlers never get an empty
     * unfiltered result; with a filter set, a new result keeps only the accepted barcodes plus the
     * original success flag, and that list may end up empty.
     */
    private fun applyFilter(result: BarcodeScannerResult?): BarcodeScannerResult? {
        if (result?.barcodes.isNullOrEmpty()) return null
        return barcodeFilter?.let { filter -> BarcodeScannerResult(result!!.barcodes.filter { filter.acceptsBarcode(it) }, result.success) }
            ?: result
    }


    private fun launchFrameScanning(previewFrame: Frame): BarcodeScannerResult? {
        // Without a finder rect the whole frame is scanned; otherwise scanning is limited to that
        // rect.
        val finderRect = previewFrame.finderRect
            ?: return this.barcodeScanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)

        return this.barcodeScanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, finderRect)
    }

    private fun notifyHandlers(frameResult: FrameResult): Boolean {
        return processResult {
            synchronized(handlers) {
                // Uses non-short-circuit or, so every handler runs even after one returns true;
                // the folded value is true when at least one handler returned true.
                handlers.fold(false) { result, handler ->
                    result or handler.handle(frameResult)
                }
            }
        }
    }
    /**
     * Scans the preview frame for barcodes and notifies the attached result handlers.
     * @param previewFrame Image data that needs processing
     * @return true when any of the attached handlers handled the result
     */
    override fun handleFrame(previewFrame: Frame): Boolean {
        synchronized(this) {
            logger.logMethod()
            // While the debouncer is active after a successful frame, frames are rejected before
            // any license check or scan.
            if (successFrameDebouncer.shouldSkip()) return false
            if (!sapManager.checkLicenseStatus(LicenseFeature.Barcode)) {
                val errorResult = LicenseStatusError(sapManager.licenseStatus.status)
                // The handlers' answer is dropped here, so an unlicensed frame always ends in
                // false.
                notifyHandlers(FrameResult.Payload(errorResult))
            } else {
                val barcodeScannerResult = applyFilter(launchFrameScanning(previewFrame))

                // Only a result with barcodes arms the debouncer; if the filter rejected every
                // barcode the list is empty and the next frame is scanned normally.
                if (!barcodeScannerResult?.barcodes.isNullOrEmpty()) {
                    successFrameDebouncer.activate()
                }

                return notifyHandlers(
                    FrameResult.FramePayload(
                        barcodeScannerResult,
                        // use copy without frame data (frame data is NOT needed in the result)
                        previewFrame.copy(frame = ByteArray(0))
                    )
                )
            }
            return false
        }
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(this.handlers) { this.handlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(this.handlers) { this.handlers.remove(handler) }
    }

    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        this.barcodeFilter = filter
    }

    fun setScanningInterval(scanningIntervalInMs: Long) {
        successFrameDebouncer.setInterval(scanningIntervalInMs)
        // Resetting right after the change keeps earlier debounce state from applying to the new
        // interval.
        successFrameDebouncer.reset()
    }

    abstract class BarcodeScannerResultHandler : ResultHandler {
        /**
         * Implement this method to consume frame processing results.
         * @param frameResult The processed result.
         *
         * @return true iff results was consumed (or "handled").
         */
        abstract override fun handle(frameResult: FrameResult): Boolean
    }

    /**
     * Declared as a fun interface so a lambda can be registered as a handler.
     */
    fun interface ResultHandler : FrameResultHandler {
        /**
         * Implement this method to consume frame processing results.
         * @param frameResult The processed result.
         *
         * @return true iff results was consumed (or "handled").
         */
        override fun handle(frameResult: FrameResult): Boolean
    }

    companion object {
        private const val DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS = 10000
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeScannerFrameHandler {
            val attachedHandler = cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
            // When a handler of this class is already attached it is reused and the barcodeScanner
            // argument goes unused; otherwise a new one is built around it.
            val handler = attachedHandler ?: BarcodeScannerFrameHandler(barcodeScanner)

            // Called for both the reused and the newly created handler.
            cameraView.addFrameHandler(handler)
            return handler
        }
    }
}
