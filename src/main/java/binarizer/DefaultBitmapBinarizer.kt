package binarizer

import android.graphics.Bitmap
import android.graphics.Color
import ocr2.PdfOcrRenderer

/**
 * Binarizes with Otsu's threshold on the pixels' luminance: pixels at or below it turn black, the
 * rest white. With outSerializable the caller is done with the input, so a mutable input receives
 * the result itself; otherwise the input is left as it is and a new bitmap is returned.
 */
class DefaultBitmapBinarizer : PdfOcrRenderer.BitmapBinarizer {

    override fun binarize(input: Bitmap, outSerializable: Boolean): Bitmap {
        val width = input.width
        val height = input.height
        val pixels = IntArray(width * height)
        input.getPixels(pixels, 0, width, 0, 0, width, height)

        val luminance = IntArray(pixels.size) { i ->
            val color = pixels[i]
            (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000
        }
        val threshold = otsuThreshold(luminance)
        for (i in pixels.indices) {
            pixels[i] = if (luminance[i] <= threshold) Color.BLACK else Color.WHITE
        }

        val output = if (outSerializable && input.isMutable) input else Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    /**
     * The level that best separates the dark and the light pixels (largest between-class variance).
     */
    private fun otsuThreshold(luminance: IntArray): Int {
        val histogram = IntArray(256)
        luminance.forEach { histogram[it]++ }
        val total = luminance.size
        val sum = (0..255).sumOf { it.toLong() * histogram[it] }

        var sumBelow = 0L
        var countBelow = 0
        var bestVariance = 0.0
        var threshold = 0
        for (level in 0..255) {
            countBelow += histogram[level]
            sumBelow += level.toLong() * histogram[level]
            val countAbove = total - countBelow
            if (countBelow == 0) continue
            if (countAbove == 0) break
            val meanDifference = sumBelow.toDouble() / countBelow - (sum - sumBelow).toDouble() / countAbove
            val variance = countBelow.toDouble() * countAbove * meanDifference * meanDifference
            if (variance > bestVariance) {
                bestVariance = variance
                threshold = level
            }
        }
        return threshold
    }
}
