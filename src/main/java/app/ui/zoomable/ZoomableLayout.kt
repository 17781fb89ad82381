package app.ui.zoomable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animate

/**
 * The zoom of a [ZoomableLayout]: its scale, from 1 (fitted) to [maxScale], and its pan offset in
 * pixels, kept so that the zoomed content always covers the layout.
 */
@Stable
class ZoomableState(val maxScale: Float) {
    var scale by mutableFloatStateOf(1f)
        private set

    var offset by mutableStateOf(Offset.Zero)
        private set

    internal fun zoomBy(zoom: Float, pan: Offset, size: IntSize) {
        scale = (scale * zoom).coerceIn(1f, maxScale)
        offset = bounded(offset + pan, size)
    }

    internal fun zoomTo(targetScale: Float, targetOffset: Offset, size: IntSize) {
        scale = targetScale.coerceIn(1f, maxScale)
        offset = bounded(targetOffset, size)
    }

    /** Animates the scale to [targetScale] (kept within 1 and the maximum scale). */
    suspend fun animateScaleTo(targetScale: Float) {
        animate(scale, targetScale.coerceIn(1f, maxScale)) { value, _ -> scale = value }
    }

    /** Animates the pan offset to [targetOffset]. */
    suspend fun animateOffsetTo(targetOffset: Offset) {
        animate(Offset.VectorConverter, offset, targetOffset) { value, _ -> offset = value }
    }

    private fun bounded(offset: Offset, size: IntSize): Offset {
        val maxX = size.width * (scale - 1f) / 2f
        val maxY = size.height * (scale - 1f) / 2f
        return Offset(offset.x.coerceIn(-maxX, maxX), offset.y.coerceIn(-maxY, maxY))
    }
}

@Composable
fun rememberZoomableState(maxScale: Float): ZoomableState = remember(maxScale) { ZoomableState(maxScale) }

/**
 * Shows [content] centred; pinching zooms it (up to the state's maximum scale), dragging pans it
 * while zoomed, and a double tap zooms to [doubleTapScale] at [doubleTapOffset] (pixels from the
 * centre).
 */
@Composable
fun ZoomableLayout(
    state: ZoomableState,
    modifier: Modifier = Modifier,
    doubleTapScale: () -> Float,
    doubleTapOffset: () -> Offset,
    content: @Composable BoxScope.() -> Unit,
) {
    var size by remember { mutableStateOf(IntSize.Zero) }
    Box(
        modifier = modifier
            .onSizeChanged { size = it }
            .pointerInput(state) {
                detectTransformGestures { _, pan, zoom, _ -> state.zoomBy(zoom, pan, size) }
            }
            .pointerInput(state) {
                detectTapGestures(onDoubleTap = { state.zoomTo(doubleTapScale(), doubleTapOffset(), size) })
            }
            .graphicsLayer {
                scaleX = state.scale
                scaleY = state.scale
                translationX = state.offset.x
                translationY = state.offset.y
            },
        contentAlignment = Alignment.Center,
        content = content,
    )
}
