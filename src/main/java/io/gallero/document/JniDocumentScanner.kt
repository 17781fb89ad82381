/*
 * Wraps a native document detector in a JVM object. Each public scan passes the native handle
 * supplied by runDisposing, with the input, to a matching external function that returns a
 * DocumentDetectionResult. Inputs are NV21 frames, Bitmaps, encoded files or JPEG bytes; encoded
 * input is first decoded into an ARGB_8888 Bitmap, sent down the bitmap path, then recycled.
 * Scanner parameters live on a private copy of the configuration: setParameters updates that copy
 * and sends it to native, and configureNative sends the same stored parameters to a given handle.
 * Every public method is synchronized on the instance, so calls on one scanner never overlap.
 */
package io.gallero.document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import io.gallero.core.SelfDisposable
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.document.DocumentScannerConfiguration
import io.gallero.sdk.document.DocumentScannerParameters
import java.io.IOException

class JniDocumentScanner @JvmOverloads constructor(config: DocumentScannerConfiguration = DocumentScannerConfiguration()) : SelfDisposable() {

    /**
     * Cloned from the constructor argument; setParameters replaces its parameters field, so it
     * holds the parameters last sent to native.
     */
    val config = config.clone()

    override fun configureNative(nativeImplPtr: Long) {
        setParameters(nativeImplPtr, config.parameters)
    }

    override external fun dtor(nativeImplPtr: Long)

    @Throws(NullPointerException::class, IllegalStateException::class)
    private external fun ctor(config: DocumentScannerConfiguration): Long

    override fun ctor(): Long =
            ctor(config).takeIf { it != 0L } ?: throw IllegalStateException("Failed to create native resources.")

    @Synchronized
    fun resetPolygonHistory() {
        runDisposing { ptr -> resetPolygonHistory(ptr) }
    }
    private external fun resetPolygonHistory(ptr: Long)

    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int): DocumentDetectionResult {
        // Same as scanInArea with orientation 0 and no area rectangle.
        return scanInAreaInternal(nv21, width, height)
    }

    @Synchronized
    fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult {
        return runDisposing { ptr -> scanFromBitmap(ptr, bitmap)  }
    }

    @Synchronized
    @Throws(IOException::class)
    fun scanFromFile(filePath: String): DocumentDetectionResult {
        return runDisposing { ptr ->
            val bitmap = createBitmapFromEncodedFile(filePath)
            val result = scanFromBitmap(ptr, bitmap)
            // Recycled once the native call has returned, because the decoded bitmap is local to
            // this call.
            bitmap.recycle()
            return@runDisposing result
        }
    }

    @Synchronized
    fun scanFromJpeg(data: ByteArray): DocumentDetectionResult {
        return runDisposing { ptr ->
            val bitmap = createBitmapFromEncodedData(data)
            val result = scanFromBitmap(ptr, bitmap)
            bitmap.recycle()
            return@runDisposing result
        }
    }

    @Synchronized
    fun scanInArea(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int = 0, areaRect: Rect? = null): DocumentDetectionResult {
        return scanInAreaInternal(nv21, width, height, frameOrientation, areaRect)
    }

    @Synchronized
    fun setParameters(scanningParameters: DocumentScannerParameters) {
        // Stored before the native call so that configureNative reads the same values that are
        // sent here.
        config.parameters = scanningParameters.clone()

        runDisposing { ptr -> setParameters(ptr, config.parameters) }
    }
    private external fun setParameters(ptr: Long, scanningParameters: DocumentScannerParameters)

    /**
     * Both scan and scanInArea land here; this private method relies on their synchronized lock.
     */
    private fun scanInAreaInternal(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int = 0, areaRect: Rect? = null): DocumentDetectionResult {
        return runDisposing { ptr -> scanInArea(ptr, nv21, width, height, frameOrientation, areaRect) }
    }
    private external fun scanInArea(ptr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): DocumentDetectionResult

    private external fun scanFromBitmap(ptr: Long, bitmap: Bitmap): DocumentDetectionResult

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        private fun createBitmapFromEncodedFile(fileName: String): Bitmap {
            val opts = BitmapFactory.Options()
            // Dithering off and 32-bit ARGB_8888 pixels, the same decode settings used for encoded
            // byte input.
            opts.inDither = false
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888
            val bitmapIntermediate = BitmapFactoryInstrumentation.decodeFile(fileName, opts);
            // A null from the decode, such as an unreadable or undecodable file, becomes an
            // IOException, matching the @Throws on scanFromFile.
            return bitmapIntermediate ?: throw IOException("Can't open Bitmap")
        }

        @JvmStatic
        private fun createBitmapFromEncodedData(data: ByteArray): Bitmap {
            val opts = BitmapFactory.Options()
            opts.inDither = false
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888

            // Undecodable bytes raise IllegalArgumentException here rather than IOException, so
            // scanFromJpeg callers see a different exception type than scanFromFile callers.
            return BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.size, opts)
                    ?: throw IllegalArgumentException("Can't decode Bitmap")
        }
    }
}
