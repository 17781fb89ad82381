/*
 * Binds the barcode camera view layout: inflate builds the tree, and bind looks up six required
 * children in a fixed order, throwing on the first absent one. The scanner view, toolbar, cancel
 * view, flash button and flash icon become typed fields. The permission placeholder is an included
 * layout wrapped in its own GalleroSdkCameraViewPermissionPlaceholderBinding. The root
 * ConstraintLayout is stored twice, as rootView and as cameraRootLayout.
 */
package io.gallero.sdk.ui.barcode.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.barcode.BarcodeUiResources;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkBarcodeCameraViewBinding implements ViewBinding {
    public final BarcodeScannerView barcodeScannerView;
    /**
     * Holds the binding for the included permission placeholder, not a View; reach the view
     * through that binding's own getRoot.
     */
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;
    /**
     * Refers to the same object as rootView.
     */
    public final ConstraintLayout cameraRootLayout;
    public final Toolbar cameraTopToolbar;
    public final CancelView cancelView;
    public final CheckableFrameLayout flashBtn;
    public final CheckableImageButton flashIcon;
    private final ConstraintLayout rootView;

    private GalleroSdkBarcodeCameraViewBinding(ConstraintLayout constraintLayout, BarcodeScannerView barcodeScannerView, GalleroSdkCameraViewPermissionPlaceholderBinding galleroSdkCameraViewPermissionPlaceholderBinding, ConstraintLayout constraintLayout2, Toolbar toolbar, CancelView cancelView, CheckableFrameLayout checkableFrameLayout, CheckableImageButton checkableImageButton) {
        this.rootView = constraintLayout;
        this.barcodeScannerView = barcodeScannerView;
        this.cameraPermissionView = galleroSdkCameraViewPermissionPlaceholderBinding;
        this.cameraRootLayout = constraintLayout2;
        this.cameraTopToolbar = toolbar;
        this.cancelView = cancelView;
        this.flashBtn = checkableFrameLayout;
        this.flashIcon = checkableImageButton;
    }

    public static GalleroSdkBarcodeCameraViewBinding bind(View view) {
        // Each step reassigns i before its lookup, so the thrown message names the missing ID; for
        // example, if the toolbar is absent, i already holds cameraTopToolbar when that lookup
        // returns null.
        int i = BarcodeUiResources.Id.barcode_scanner_view;
        BarcodeScannerView barcodeScannerView = (BarcodeScannerView) ViewBindings.findChildViewById(view, i);
        if (barcodeScannerView != null) {
            i = BarcodeUiResources.Id.camera_permission_view;
            View permissionView = ViewBindings.findChildViewById(view, i);
            if (permissionView != null) {
                // The found view is handed to its own binding class, so this binding exposes that
                // binding rather than the raw view.
                GalleroSdkCameraViewPermissionPlaceholderBinding bind = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(permissionView);
                // The cast to ConstraintLayout happens only after the first two lookups succeed,
                // so a root of another type with those children present throws ClassCastException
                // here.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = BarcodeUiResources.Id.cameraTopToolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                if (toolbar != null) {
                    i = BarcodeUiResources.Id.cancelView;
                    CancelView cancelView = (CancelView) ViewBindings.findChildViewById(view, i);
                    if (cancelView != null) {
                        i = BarcodeUiResources.Id.flashBtn;
                        CheckableFrameLayout checkableFrameLayout = (CheckableFrameLayout) ViewBindings.findChildViewById(view, i);
                        if (checkableFrameLayout != null) {
                            i = BarcodeUiResources.Id.flash_icon;
                            CheckableImageButton checkableImageButton = (CheckableImageButton) ViewBindings.findChildViewById(view, i);
                            if (checkableImageButton != null) {
                                // constraintLayout fills both the rootView and the
                                // cameraRootLayout parameters.
                                return new GalleroSdkBarcodeCameraViewBinding(constraintLayout, barcodeScannerView, bind, constraintLayout, toolbar, cancelView, checkableFrameLayout, checkableImageButton);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static GalleroSdkBarcodeCameraViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GalleroSdkBarcodeCameraViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflates without attaching so the returned view is the layout root, laid out with
        // viewGroup's params; it is attached only when z is true, and viewGroup must then be
        // non-null.
        View inflate = layoutInflater.inflate(BarcodeUiResources.layout.gallero_sdk_barcode_camera_view, viewGroup, false);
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
