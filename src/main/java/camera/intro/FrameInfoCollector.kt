package camera.intro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import camera.CameraModule

/**
 * Copies each frame's values into the state that PolygonUpdateCoroutine reads.
 */
internal class FrameInfoCollector(
    val rotation: MutableState<Int>,
    val finderRect: MutableState<Rect>,
    val width: MutableState<Int>,
    val height: MutableState<Int>,
    val mirrored: MutableState<Boolean>,
    val cameraModule: MutableState<CameraModule>,
) : suspend (io.gallero.sdk.camera.a_2.a_3) -> Unit {
    override suspend fun invoke(
        frame: io.gallero.sdk.camera.a_2.a_3,
    ) {
        width.value = frame.j()
        height.value = frame.h()
        rotation.value = frame.g()
        // If e() is null the rect is Rect.Zero, which makes the polygon update apply the frame
        // rotation.
        finderRect.value = Rect(
            frame.e()?.left?.toFloat() ?: 0f,
            frame.e()?.top?.toFloat() ?: 0f,
            frame.e()?.right?.toFloat() ?: 0f,
            frame.e()?.bottom?.toFloat() ?: 0f,
        )
        mirrored.value = frame.c()
        cameraModule.value = frame.d()
    }
}
