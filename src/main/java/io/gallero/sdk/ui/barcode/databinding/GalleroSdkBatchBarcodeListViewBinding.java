/*
 * Holds the views of the batch barcode list layout, checked and looked up once, so callers need no
 * id lookups. bind checks each required child and throws if one is missing. inflate builds the
 * layout, attaches it to the parent only when asked, and then binds it.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.BarcodeUiResources;

/**
 * Binding for the batch barcode list: a bottom sheet with the count, the clear and submit buttons,
 * the empty text and the list. The root is a CoordinatorLayout.
 */
public final class GalleroSdkBatchBarcodeListViewBinding implements ViewBinding {
    public final LinearLayout batchBarcodeBottomSheet;
    public final Button batchBarcodeClearButton;
    public final TextView batchBarcodeCodesCount;
    public final Button batchBarcodeSubmitButton;
    public final TextView batchBarcodeVerticalEmptyView;
    public final RecyclerView batchBarcodeVerticalRecyclerView;
    /**
     * The same object as the root view.
     */
    public final CoordinatorLayout listRootLayout;
    private final CoordinatorLayout rootView;

    private GalleroSdkBatchBarcodeListViewBinding(CoordinatorLayout rootView, LinearLayout batchBarcodeBottomSheet, Button batchBarcodeClearButton, TextView batchBarcodeCodesCount, Button batchBarcodeSubmitButton, TextView batchBarcodeVerticalEmptyView, RecyclerView batchBarcodeVerticalRecyclerView) {
        this.rootView = rootView;
        this.batchBarcodeBottomSheet = batchBarcodeBottomSheet;
        this.batchBarcodeClearButton = batchBarcodeClearButton;
        this.batchBarcodeCodesCount = batchBarcodeCodesCount;
        this.batchBarcodeSubmitButton = batchBarcodeSubmitButton;
        this.batchBarcodeVerticalEmptyView = batchBarcodeVerticalEmptyView;
        this.batchBarcodeVerticalRecyclerView = batchBarcodeVerticalRecyclerView;
        this.listRootLayout = rootView;
    }

    /**
     * Checks ids in a fixed order; the exception names the first view that was missing.
     */
    public static GalleroSdkBatchBarcodeListViewBinding bind(View view) {
        // i holds the last id looked up, so the exception below names the first missing view.
        int i = BarcodeUiResources.Id.batch_barcode_bottom_sheet;
        LinearLayout bottomSheet = ViewBindings.findChildViewById(view, i);
        if (bottomSheet != null) {
            i = BarcodeUiResources.Id.batch_barcode_clear_button;
            Button clearButton = ViewBindings.findChildViewById(view, i);
            if (clearButton != null) {
                i = BarcodeUiResources.Id.batch_barcode_codes_count;
                TextView codesCount = ViewBindings.findChildViewById(view, i);
                if (codesCount != null) {
                    i = BarcodeUiResources.Id.batch_barcode_submit_button;
                    Button submitButton = ViewBindings.findChildViewById(view, i);
                    if (submitButton != null) {
                        i = BarcodeUiResources.Id.batch_barcode_vertical_empty_view;
                        TextView emptyView = ViewBindings.findChildViewById(view, i);
                        if (emptyView != null) {
                            i = BarcodeUiResources.Id.batch_barcode_vertical_recycler_view;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, i);
                            if (recyclerView != null) {
                                // The root view must be a CoordinatorLayout, or this cast throws
                                // ClassCastException.
                                return new GalleroSdkBatchBarcodeListViewBinding((CoordinatorLayout) view, bottomSheet, clearButton, codesCount, submitButton, emptyView, recyclerView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static GalleroSdkBatchBarcodeListViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is inflated without attaching it, so the parent's layout parameters are still
        // applied. It is then added by hand only when z is true.
        View inflate = layoutInflater.inflate(BarcodeUiResources.layout.gallero_sdk_batch_barcode_list_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
