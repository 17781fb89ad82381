package camera.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.scan.document.PreviewBitmap as PreviewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PreviewOverlay(
    val preview: Flow<PreviewState>,
    val onPreviewEnded: () -> Unit,
) : PolygonOverlay, PreviewAnimation {

    // Nothing is drawn over the preview.
    @Composable
    override fun PreviewOverlay() = Unit

    @Composable
    override fun Init() {
        super.Init()
        // Every emission of the preview flow ends the preview.
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once and is cancelled when Init leaves
            // composition, not restarted on recomposition.
            preview.onEach { onPreviewEnded() }.launchIn(this)
        }
    }
}
