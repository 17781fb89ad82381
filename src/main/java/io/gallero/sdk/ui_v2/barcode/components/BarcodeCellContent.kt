package io.gallero.sdk.ui_v2.barcode.components

import V0.m_2
import V0.p_2

import androidx.compose.ui.e_2

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * The key -540461321 must stay equal to the one ItemRowContent passes to d1.c_2.d when it wraps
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
) : Function2<m_2, Int, Unit> {
    override fun invoke(composer: m_2, changed: Int) {
        // Example: changed = 2 masks to 2, so if composer.k() holds, only composer.M() runs and
        // the cell is not emitted. If bit 0x1 or 0x8 is set, the cell is always emitted.
        if (((changed and 0xb) == 2 && composer.k())) {
            composer.M()
            return
        } else {
            if (p_2.J()) {
                p_2.S(
                    -540461321,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.barcode.components.BarcodeList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FindAndPickBottomSheet.kt:142)"
                )
            }
            FindAndPickBarcodeListCell(
                e_2.a_5,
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
                composer,
                6,
                0,
                0
            )
            // p_2.R() runs only when p_2.J() holds, matching the p_2.S call above; both branches
            // return.
            if (p_2.J()) {
                p_2.R()
                return
            } else {
                return
            }
        }
    }
}
