/*
 * Binds the MRZ camera screen layout to typed references for its views, so callers look each view
 * up once instead of by id. Both inflate overloads end in bind, which searches the inflated tree
 * for every required id in a fixed order and wraps the permission placeholder in its own nested
 * binding. It then hands all the views to the private constructor. The first id that cannot be
 * found stops the search and is reported by resource name in a NullPointerException, so a layout
 * that drops or renames a view fails at bind time rather than at first use.
 */
package io.gallero.sdk.ui.mrz.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.mrz.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkMrzCameraViewBinding implements ViewBinding {
    /**
     * Same object as cameraRootLayout, because bind passes the root view for both, so getRoot
     * returns the layout's top ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding over the included permission placeholder, built by that binding's own bind
     * from the view found under camera_permission_view.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    @NonNull
    public final ConstraintLayout cameraRootLayout;

    @NonNull
    public final Toolbar cameraTopToolbar;

    @NonNull
    public final CancelView cancelView;

    @NonNull
    public final ConstraintLayout finderBottomPlaceholder;

    @NonNull
    public final FinderOverlayView finderOverlay;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final CheckableImageButton flashIcon;

    @NonNull
    public final ConstraintLayout relativeLayout;

    @NonNull
    public final GalleroCameraContainerView galleroCameraView;

    private GalleroSdkMrzCameraViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
            @NonNull ConstraintLayout cameraRootLayout,
            @NonNull Toolbar cameraTopToolbar,
            @NonNull CancelView cancelView,
            @NonNull ConstraintLayout finderBottomPlaceholder,
            @NonNull FinderOverlayView finderOverlay,
            @NonNull CheckableFrameLayout flashBtn,
            @NonNull CheckableImageButton flashIcon,
            @NonNull ConstraintLayout relativeLayout,
            @NonNull GalleroCameraContainerView galleroCameraView) {
        this.rootView = rootView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraRootLayout = cameraRootLayout;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelView = cancelView;
        this.finderBottomPlaceholder = finderBottomPlaceholder;
        this.finderOverlay = finderOverlay;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
        this.relativeLayout = relativeLayout;
        this.galleroCameraView = galleroCameraView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkMrzCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the returned root has no parent and gets no layout
        // params from one; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkMrzCameraViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the parent only
        // supplies layout params and inflate returns the layout's own top view rather than the
        // parent; bind needs that view to cast it.
        View root = inflater.inflate(R.layout.gallero_sdk_mrz_camera_view, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkMrzCameraViewBinding bind(@NonNull View rootView) {
        // Any lookup that finds nothing leaves the block with the id that was not found.
        int id;
        missingId:
        {
            id = R.id.camera_permission_view;
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) {
                break missingId;
            }
            GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

            // The root is taken as cameraRootLayout without a lookup, so bind throws
            // ClassCastException if given a view that is not a ConstraintLayout.
            ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

            id = R.id.cameraTopToolbar;
            // findChildViewById returns a generic type, so a view with this id but of another
            // class throws ClassCastException on assignment instead of taking the missing-id path.
            Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cameraTopToolbar == null) {
                break missingId;
            }

            id = R.id.cancelView;
            CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = R.id.finder_bottom_placeholder;
            ConstraintLayout finderBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (finderBottomPlaceholder == null) {
                break missingId;
            }

            id = R.id.finder_overlay;
            FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
            if (finderOverlay == null) {
                break missingId;
            }

            id = R.id.flashBtn;
            CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
            if (flashBtn == null) {
                break missingId;
            }

            id = R.id.flash_icon;
            CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
            if (flashIcon == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.gallero_camera_view;
            GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
            if (galleroCameraView == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded; the root goes in twice, as rootView
            // and as cameraRootLayout.
            return new GalleroSdkMrzCameraViewBinding((ConstraintLayout) rootView, binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar,
                    cancelView, finderBottomPlaceholder, finderOverlay, flashBtn, flashIcon, relativeLayout,
                    galleroCameraView);
        }
        // id holds the last id set before the break; if flashBtn is absent it is R.id.flashBtn,
        // and the message names that resource. getResourceName throws its own exception if the id
        // is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
