package app.frame

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import io.gallero.sdk.camera.FrameHandler
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the camera's latest preview frame. Frozen, it puts that frame (upright) into [frameFlow],
 * so a screen can keep showing it; unfrozen, the flow is empty again and frames are kept anew.
 */
class PreviewFrameHandler(private val frameFlow: MutableStateFlow<Bitmap?>) : FrameHandler() {

    @Volatile
    private var frozen = false

    @Volatile
    private var lastFrame: Frame? = null

    fun setFrozen(frozen: Boolean) {
        if (this.frozen == frozen) return
        this.frozen = frozen
        frameFlow.value = if (frozen) lastFrame?.let(::toBitmap) else null
    }

    override fun handleFrame(previewFrame: Frame): Boolean {
        if (!frozen) lastFrame = previewFrame
        return false
    }

    private fun toBitmap(frame: Frame): Bitmap? {
        val jpeg = ByteArrayOutputStream()
        if (!YuvImage(frame.frame, ImageFormat.NV21, frame.width, frame.height, null)
                .compressToJpeg(Rect(0, 0, frame.width, frame.height), 90, jpeg)
        ) return null
        val bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()) ?: return null
        if (frame.frameOrientation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(frame.frameOrientation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
