package camera

import android.graphics.PointF
import io.gallero.sdk.camera.CaptureInfo

/**
 * Base [PictureCallback] implementation
 */
abstract class PictureCallbackBase : PictureCallback {

    /**
     * finderRect is dropped here; only rotation and the mirrored flag reach onPictureTaken.
     */
    override fun onPictureTakenInternal(
        image: ByteArray,
        rotation: Int,
        finderRect: List<PointF>,
        isMirrored: Boolean
    ) {
        onPictureTaken(
            image, CaptureInfo(
                rotation = rotation,
                isMirrored = isMirrored,
            )
        )
    }

    abstract fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)

    companion object {

        // Shared no-op callback, exposed to Java as a static field.
        @JvmField
        val NULL = object : PictureCallbackBase() {
            override fun onPictureTaken(
                image: ByteArray,
                captureInfo: CaptureInfo
            ) {
                // do nothing
            }
        }
    }

}
