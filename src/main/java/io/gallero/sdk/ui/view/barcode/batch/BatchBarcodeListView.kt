/*
 * The view holds no data of its own: attachViewModel combines the view model's items and
 * loadingCount flows and redraws the count, empty text and list on every change of either. Clicks
 * on clear, submit and each row's delete go back to the view model, so it must be attached before
 * any click, or the lateinit access throws. The text setters only store values that the next
 * redraw uses.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeItemVerticalBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The batch barcode list: a bottom sheet over the camera whose collapsed part shows the count of
 * barcodes (or the loading text while barcodes are being mapped) with the clear and submit buttons,
 * and whose expanded part lists the barcodes, each with a delete button.
 */
class BatchBarcodeListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this frame during construction, so the fields below can reach its
     * children.
     */
    val listBinding = GalleroSdkBatchBarcodeListViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The sheet's layout params must carry a BottomSheetBehavior, or from() throws.
     */
    private val bottomSheetBehavior = BottomSheetBehavior.from(listBinding.batchBarcodeBottomSheet)
    private val adapter = ItemsAdapter()
    private lateinit var viewModel: BatchBarcodeListViewModel
    /**
     * The default shows the bare number, so 3 barcodes give "3".
     */
    private var countTextPlaceholder = "%d"
    /**
     * Shown instead of the count while loadingCount is above 0.
     */
    private var loadingText = ""

    init {
        listBinding.batchBarcodeVerticalRecyclerView.layoutManager = LinearLayoutManager(context)
        listBinding.batchBarcodeVerticalRecyclerView.adapter = adapter
        listBinding.batchBarcodeClearButton.setOnClickListener { viewModel.onClearClicked() }
        listBinding.batchBarcodeSubmitButton.setOnClickListener { viewModel.onSubmitClicked() }
    }

    fun attachViewModel(viewModel: BatchBarcodeListViewModel) {
        this.viewModel = viewModel
        // Without a lifecycle owner in the view tree nothing is collected and the list never
        // updates.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.items.combine(viewModel.loadingCount) { items, loading -> items to loading }
                .onEach { (items, loading) -> show(items, loading) }
                .launchIn(scope)
        }
    }

    private fun show(items: List<BarcodeMappedResult>, loading: Int) {
        // Replaces the whole list and redraws every row.
        adapter.items = items
        listBinding.batchBarcodeVerticalEmptyView.isVisible = items.isEmpty()
        // Example: 3 items, 0 loading and placeholder "%d codes" show "3 codes"; with 2 loading,
        // loadingText is shown instead.
        listBinding.batchBarcodeCodesCount.text =
            if (loading > 0) loadingText else String.format(countTextPlaceholder, items.size)
    }

    /** Collapses the expanded list; false when there was nothing to collapse. */
    fun onBackPressed(): Boolean {
        // A hidden, collapsed or dragging sheet is left alone and the back press is not consumed.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) return false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return true
    }

    /** The count's text, with "%d" where the number goes. */
    fun setItemsCountTextPlaceholder(placeholder: String) {
        // Takes effect on the next redraw, not at once.
        countTextPlaceholder = placeholder
    }

    fun setItemsCountTextColor(color: Int) {
        listBinding.batchBarcodeCodesCount.setTextColor(color)
    }

    fun setItemsLoadingText(text: String) {
        loadingText = text
    }

    fun setBottomSheetBackgroundColor(color: Int) {
        listBinding.batchBarcodeBottomSheet.setBackgroundColor(color)
    }

    fun setBottomSheetPrimaryColor(color: Int) {
        listBinding.batchBarcodeClearButton.setTextColor(color)
        listBinding.batchBarcodeSubmitButton.setTextColor(color)
        // The primary colour affects text only: both buttons and the empty-list text.
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemHolder>() {
        var items: List<BarcodeMappedResult> = emptyList()
            set(value) {
                field = value
                // No diffing: any change rebinds every row.
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemHolder(GalleroSdkBarcodeItemVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            holder.binding.title.text = item.textWithExtension
            holder.binding.subtitle.text = item.formattedType
            // The row's progress indicator is always hidden in this list.
            holder.binding.progress.isVisible = false
            // The listener captures the item bound now; rebinding replaces it, so a recycled row
            // deletes the item it currently shows.
            holder.binding.galleroBarcodeDeleteIcon.setOnClickListener { viewModel.onDeleteClicked(item) }
        }
    }

    private class ItemHolder(val binding: GalleroSdkBarcodeItemVerticalBinding) : RecyclerView.ViewHolder(binding.root)
}
