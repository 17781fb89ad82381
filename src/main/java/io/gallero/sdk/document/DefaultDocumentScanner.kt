/*
 * Serializes access to a single native document scanner. Every public operation is synchronized on
 * the instance and forwards to the current JniDocumentScanner. setConfiguration replaces that
 * object outright instead of changing it, so a scan in progress finishes on the old instance
 * before the swap.
 */
package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.document.JniDocumentScanner

import java.io.IOException

/**
 * The Document Scanner implementation.
 * @property scanner a native reference of DocumentScanner.
 * @param initialConfig the scanner configuration.
 */
internal class DefaultDocumentScanner(initialConfig: DocumentScannerConfiguration) : DocumentScanner {

    /**
     * Only setConfiguration reassigns this field, and all reads happen inside synchronized
     * methods, so each call works with one consistent instance.
     */
    private var scanner: JniDocumentScanner = JniDocumentScanner(initialConfig)

    @Synchronized
    override fun copyCurrentConfiguration(): DocumentScannerConfiguration {
        return scanner.config.copy()
    }

    @Synchronized
    override fun resetPolygonHistory() {
        scanner.resetPolygonHistory()
    }

    /**
     * Scans a document in NV21 image data without restricting it to an area.
     */
    @Synchronized
    override fun scan(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): DocumentDetectionResult {
        // Passing null as the area sends the full-frame scan through the same native path that
        // area-restricted scans use.
        return scanner.scanInArea(nv21, width, height, frameOrientation, null)
    }

    @Synchronized
    override fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult {
        return scanner.scanFromBitmap(bitmap)
    }

    @Throws(IOException::class)
    @Synchronized
    override fun scanFromFile(filePath: String): DocumentDetectionResult {
        return scanner.scanFromFile(filePath)
    }

    @Synchronized
    override fun scanFromJpeg(data: ByteArray): DocumentDetectionResult {
        return scanner.scanFromJpeg(data)
    }

    @Synchronized
    override fun scanInArea(
        nv21: ByteArray, width: Int, height: Int,
        frameOrientation: Int, areaRect: Rect
    ): DocumentDetectionResult {
        return scanner.scanInArea(nv21, width, height, frameOrientation, areaRect)
    }

    @Synchronized
    override fun setConfiguration(configuration: DocumentScannerConfiguration) {
        // Builds a fresh native scanner from the new configuration; this code does not reapply
        // parameters given earlier through setParameters to the new instance.
        this@DefaultDocumentScanner.scanner = JniDocumentScanner(configuration)
    }

    @Synchronized
    override fun setParameters(scanningParameters: DocumentScannerParameters) {
        scanner.setParameters(scanningParameters)
    }
}
