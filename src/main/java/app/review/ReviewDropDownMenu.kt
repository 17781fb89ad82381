/*
 * Shows the review screen's overflow menu with reorder-pages and delete-all entries, styled from a
 * ReviewMorePopupMenu config. The shared expanded state controls whether the menu is open; a
 * dismiss request or either entry's click handler sets it back to false. Each click handler
 * collapses the menu and then passes a ReviewUiAction to onUiAction. ReviewMorePopupItem draws one
 * entry, showing its icon and title only when the config marks them visible.
 */
package app.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.theme.LocalTheme
import app.theme.withShadow
import app.ui.compose.resolveStyledText
import app.ui.compose.resolveText
import app.ui.cropping.JsonConfigHelper
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.document.configuration.ReviewMorePopupMenu

@Composable
internal fun ReviewDropDownMenu(
    modifier: Modifier = Modifier,
    config: ReviewMorePopupMenu,
    offset: Offset,
    expanded: MutableState<Boolean>,
    onUiAction: (ReviewUiAction) -> Unit
) {
    // For example, an x offset of 300 px at density 2.0 becomes 150.dp.
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = modifier
            .wrapContentSize()
            .background(config.backgroundColor.colorOrPalette())
            .clip(RoundedCornerShape(8.dp))
            .padding(3.dp),
        // The anchor offset is given in pixels; the menu expects it in dp.
        offset = DpOffset(
            with(LocalDensity.current) { offset.x.toDp() },
            with(LocalDensity.current) { offset.y.toDp() }
        )
    ) {
        // The handler is keyed on both inputs, so the same instance is reused across
        // recompositions until the state or the callback changes.
        ReviewMorePopupItem(
            item = config.reorderPages,
            icon = JsonConfigHelper.reorderPagesIcon,
            onClick = remember(expanded, onUiAction) { ReorderPagesClickHandler(expanded, onUiAction) }
        )
        ReviewMorePopupItem(
            item = config.deleteAll,
            icon = JsonConfigHelper.deleteAllIcon,
            onClick = remember(expanded, onUiAction) { DeleteAllClickHandler(expanded, onUiAction) }
        )
    }
}

/**
 * One menu row; the config supplies the texts and colours, and icon is a drawable resource id.
 */
@Composable
private fun ReviewMorePopupItem(
    modifier: Modifier = Modifier,
    item: PopupMenuItem,
    icon: Int,
    onClick: () -> Unit
) {
    // Resolved here, then captured by the semantics block below.
    val accessibilityDescription = item.accessibilityDescription.resolveText()
    DropdownMenuItem(
        onClick = onClick,
        modifier = modifier.semantics {
            contentDescription = accessibilityDescription
            role = Role.Button
        }
    ) {
        // The icon has a null description because the row's semantics already describe the whole
        // entry.
        if (item.icon.visible) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = item.icon.color.colorOrPalette()
            )
            // The gap exists only with an icon, so a hidden icon leaves the title flush left.
            Spacer(Modifier.width(12.dp))
        }
        if (item.title.visible) {
            val title = item.title.resolveStyledText()
            // The theme's menu-item typography gets any shadow that the title config defines.
            val style = LocalTheme.current.typography.menuItem.withShadow(item.title)
            Text(
                text = title,
                modifier = Modifier,
                color = item.title.color.colorOrPalette(),
                style = style
            )
        }
    }
}
