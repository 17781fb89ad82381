/*
 * Runs as a suspend coroutine body. When the row's dismiss state shows an end-to-start dismissal,
 * it first passes the item's uuid to onItemDelete. It then animates the state back to Default, so
 * deletion is reported before the row resets.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.tween
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
class SwipeDeleteEffect(
    private val state: DismissState,
    private val onItemDelete: (Any?) -> Unit,
    private val data: BarcodeFormattedData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // In any other state, including a start-to-end dismissal, the effect does nothing.
        if (state.isDismissed(DismissDirection.EndToStart)) {
            onItemDelete.invoke(data.uuid)
            // Snap the dismissed row back with a 1 ms animation
            state.animateTo(DismissValue.Default, tween(1))
        }
    }
}
