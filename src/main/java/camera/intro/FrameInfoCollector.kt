/*
 * Copies each camera frame's size, orientation, finder area, mirroring and camera module into
 * Compose states, which the polygon update later reads when it handles a detection result.
 */
package camera.intro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import camera.CameraModule

internal class FrameInfoCollector(
    val rotation: MutableState<Int>,
    val finderRect: MutableState<Rect>,
    val width: MutableState<Int>,
    val height: MutableState<Int>,
    val mirrored: MutableState<Boolean>,
    val cameraModule: MutableState<CameraModule>,
) : suspend (io.gallero.sdk.camera.FrameHandler.Frame) -> Unit {
    override suspend fun invoke(
        frame: io.gallero.sdk.camera.FrameHandler.Frame,
    ) {
        // Width and height stay 0 until the first frame arrives, and the polygon update does
        // nothing while either of them is 0.
        width.value = frame.width
        height.value = frame.height
        rotation.value = frame.frameOrientation
        // If finderRect is null the rect is Rect.Zero, which makes the polygon update apply the frame
        // rotation.
        finderRect.value = Rect(
            frame.finderRect?.left?.toFloat() ?: 0f,
            frame.finderRect?.top?.toFloat() ?: 0f,
            frame.finderRect?.right?.toFloat() ?: 0f,
            frame.finderRect?.bottom?.toFloat() ?: 0f,
        )
        mirrored.value = frame.analyzerFrameMirrored
        cameraModule.value = frame.cameraModule
    }
}
