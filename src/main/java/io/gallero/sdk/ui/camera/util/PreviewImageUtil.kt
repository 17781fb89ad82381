/*
 * Decodes NV21 pixel by pixel with integer math scaled by 1024 into an ARGB_8888 bitmap. It then
 * rotates the bitmap by matrix unless the rotation is a multiple of 360.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Turns camera preview frames into bitmaps.
 */
object PreviewImageUtil {

    /**
     * The ARGB bitmap of an NV21 frame, turned clockwise by the given degrees.
     */
    @JvmStatic
    fun convertNV21ToBitmap(nv21: ByteArray, width: Int, height: Int, rotation: Int): Bitmap {
        val argb = IntArray(width * height)
        val frameSize = width * height
        for (y in 0 until height) {
            // One interleaved V/U row serves two luma rows. For width 4 and height 4, frameSize is
            // 16 and y=3 reads chroma from index 20.
            val uvRow = frameSize + (y shr 1) * width
            for (x in 0 until width) {
                val luma = ((nv21[y * width + x].toInt() and 0xff) - 16).coerceAtLeast(0) * 1192
                // Clearing bit 0 makes pixels x and x+1 share one pair. For example, x=3 reads V
                // at uvRow+2 and U at uvRow+3.
                val uvIndex = uvRow + (x and 1.inv())
                val v = (nv21[uvIndex].toInt() and 0xff) - 128
                val u = (nv21[uvIndex + 1].toInt() and 0xff) - 128
                val r = ((luma + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((luma - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((luma + 2066 * u) shr 10).coerceIn(0, 255)
                argb[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
        if (rotation % 360 == 0) {
            return bitmap
        }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        bitmap.recycle()
        return rotated
    }
}
