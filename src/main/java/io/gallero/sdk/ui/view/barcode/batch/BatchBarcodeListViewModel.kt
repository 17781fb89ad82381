package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The batch list: picked barcodes are added once each (the filter, when set, decides which to add),
 * mapped for the list in the background; with the selection layer a barcode the user picks again is
 * taken out. Submitting ends the scan with the list.
 */
class BatchBarcodeListViewModel(
    private val dataMapper: FormattedBarcodeDataMapper,
    private val barcodeScanningSession: BarcodeScanningSession,
    private val dispatchers: IDispatchersProvider,
) : ViewModel(), Router by RouterImpl() {

    val items = MutableStateFlow<List<BarcodeMappedResult>>(emptyList())
    /** Barcodes picked whose mapping has not come back yet. */
    val loadingCount = MutableStateFlow(0)

    var barcodeFilter: IBarcodeFilter? = null
    private var selectionLayerEnabled = false
    private val pending = mutableListOf<BarcodeItem>()

    /** The overlay highlights the barcodes that are in the list. */
    val highlightDelegate = object : BarcodePolygonsView.BarcodeHighlightDelegate {
        override fun shouldHighlight(barcodeItem: BarcodeItem) = items.value.any { it.barcodeItem.sameAs(barcodeItem) }
    }

    fun setSelectionLayerEnabled(enabled: Boolean) {
        selectionLayerEnabled = enabled
    }

    fun onBarcodeSelected(selected: List<BarcodeItem>, automaticSelection: Boolean) {
        if (barcodeScanningSession.isFinished) return
        if (selectionLayerEnabled && !automaticSelection) {
            val (known, new) = selected.partition { item -> items.value.any { it.barcodeItem.sameAs(item) } }
            if (known.isNotEmpty()) items.value = items.value.filterNot { mapped -> known.any { mapped.barcodeItem.sameAs(it) } }
            add(new)
        } else {
            add(selected)
        }
    }

    private fun add(selected: List<BarcodeItem>) {
        val added = mutableListOf<BarcodeItem>()
        selected.forEach { item ->
            val present = items.value.map { it.barcodeItem } + pending + added
            val accepted = barcodeFilter?.shouldAdd(item, present) ?: present.none { it.sameAs(item) }
            if (accepted) added.add(item)
        }
        if (added.isEmpty()) return
        loadingCount.value += added.size
        pending.addAll(added)
        viewModelScope.launch {
            val mapped = withContext(dispatchers.background) { added.map { dataMapper.decodeFormattedData(it) } }
            loadingCount.value -= added.size
            pending.removeAll { p -> added.any { it === p } }
            items.value = items.value + mapped
            navigate(BatchBarcodeNavEvent.NewBarcodesProcessed)
        }
    }

    fun onDeleteClicked(item: BarcodeMappedResult) {
        items.value = items.value - item
    }

    fun onClearClicked() {
        items.value = emptyList()
    }

    fun onSubmitClicked() {
        if (barcodeScanningSession.finish()) {
            viewModelScope.launch { navigate(BatchBarcodeNavEvent.BarcodesScanFinished(items.value)) }
        }
    }

    /** The screen is closed keeping its result: the list as it is. */
    fun onFinishCurrentState() = onSubmitClicked()

    private fun BarcodeItem.sameAs(other: BarcodeItem) = text == other.text && format == other.format && upcEanExtension == other.upcEanExtension
}
