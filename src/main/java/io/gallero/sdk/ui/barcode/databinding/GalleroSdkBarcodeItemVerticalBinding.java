/*
 * Binds one row of the vertical barcode list: a FrameLayout root containing a swipeable
 * LinearLayout, an image, a progress bar, a delete icon, and title and subtitle texts. bind checks
 * all six children in a fixed order and throws naming the first missing ID. inflate builds the row
 * from its layout resource before binding it.
 */
package io.gallero.sdk.ui.barcode.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.BarcodeUiResources;

public final class GalleroSdkBarcodeItemVerticalBinding implements ViewBinding {
    public final LinearLayout batchBarcodeSwipeable;
    public final ImageView image;
    public final ProgressBar progress;
    public final ImageView galleroBarcodeDeleteIcon;
    public final FrameLayout galleroBarcodeOuterLayout;
    private final FrameLayout rootView;
    /**
     * The constructor takes subtitle before title, and bind passes textView (found by the subtitle
     * ID) and then textView2 (found by the title ID) to match; swapping them would bind each field
     * to the other's view.
     */
    public final TextView subtitle;
    public final TextView title;

    private GalleroSdkBarcodeItemVerticalBinding(FrameLayout frameLayout, LinearLayout linearLayout, ImageView imageView, ProgressBar progressBar, ImageView imageView2, FrameLayout frameLayout2, TextView textView, TextView textView2) {
        this.rootView = frameLayout;
        this.batchBarcodeSwipeable = linearLayout;
        this.image = imageView;
        this.progress = progressBar;
        this.galleroBarcodeDeleteIcon = imageView2;
        this.galleroBarcodeOuterLayout = frameLayout2;
        this.subtitle = textView;
        this.title = textView2;
    }

    public static GalleroSdkBarcodeItemVerticalBinding bind(View view) {
        // i tracks the ID under lookup; for example, in a row lacking the delete icon the first
        // three lookups succeed, i becomes gallero_barcode_delete_icon, and the exception names
        // it.
        int i = BarcodeUiResources.Id.batch_barcode_swipeable;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = BarcodeUiResources.Id.image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = BarcodeUiResources.Id.progress;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                if (progressBar != null) {
                    i = BarcodeUiResources.Id.gallero_barcode_delete_icon;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        // The root cast happens only after the first four children are found, so a
                        // root that is not a FrameLayout, with those children present, throws
                        // ClassCastException here rather than the missing-view error.
                        FrameLayout frameLayout = (FrameLayout) view;
                        i = BarcodeUiResources.Id.subtitle;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = BarcodeUiResources.Id.title;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                // frameLayout is passed for both rootView and
                                // galleroBarcodeOuterLayout.
                                return new GalleroSdkBarcodeItemVerticalBinding(frameLayout, linearLayout, imageView, progressBar, imageView2, frameLayout, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup ends here; the message is the fixed prefix followed by the full
        // resource name of ID i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static GalleroSdkBarcodeItemVerticalBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GalleroSdkBarcodeItemVerticalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the returned view is the row root, laid out with viewGroup's
        // params; with z true the row is then added to viewGroup, which must be non-null.
        View inflate = layoutInflater.inflate(BarcodeUiResources.layout.gallero_sdk_barcode_item_vertical, viewGroup, false);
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
