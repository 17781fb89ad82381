package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap

/**
 * Conversions between bitmaps and the NV21 frames the frame handlers read.
 */
object CameraImageUtils {

    /**
     * The NV21 (YUV 4:2:0, interleaved V/U) bytes of the top-left width x height pixels of the
     * bitmap; width and height are rounded down to even numbers.
     */
    @JvmStatic
    fun bitmapToNv21(bitmap: Bitmap, width: Int, height: Int): ByteArray {
        val w = width and 1.inv()
        val h = height and 1.inv()
        val argb = IntArray(w * h)
        bitmap.getPixels(argb, 0, w, 0, 0, w, h)
        val nv21 = ByteArray(w * h * 3 / 2)
        var uvIndex = w * h
        for (y in 0 until h) {
            for (x in 0 until w) {
                val color = argb[y * w + x]
                val r = (color shr 16) and 0xff
                val g = (color shr 8) and 0xff
                val b = color and 0xff
                val yValue = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                nv21[y * w + x] = yValue.coerceIn(0, 255).toByte()
                if (y % 2 == 0 && x % 2 == 0) {
                    val v = ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128
                    val u = ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
                    nv21[uvIndex++] = v.coerceIn(0, 255).toByte()
                    nv21[uvIndex++] = u.coerceIn(0, 255).toByte()
                }
            }
        }
        return nv21
    }
}
