/*
 * Renders a barcode list row, optionally wrapped in Material swipe-to-dismiss. When swiping is on,
 * the caller-owned DismissState drives the gesture. A fixed-height coloured box with a trash icon
 * sits behind the row, and the row shows the placeholder instead of the cell while the item is
 * loading or in error. When swiping is off, only the plain cell is shown and the placeholder is
 * never consulted. The preview draws the background alone with sample colours.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete
import io.gallero.sdk.ui_v2.common.GalleroColor

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MaybeSwipeToDismiss(
    swipeToDismiss: Boolean,
    item: BarcodeFormattedData,
    config: SwipeToDelete,
    dismissState: DismissState,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?,
) {
    if (swipeToDismiss) {
        // Only EndToStart is permitted, so the background shows from the trailing side, matching
        // its CenterEnd icon alignment.
        SwipeToDismiss(
            state = dismissState,
            modifier = Modifier.fillMaxWidth(),
            directions = setOf(DismissDirection.EndToStart),
            background = { CellBackgroundForDismiss(config) },
            dismissContent = { ListCellOrPlaceholder(item, listCell, placeholder) }
        )
    } else {
        listCell()
    }
}

@Composable
private fun ListCellOrPlaceholder(
    item: BarcodeFormattedData,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?,
) {
    // Both conditions must hold: with isLoading true but placeholder null, the normal listCell
    // still renders.
    if (placeholder != null && (item.isLoading || item.isError)) {
        placeholder.invoke()
    } else {
        listCell()
    }
}


@Composable
private fun CellBackgroundForDismiss(config: SwipeToDelete) {
    // The 114.dp height is fixed and does not follow the foreground cell's height. The 29.dp end
    // padding keeps the icon off the edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(114.dp)
            .background(config.backgroundColor.colorOrPalette())
            .padding(end = 29.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp),
            tint = config.iconColor.colorOrPalette()
        )
    }
}

@Composable
@Preview
private fun SwipeToDismissPreview() {
    // apply sets both colours on the swipeToDelete config of a default MultipleScanningMode, just
    // for this preview.
    val config = MultipleScanningMode().sheetContent.swipeToDelete.apply {
        iconColor = GalleroColor("#AA0000")
        backgroundColor = GalleroColor("#009999")
    }
    CellBackgroundForDismiss(config)
}
