package camera

import android.graphics.PointF

/**
 * Receives the JPEG bytes of a taken picture.
 */
interface PictureCallback {
    fun onPictureTakenInternal(
        image: ByteArray,
        imageOrientation: Int,
        finderRect: List<PointF>,
        isCapturedAutomatically: Boolean
    )
}
