package io.gallero.sdk.util.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtils {

    /**
     * Scales [bitmap] down, keeping its aspect ratio, so that it fits into [maxWidth] x [maxHeight].
     * A bitmap that already fits is returned as it is (the same instance).
     */
    @JvmStatic
    fun scaleIfNeeded(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) return bitmap
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Decodes the image file at [path]; null when it cannot be read or decoded.
     */
    @JvmStatic
    fun decodeQuietly(path: String, options: BitmapFactory.Options?): Bitmap? =
        try {
            BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
            null
        }
}
