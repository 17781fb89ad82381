/*
 * Holds the composable body of the ComposeView made by ComposeViewCreator. When a finder
 * configuration exists, it draws the finder overlay content from that configuration and the
 * current offsetState value.
 */
package app.camera

import a2.p_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class ComposeContentLambda(
    private val config: FinderConfigurationSource?,
    private val offsetState: MutableState<p_2>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless (changed and 0xb) equals 2 while the composer is skipping. In that
        // case skipToGroupEnd keeps the previous output.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2086638861,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleroComposeCameraView.kt:202)"
                )
            }
            // Reading offsetState.value here makes this content recompose when the offset changes.
            if (config != null) {
                finderOverlayContentCompat(config, offsetState.value, composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
