package io.gallero.sdk.ui_v2.barcode.components

import A0.X_2
import A0.c_2

import B0.b_2

import N0.t0_2
import N0.y_2

import V0.P_2
import V0.j_2
import V0.m_2
import V0.p_2
import V0.x1_2

import a2.h_2

import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.e_2

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

import rg.M_2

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
class ItemRowContent(
    private val items: List<Any?>,
    private val onItemDelete: Function1<Any?, Unit>,
    private val config: FindAndPickScanningMode,
    private val manualCountChangeEnabled: Boolean,
    private val manualCountChangeColor: GalleroColor,
    private val onCounterPlus: Function1<Any?, Unit>,
    private val onCounterMinus: Function1<Any?, Unit>,
    private val onCounterManual: Function1<Any?, Unit>
) : Function4<b_2, Int, m_2, Int, Unit> {
    override fun invoke(scope: b_2, index: Int, composer: m_2, changed: Int) {
        var result: Int
        // Example: changed = 0x80 gives result = 0x80 or 2 or 16 = 0x92 = 146. That matches the
        // skip test below, so when composer.k() holds only composer.M() runs.
        if ((changed and 6) == 0) {
            result = changed or (if (composer.U(scope)) 4 else 2)
        } else {
            result = changed
        }
        if ((changed and 0x30) == 0) {
            result = result or (if (composer.d(index)) 32 else 16)
        }
        // 0x93 keeps bits 0x1, 0x2, 0x10 and 0x80. Skipping needs 0x2, 0x10 and 0x80 set and 0x1
        // clear.
        if ((result and 0x93) == 146 && composer.k()) {
            composer.M()
            return
        }
        if (p_2.J()) {
            p_2.S(-632812321, result, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Every entry of items must be a BarcodeFormattedData; any other value makes this cast
        // throw ClassCastException.
        val data = items.get(index) as BarcodeFormattedData
        composer.V(1993377159)
        // This state is created before the box below, so the effect and MaybeSwipeToDismiss share
        // the same instance.
        val swipeToDismissBoxState = t0_2.e(null, null, composer, 0, 3)
        val enabled = swipeToDismissBoxState.G(y_2.EndToStart)
        composer.V(-905526012)
        // Every composer.U call is evaluated because `or` does not short-circuit. A new effect is
        // stored only when one of the three inputs differs or the slot equals m_2.a.a(). Otherwise
        // the stored instance is reused.
        val restart = composer.U(swipeToDismissBoxState) or composer.U(onItemDelete) or composer.U(data)
        var effect = composer.D()
        if (restart || effect == m_2.a.a()) {
            effect = SwipeDeleteEffect(swipeToDismissBoxState, onItemDelete, data)
            composer.u(effect)
        }
        // Unchecked cast: the slot must hold the SwipeDeleteEffect stored above.
        val block = effect as suspend (M_2) -> Unit
        // This P() matches V(-905526012); the outer V(1993377159) is matched at the end.
        composer.P()
        P_2.e(enabled, block, composer, 64)
        val modifier = g_2.h(b_2.b(scope, e_2.a_5, null, null, null, 2, null), 0.0f, 1, null)
        val measurePolicy = A0.l_2.a(c_2.a.g(), h1.c_2.a.j(), composer, 0)
        val compositeKeyHash = j_2.a(composer, 0)
        val compositionLocalMap = composer.r()
        val materialized = androidx.compose.ui.c_2.f(composer, modifier)
        val nodeFactory = F1.g_2.H0
        val constructor = nodeFactory.a()
        // j_2.c() is called before composer.K() whenever composer.l() returns null.
        if (composer.l() == null) {
            j_2.c()
        }
        composer.K()
        if (composer.g()) {
            composer.t(constructor)
        } else {
            composer.s()
        }
        val updater = x1_2.a(composer)
        x1_2.e(updater, measurePolicy, nodeFactory.e())
        x1_2.e(updater, compositionLocalMap, nodeFactory.g())
        val setCompositeKeyHash = nodeFactory.b()
        // The hash is rewritten only when updater.g() holds or the stored value differs, so an
        // unchanged hash is not written again.
        if (updater.g() || updater.D() != compositeKeyHash) {
            updater.u(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        x1_2.e(updater, materialized, nodeFactory.f())
        // Swipe handling depends only on config.sheetContent.swipeToDelete.enabled. The cell
        // content is always passed in.
        MaybeSwipeToDismiss(
            config.sheetContent.swipeToDelete.enabled,
            data,
            config.sheetContent.swipeToDelete,
            swipeToDismissBoxState,
            d1.c_2.d(
                -540461321,
                true,
                BarcodeCellContent(
                    config,
                    manualCountChangeEnabled,
                    manualCountChangeColor,
                    data,
                    onCounterPlus,
                    onCounterMinus,
                    onCounterManual
                ),
                composer,
                54
            ),
            null,
            composer,
            221184
        )
        // The divider follows the cell inside the same column and takes its color from
        // config.sheetContent.dividerColor.
        X_2.a(androidx.compose.foundation.a_2.d(g_2.h(
            g_2.i(e_2.a_5, h_2.p(1)),
            0.0f,
            1,
            null
        ), config.sheetContent.dividerColor.colorOrPalette(composer, 0), null, 2, null), composer, 0)
        // These two calls must stay last, after the divider, in reverse order of composer.K() and
        // V(1993377159).
        composer.w()
        composer.P()
        if (p_2.J()) {
            p_2.R()
        }
    }
}
