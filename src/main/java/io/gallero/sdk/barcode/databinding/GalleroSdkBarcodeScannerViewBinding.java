/*
 * Inflates or wraps the barcode scanner layout and collects its polygon view and finder overlay
 * into one holder of final view references. Both inflate overloads end in bind, which checks each
 * required child in turn and stops at the first one that is missing.
 */
package io.gallero.sdk.barcode.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.gallero.sdk.barcode.BarcodeResources;
import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

/**
 * The layout root must be a GalleroCameraContainerView; it is exposed as both getRoot() and
 * galleroCameraView.
 */
public final class GalleroSdkBarcodeScannerViewBinding {

    private final GalleroCameraContainerView rootView;

    public final BarcodePolygonsView barcodesPolygonView;

    public final FinderOverlayView finderOverlay;

    public final GalleroCameraContainerView galleroCameraView;

    private GalleroSdkBarcodeScannerViewBinding(GalleroCameraContainerView rootView,
            BarcodePolygonsView barcodesPolygonView,
            FinderOverlayView finderOverlay, GalleroCameraContainerView galleroCameraView) {
        this.rootView = rootView;
        this.barcodesPolygonView = barcodesPolygonView;
        this.finderOverlay = finderOverlay;
        this.galleroCameraView = galleroCameraView;
    }

    public GalleroCameraContainerView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root takes no layout params from a parent and is not attached
     * to any view.
     */
    public static GalleroSdkBarcodeScannerViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleroSdkBarcodeScannerViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflation itself never attaches the view, so the binding wraps the inflated root and not
        // the parent; parent must be non-null whenever attachToParent is true, because addView is
        // then called on it.
        View root = inflater.inflate(BarcodeResources.layout.gallero_sdk_barcode_scanner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkBarcodeScannerViewBinding bind(View rootView) {
        // Leaving the block means the view with the current id is missing.
        int id;
        missingId:
        {
            id = BarcodeResources.id.barcodes_polygon_view;
            BarcodePolygonsView barcodesPolygonView = (BarcodePolygonsView) ViewBindings.findChildViewById(rootView, id);
            if (barcodesPolygonView == null) {
                break missingId;
            }

            // This lookup runs only after the polygon view has been found, so when both views are
            // absent the error names barcodes_polygon_view.
            id = BarcodeResources.id.finder_overlay;
            FinderOverlayView finderOverlay = (FinderOverlayView) ViewBindings.findChildViewById(rootView, id);
            if (finderOverlay == null) {
                break missingId;
            }

            // If the root is of any other type, this cast fails with ClassCastException instead of
            // the missing-view exception.
            GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) rootView;

            return new GalleroSdkBarcodeScannerViewBinding((GalleroCameraContainerView) rootView, barcodesPolygonView,
                    finderOverlay, galleroCameraView);
        }
        // id holds the id of the lookup that failed, so the message gives the exact resource name
        // of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
