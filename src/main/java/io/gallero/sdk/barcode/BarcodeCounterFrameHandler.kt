/*
 * Scans a single camera preview frame for barcodes when armed and passes the filtered result to
 * registered result handlers. performSingleShotScan arms the handler, and handleFrame disarms it
 * at once, so each arming yields at most one scan. If the barcode license check fails, handleFrame
 * sends a license error payload and skips the scan. A frame counts as handled when any handler in
 * the set returns true. attach reuses a handler of this class already on the camera view, or
 * creates one.
 */
package io.gallero.sdk.barcode

import appcontext.AppContextHolder
import camera.FrameResultHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import licensing.LicenseFeature

class BarcodeCounterFrameHandler(
    internal val barcodeScanner: BarcodeScanner,
) : FrameHandler() {

    abstract class BarcodeCounterResultHandler : ResultHandler {
        abstract override fun handle(result: FrameResult): Boolean
    }

    interface ResultHandler : FrameResultHandler {
        override fun handle(result: FrameResult): Boolean
    }

    private val logger: Logger = LoggerProvider.getLogger()
    private val handlers = LinkedHashSet<ResultHandler>()
    internal val sapManager: SapManager = AppContextHolder.getSapManager()

    private var barcodeFilter: IBarcodeFilter? = null

    /**
     * Starts disarmed, so no frame is scanned until performSingleShotScan is called.
     */
    init { enabled = false }

    var viewHandler: ResultHandler? = null

    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    /**
     * Gives null when there is no result or it has no barcodes. With a filter set, it builds a new
     * result that keeps the success flag; for example, 3 barcodes with 1 accepted become a result
     * of 1, and 0 accepted still give a non-null result with an empty list.
     */
    private fun applyFilter(result: BarcodeScannerResult?): BarcodeScannerResult? {
        val filter = barcodeFilter

        return when {
            result == null || result.barcodes.isEmpty() -> null

            filter != null -> BarcodeScannerResult(
                barcodes = result.barcodes.filter { filter.acceptsBarcode(it) },
                success = result.success,
            )

            else -> result
        }
    }

    private fun launchFrameScanning(previewFrame: FrameHandler.Frame): BarcodeScannerResult? {
        return if (previewFrame.finderRect == null)
            barcodeScanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, null)
        else barcodeScanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)
    }

    /**
     * The return value of viewHandler is ignored. Every handler in the set is called even after
     * one returns true, and the loop walks a copy, so a handler can remove itself during handle
     * without breaking iteration.
     */
    private fun notifyHandlers(result: FrameResult): Boolean {
        var isHandled = false
        synchronized(handlers) {
            viewHandler?.handle(result)
            for (handling in handlers.toList()) {
                if (handling.handle(result)) isHandled = true
            }
        }
        return isHandled
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        // Disarming comes first, so the license-failure path also leaves the handler off until the
        // next performSingleShotScan.
        enabled = false

        if (!sapManager.checkLicenseStatus(LicenseFeature.Barcode)) {
            notifyHandlers(FrameResult.Payload(LicenseStatusError(sapManager.licenseStatus.status)))
            return false
        }

        val result = launchFrameScanning(previewFrame)
        // The payload carries the frame's metadata with empty pixel data.
        return notifyHandlers(
            FrameResult.FramePayload(
                applyFilter(result),
                previewFrame.copy(frame = ByteArray(0)),
            )
        )
    }

    fun performSingleShotScan() {
        enabled = true
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }

    /**
     * Only viewHandler receives the empty, unsuccessful result with a default frame; handlers in
     * the set are not notified.
     */
    fun resetViewState() {
        viewHandler?.handle(FrameResult.FramePayload(BarcodeScannerResult(emptyList(), false), FrameHandler.Frame()))
    }

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeScanner: BarcodeScanner,
        ): BarcodeCounterFrameHandler {
            // When a handler is already attached, the barcodeScanner argument is not used.
            val frameHandler = cameraView.getAttachedFrameHandler(BarcodeCounterFrameHandler::class.java)
                ?: BarcodeCounterFrameHandler(barcodeScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
