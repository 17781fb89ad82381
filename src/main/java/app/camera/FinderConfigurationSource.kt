package app.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import io.gallero.sdk.common.AspectRatio

/**
 * What the Compose camera reads of a finder: the native overlay's stroke and overlay colours,
 * stroke width, corner radius, aspect ratio, finder insets, size limits and safe area insets, and
 * the Compose content drawn above, inside and below the finder, and behind and in front of it (the
 * last two get the finder's bounds in pixels). A null value leaves the overlay's own.
 */
interface FinderConfigurationSource {
    val color: Color?
    val boxColor: Color?
    val strokeWidth: Dp?
    val cornerRadius: Dp?
    val requiredAspectRatio: AspectRatio?
    val paddings: PaddingValues?
    val finderWidth: Dp?
    val finderHeight: Dp?
    val windowInsets: PaddingValues?
    val backgroundContent: (@Composable (IntRect) -> Unit)?
    val topContent: (@Composable () -> Unit)?
    val finderContent: (@Composable () -> Unit)?
    val bottomContent: (@Composable () -> Unit)?
    val foregroundContent: (@Composable (IntRect) -> Unit)?
}
