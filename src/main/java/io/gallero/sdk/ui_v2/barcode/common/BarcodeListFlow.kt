package io.gallero.sdk.ui_v2.barcode.common

import app.ui.compose.currentTimeMillis
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the map of found barcodes to a list sorted by the timestamp of when the
 * expected number was reached.
 * Barcodes that have not reached their expected count come first, completed ones follow
 * from early to late.
 */
class BarcodeListFlow(
        private val upstream: Flow<Map<String, BarcodeFormattedData>>
) : Flow<List<BarcodeFormattedData>> {
    override suspend fun collect(collector: FlowCollector<List<BarcodeFormattedData>>) {
        // Incomplete items get key 0. Since sortedBy is stable, they keep map order ahead of
        // completed ones. A completed item without a timestamp sorts as current time.
        upstream.collect { v ->
            collector.emit(v.values
                    .sortedBy { if (it.count >= it.expectedCount) it.timestamp ?: currentTimeMillis() else 0L })
        }
    }
}
