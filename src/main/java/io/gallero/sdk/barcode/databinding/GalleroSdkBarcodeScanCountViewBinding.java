/*
 * Inflates or wraps the barcode scan-count layout, looks up its required polygon child by id, and
 * fails at once if that child is absent. Both inflate overloads lead into bind, which casts the
 * root and puts the child into a holder of public final view references.
 */
package io.gallero.sdk.barcode.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.gallero.sdk.barcode.BarcodeResources;
import io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

/**
 * The layout root must itself be a GalleroCameraXView; it is exposed as both getRoot() and
 * galleroCameraView.
 */
public final class GalleroSdkBarcodeScanCountViewBinding {

    private final GalleroCameraXView rootView;

    public final BarcodePolygonsStaticView barcodesPolygonView;

    public final GalleroCameraXView galleroCameraView;

    private GalleroSdkBarcodeScanCountViewBinding(GalleroCameraXView rootView,
            BarcodePolygonsStaticView barcodesPolygonView,
            GalleroCameraXView galleroCameraView) {
        this.rootView = rootView;
        this.barcodesPolygonView = barcodesPolygonView;
        this.galleroCameraView = galleroCameraView;
    }

    public GalleroCameraXView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root takes no layout params from a parent and is not attached
     * to any view.
     */
    public static GalleroSdkBarcodeScanCountViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleroSdkBarcodeScanCountViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflation itself never attaches the view, so the binding wraps the inflated root and not
        // the parent; parent must be non-null whenever attachToParent is true, because addView is
        // then called on it.
        View root = inflater.inflate(BarcodeResources.layout.gallero_sdk_barcode_scan_count_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkBarcodeScanCountViewBinding bind(View rootView) {
        // Leaving the block means the view with the current id is missing.
        int id;
        missingId:
        {
            id = BarcodeResources.id.barcodes_polygon_view;
            BarcodePolygonsStaticView barcodesPolygonView = (BarcodePolygonsStaticView) ViewBindings.findChildViewById(rootView, id);
            if (barcodesPolygonView == null) {
                break missingId;
            }

            // If the root is of any other type, this cast fails with ClassCastException instead of
            // the missing-view exception.
            GalleroCameraXView galleroCameraView = (GalleroCameraXView) rootView;

            return new GalleroSdkBarcodeScanCountViewBinding((GalleroCameraXView) rootView, barcodesPolygonView,
                    galleroCameraView);
        }
        // At this point id still holds the id of the lookup that failed, so the message gives that
        // view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
