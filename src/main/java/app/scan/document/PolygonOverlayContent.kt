/*
 * Holds the inputs for showPolygonOverlay and passes them to it from a Composable method.
 * polygonOverlay is stored as Any and cast to PolygonOverlay only at render time, so a value of
 * another type throws ClassCastException during composition.
 */
package app.scan.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import camera.intro.PolygonOverlay
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

internal class PolygonOverlayContent(
    private val configuration: DocumentPolygonConfiguration,
    private val viewModel: DocumentCaptureViewModel,
    private val state: MutableState<*>,
    private val polygonOverlay: Any,
    private val density: Density,
) {
    @Composable
    fun renderPolygonContent() {
        showPolygonOverlay(configuration, viewModel, state, polygonOverlay as PolygonOverlay, density)
    }
}
