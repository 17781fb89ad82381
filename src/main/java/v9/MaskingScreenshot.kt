package v9

import android.graphics.Bitmap

/**
 * A view's capture at several scale levels, the coarsest last; masking picks one level to hide the content.
 */
class MaskingScreenshot(val scaledBitmaps: List<ScaledBitmap>) {
    val scaleCount: Int get() = scaledBitmaps.size

    class ScaledBitmap(val bitmap: Bitmap)
}
