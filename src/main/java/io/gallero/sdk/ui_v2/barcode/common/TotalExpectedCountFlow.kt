/*
 * Sums expectedCount across each upstream list and emits the total; for example, expected counts
 * of 2 and 3 give 5.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TotalExpectedCountFlow(
        private val upstream: Flow<List<BarcodeFormattedData>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // An empty list folds to the seed 0, so collectors still receive a value.
        upstream.collect { v ->
            collector.emit(v.fold(0, { tot, barcodeItem ->
                tot + barcodeItem.expectedCount
            }))
        }
    }
}
