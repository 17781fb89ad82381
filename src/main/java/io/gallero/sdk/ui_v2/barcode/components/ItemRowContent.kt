package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope as b_2
import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Content for a single barcode item row within the lazy list.
 * Each row is a column holding the optionally swipeable cell and a divider;
 * SwipeDeleteEffect deletes the item once it has been dismissed to the start.
 *
 * @param items the list of barcode items
 * @param onItemDelete callback invoked with the barcode item's UUID for swipe-to-delete
 * @param config scanning mode configuration controlling UI appearance and behaviour
 * @param manualCountChangeEnabled pre-evaluated manual count change enabled state
 * @param manualCountChangeColor pre-evaluated manual count change color
 * @param onCounterPlus counter increment callback passed to the list cell
 * @param onCounterMinus counter decrement callback passed to the list cell
 * @param onCounterManual manual counter input callback passed to the list cell
 */
@OptIn(ExperimentalMaterialApi::class)
class ItemRowContent(
    private val items: List<Any?>,
    private val onItemDelete: Function1<Any?, Unit>,
    private val config: FindAndPickScanningMode,
    private val manualCountChangeEnabled: Boolean,
    private val manualCountChangeColor: GalleroColor,
    private val onCounterPlus: Function1<Any?, Unit>,
    private val onCounterMinus: Function1<Any?, Unit>,
    private val onCounterManual: Function1<Any?, Unit>
) : @Composable (b_2, Int) -> Unit {
    @Composable
    override fun invoke(scope: b_2, index: Int) {
        val composer = currentComposer
        val changed = 0
        var result: Int
        // Example: changed = 0x80 gives result = 0x80 or 2 or 16 = 0x92 = 146. That matches the
        // skip test below, so when composer.skipping holds only composer.skipToGroupEnd() runs.
        if ((changed and 6) == 0) {
            result = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            result = changed
        }
        if ((changed and 0x30) == 0) {
            result = result or (if (composer.changed(index)) 32 else 16)
        }
        // 0x93 keeps bits 0x1, 0x2, 0x10 and 0x80. Skipping needs 0x2, 0x10 and 0x80 set and 0x1
        // clear.
        if ((result and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, result, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Every entry of items must be a BarcodeFormattedData; any other value makes this cast
        // throw ClassCastException.
        val data = items.get(index) as BarcodeFormattedData
        // This state is created before the box below, so the effect and MaybeSwipeToDismiss share
        // the same instance.
        val swipeToDismissBoxState = rememberDismissState()
        val enabled = swipeToDismissBoxState.isDismissed(DismissDirection.EndToStart)
        // A new effect is stored only when one of the three inputs differs. Otherwise the stored
        // instance is reused.
        val block = remember(swipeToDismissBoxState, onItemDelete, data) {
            SwipeDeleteEffect(swipeToDismissBoxState, onItemDelete, data)
        }
        LaunchedEffect(enabled) { block(this) }
        val modifier = with(scope) { Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null) }.fillMaxWidth()
        val cellContent = remember(data) {
            BarcodeCellContent(
                config,
                manualCountChangeEnabled,
                manualCountChangeColor,
                data,
                onCounterPlus,
                onCounterMinus,
                onCounterManual
            )
        }
        Column(modifier, Arrangement.Top, Alignment.Start) {
            // Swipe handling depends only on config.sheetContent.swipeToDelete.enabled. The cell
            // content is always passed in.
            MaybeSwipeToDismiss(
                config.sheetContent.swipeToDelete.enabled,
                data,
                config.sheetContent.swipeToDelete,
                swipeToDismissBoxState,
                { cellContent() },
                null,
            )
            // The divider follows the cell inside the same column and takes its color from
            // config.sheetContent.dividerColor.
            Spacer(Modifier.height(1.dp).fillMaxWidth().background(config.sheetContent.dividerColor.colorOrPalette()))
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
