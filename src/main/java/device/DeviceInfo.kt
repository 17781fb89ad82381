package device

import kotlin.math.roundToInt

/**
 * The screen's density, to report touch positions in density-independent pixels.
 */
class DeviceInfo(private val density: Float) {
    fun convertPixels(pixels: Int): Int = (pixels / density).roundToInt()
}
