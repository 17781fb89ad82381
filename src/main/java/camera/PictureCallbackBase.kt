/*
 * Turns the internal picture callback into a simpler hook: subclasses implement only
 * onPictureTaken and get the image bytes plus a CaptureInfo holding the orientation and
 * automatic-capture flag.
 */
package camera

import android.graphics.PointF
import io.gallero.sdk.camera.CaptureInfo

/**
 * Base [PictureCallback] implementation
 */
abstract class PictureCallbackBase : PictureCallback {

    /**
     * finderRect is dropped here; only the orientation and the automatic-capture flag reach
     * onPictureTaken.
     */
    override fun onPictureTakenInternal(
        image: ByteArray,
        imageOrientation: Int,
        finderRect: List<PointF>,
        isCapturedAutomatically: Boolean
    ) {
        onPictureTaken(
            image, CaptureInfo(
                imageOrientation = imageOrientation,
                isCapturedAutomatically = isCapturedAutomatically,
            )
        )
    }

    abstract fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)

    companion object {

        // NULL is one shared instance that ignores every picture; JvmField exposes it to Java as a
        // plain static field.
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
