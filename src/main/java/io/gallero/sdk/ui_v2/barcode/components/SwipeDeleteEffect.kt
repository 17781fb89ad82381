package io.gallero.sdk.ui_v2.barcode.components

import N0.A_2
import N0.y_2
import N0.z_2

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

import rg.M_2

import u0.j_2

/**
 * State, callback and data are fixed at construction, so ItemRowContent builds a new instance
 * whenever any of the three changes.
 */
class SwipeDeleteEffect(
    private val state: z_2,
    private val onItemDelete: (Any?) -> Unit,
    private val data: BarcodeFormattedData
) : suspend (M_2) -> Unit {
    override suspend fun invoke(scope: M_2) {
        if (state.G(y_2.EndToStart)) {
            // The callback receives the item's uuid, not its list index.
            onItemDelete.invoke(data.uuid)
            // Snap the dismissed row back with a 1 ms animation
            state.i(A_2.Default, j_2.j(1, 0, null, 6, null))
        }
    }
}
