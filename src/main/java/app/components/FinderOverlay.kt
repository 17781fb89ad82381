package app.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import app.camera.FinderConfiguration
import components.finderConfiguration
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration

/**
 * The camera's finder from a screen's view finder configuration, as [finderConfiguration] makes it:
 * the user guidance below the finder, and in the finder the example, then the finder content, which
 * is handed the finder's area (from the finder's own corner).
 */
@Composable
fun ViewFinderConfiguration.rememberFinderOverlay(
    bottomPadding: Dp,
    topPadding: Dp,
    aspectRatio: AspectRatio,
    finderContent: @Composable (DpRect) -> Unit = {},
    userGuidanceContent: @Composable () -> Unit = {},
    exampleContent: @Composable () -> Unit = {},
): FinderConfiguration? = finderConfiguration(
    viewFinder = this,
    bottomPadding = bottomPadding,
    topPadding = topPadding,
    aspectRatio = aspectRatio,
    bottomContent = userGuidanceContent,
    finderContent = {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            exampleContent()
            finderContent(DpRect(0.dp, 0.dp, maxWidth, maxHeight))
        }
    },
)
