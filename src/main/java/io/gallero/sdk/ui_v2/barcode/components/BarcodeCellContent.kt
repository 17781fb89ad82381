package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * The key -540461321 must stay equal to the one ItemRowContent passes to composableLambda when it wraps
 * this content.
 */
class BarcodeCellContent(
    private val mode: FindAndPickScanningMode,
    private val manualCountChangeEnabled: Boolean,
    private val manualCountChangeColor: GalleroColor,
    private val data: BarcodeFormattedData,
    private val onCounterPlus: Function1<Any?, Unit>,
    private val onCounterMinus: Function1<Any?, Unit>,
    private val onCounterManual: Function1<Any?, Unit>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val composer = currentComposer
        val changed = 0
        // Example: changed = 2 masks to 2, so if the composer is skipping, only skipToGroupEnd() runs and
        // the cell is not emitted. If bit 0x1 or 0x8 is set, the cell is always emitted.
        if (((changed and 0xb) == 2 && composer.skipping)) {
            composer.skipToGroupEnd()
            return
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -540461321,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.barcode.components.BarcodeList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FindAndPickBottomSheet.kt:142)"
                )
            }
            FindAndPickBarcodeListCell(
                Modifier,
                mode.sheetContent,
                manualCountChangeEnabled,
                manualCountChangeColor,
                mode.scanningNotScannedColor,
                mode.scanningPartiallyColor,
                mode.scanningCompletedColor,
                data,
                onCounterPlus,
                onCounterMinus,
                onCounterManual,
            )
            // traceEventEnd() runs only while tracing, matching the traceEventStart call above; both branches
            // return.
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            } else {
                return
            }
        }
    }
}
