/*
 * Sums the count of every barcode in each upstream list and emits one total per list.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TotalCountFlow(
        private val upstream: Flow<List<BarcodeFormattedData>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // An empty list folds to 0, so collectors still receive a value.
        upstream.collect { v ->
            collector.emit(v.fold(0, { tot, barcodeItem ->
                tot + barcodeItem.count
            }))
        }
    }
}
