/*
 * Binds the barcode description layout, whose root ConstraintLayout holds one required TextView,
 * finder_description; the root itself is also exposed as finderBottomPlaceholder. inflate builds
 * the tree and then delegates to bind, which throws if the text view is missing.
 */
package io.gallero.sdk.ui.barcode.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.BarcodeUiResources;

public final class GalleroSdkBarcodeDescriptionViewBinding implements ViewBinding {
    public final ConstraintLayout finderBottomPlaceholder;
    public final TextView finderDescription;
    private final ConstraintLayout rootView;

    private GalleroSdkBarcodeDescriptionViewBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView) {
        this.rootView = constraintLayout;
        this.finderBottomPlaceholder = constraintLayout2;
        this.finderDescription = textView;
    }

    public static GalleroSdkBarcodeDescriptionViewBinding bind(View view) {
        // The cast comes before the lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when the text view exists.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int i = BarcodeUiResources.Id.finder_description;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            // The same root object fills both rootView and finderBottomPlaceholder.
            return new GalleroSdkBarcodeDescriptionViewBinding(constraintLayout, constraintLayout, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static GalleroSdkBarcodeDescriptionViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GalleroSdkBarcodeDescriptionViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating without attaching makes the returned view the layout root; it is added to
        // viewGroup only when z is true, and viewGroup must not be null in that case.
        View inflate = layoutInflater.inflate(BarcodeUiResources.layout.gallero_sdk_barcode_description_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
