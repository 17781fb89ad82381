package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * A document screen's top bar as [TopBar] draws it: its title, back (cancel) button and icon are
 * read when the bar is drawn, its background is [color], and [actions] fill its end.
 */
class GalleroLocalTopBar(
    val title: () -> StyledText,
    val cancelButton: () -> ButtonConfiguration,
    val cancelButtonIcon: () -> ImageVector,
    val color: GalleroColor,
    val actions: @Composable RowScope.() -> Unit = {},
)
