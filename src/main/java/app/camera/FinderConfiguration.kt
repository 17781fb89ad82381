package app.camera

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import insets.WindowInsetsValues
import io.gallero.sdk.common.AspectRatio

/**
 * Every property is optional and defaults to null, so callers set only what they need. Data-class
 * equality compares the composable lambdas by reference, so a new lambda instance makes the copies
 * unequal.
 */
data class FinderConfiguration(
    override val overlayColor: Color? = null,
    override val strokeColor: Color? = null,
    override val strokeWidth: Dp? = null,
    override val cornerRadius: Dp? = null,
    override val preferredMaxWidth: Dp? = null,
    override val preferredMaxHeight: Dp? = null,
    override val aspectRatio: AspectRatio? = null,
    override val previewInsets: WindowInsetsValues? = null,
    override val safeAreaInsets: WindowInsetsValues? = null,

    override val bottomContent: (@Composable () -> Unit)? = null,
    override val topContent: (@Composable () -> Unit)? = null,
    override val finderContent: (@Composable () -> Unit)? = null,
    override val topLayer: (@Composable FinderContentScope.() -> Unit)? = null,
    override val bottomLayer: (@Composable FinderContentScope.() -> Unit)? = null,
) : FinderConfigurationSource
