package camera.intro

import androidx.compose.runtime.Composable

/**
 * An overlay that shows the snapped page's preview over the camera.
 */
internal interface PreviewAnimation {
    @Composable
    fun PreviewOverlay()
}
