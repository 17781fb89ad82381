/*
 * Holds optional finder styling and composable content slots as an immutable value implementing
 * FinderConfigurationSource. Every property defaults to null, so callers set only what they need
 * and copy() the rest. Equality compares the fields, but the lambda slots only match when they are
 * the same instance.
 */
package app.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import io.gallero.sdk.common.AspectRatio

/**
 * The foreground and background slots receive an IntRect argument, while the top, bottom and
 * finder slots take no arguments.
 */
data class FinderConfiguration(
    override val boxColor: Color? = null,
    override val color: Color? = null,
    override val strokeWidth: Dp? = null,
    override val cornerRadius: Dp? = null,
    override val finderWidth: Dp? = null,
    override val finderHeight: Dp? = null,
    override val requiredAspectRatio: AspectRatio? = null,
    override val paddings: PaddingValues? = null,
    override val windowInsets: PaddingValues? = null,

    override val bottomContent: (@Composable () -> Unit)? = null,
    override val topContent: (@Composable () -> Unit)? = null,
    override val finderContent: (@Composable () -> Unit)? = null,
    override val foregroundContent: (@Composable (IntRect) -> Unit)? = null,
    override val backgroundContent: (@Composable (IntRect) -> Unit)? = null,
) : FinderConfigurationSource
