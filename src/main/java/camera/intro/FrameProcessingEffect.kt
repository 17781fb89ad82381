/*
 * Acts as the LaunchedEffect block that collects camera frames and, through one
 * FrameInfoCollector, writes each frame's metadata into the shared states. launchIn ties the
 * collection to the effect's scope, so it ends when the effect is cancelled, and invoke returns
 * without waiting for the flow.
 */
package camera.intro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import camera.CameraModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FrameProcessingEffect(
    private val frameFlow: Flow<io.gallero.sdk.camera.FrameHandler.Frame>,
    private val rotation: MutableState<Int>,
    private val finderRect: MutableState<Rect>,
    private val width: MutableState<Int>,
    private val height: MutableState<Int>,
    private val mirrored: MutableState<Boolean>,
    private val cameraModule: MutableState<CameraModule>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        frameFlow.onEach(FrameInfoCollector(
            rotation = rotation,
            finderRect = finderRect,
            width = width,
            height = height,
            mirrored = mirrored,
            cameraModule = cameraModule,
        )).launchIn(scope)
    }
}
