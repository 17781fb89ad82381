/*
 * Binds the batch barcode camera layout. inflate builds the view tree from its layout resource,
 * and bind finds the two required children, a BarcodeCameraView and a BatchBarcodeListView, under
 * a FrameLayout root. Callers get these as typed fields, and getRoot returns that root.
 */
package io.gallero.sdk.ui.barcode.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.BarcodeUiResources;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView;

public final class GalleroSdkActivityBatchBarcodeCameraBinding implements ViewBinding {
    public final BarcodeCameraView barcodeCameraView;
    public final BatchBarcodeListView batchBarcodeListView;
    private final FrameLayout rootView;

    private GalleroSdkActivityBatchBarcodeCameraBinding(FrameLayout frameLayout, BarcodeCameraView barcodeCameraView, BatchBarcodeListView batchBarcodeListView) {
        this.rootView = frameLayout;
        this.barcodeCameraView = barcodeCameraView;
        this.batchBarcodeListView = batchBarcodeListView;
    }

    public static GalleroSdkActivityBatchBarcodeCameraBinding bind(View view) {
        // i always holds the ID being looked up, so the exception below names the first absent
        // child; for example, a layout lacking batchBarcodeListView reports that ID, not
        // barcodeCameraView.
        int i = BarcodeUiResources.Id.barcodeCameraView;
        BarcodeCameraView barcodeCameraView = (BarcodeCameraView) ViewBindings.findChildViewById(view, i);
        if (barcodeCameraView != null) {
            i = BarcodeUiResources.Id.batchBarcodeListView;
            BatchBarcodeListView batchBarcodeListView = (BatchBarcodeListView) ViewBindings.findChildViewById(view, i);
            if (batchBarcodeListView != null) {
                // The root must be a FrameLayout, or this cast throws ClassCastException after
                // both children were found.
                return new GalleroSdkActivityBatchBarcodeCameraBinding((FrameLayout) view, barcodeCameraView, batchBarcodeListView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static GalleroSdkActivityBatchBarcodeCameraBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GalleroSdkActivityBatchBarcodeCameraBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false returns the new view itself, still sized with
        // viewGroup's layout params; it is added by hand only when z is true, which then needs a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(BarcodeUiResources.layout.gallero_sdk_activity_batch_barcode_camera, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
