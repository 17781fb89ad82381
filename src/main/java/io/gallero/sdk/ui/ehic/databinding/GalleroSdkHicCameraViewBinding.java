/*
 * Resolves the health insurance card camera layout's children into final fields, for the camera
 * view that shows it. inflate creates the tree from the layout resource and hands it to bind. bind
 * walks the children inside a labelled block, wrapping the permission placeholder in its own
 * binding, and throws with the id of the first child it cannot find.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.view.widget.CancelView;

/**
 * Binds the health insurance card camera view's layout. Views are looked up in field order and the
 * first missing id is reported.
 */
public final class GalleroSdkHicCameraViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding, not a view; bind builds it from the placeholder child before doing the
     * other lookups.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    @NonNull
    public final Toolbar cameraTopToolbar;

    @NonNull
    public final CancelView cancelView;

    /**
     * Typed as a plain View, so any view class under this id is accepted.
     */
    @NonNull
    public final View finderBottomPlaceholder;

    @NonNull
    public final FinderOverlayView finderOverlay;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final GalleroCameraContainerView galleroCameraView;

    private GalleroSdkHicCameraViewBinding(@NonNull FrameLayout rootView,
            @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
            @NonNull Toolbar cameraTopToolbar, @NonNull CancelView cancelView,
            @NonNull View finderBottomPlaceholder, @NonNull FinderOverlayView finderOverlay,
            @NonNull CheckableFrameLayout flashBtn, @NonNull GalleroCameraContainerView galleroCameraView) {
        this.rootView = rootView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelView = cancelView;
        this.finderBottomPlaceholder = finderBottomPlaceholder;
        this.finderOverlay = finderOverlay;
        this.flashBtn = flashBtn;
        this.galleroCameraView = galleroCameraView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only gives layout params. addView attaches
        // afterwards when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.gallero_sdk_hic_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkHicCameraViewBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the child that failed.
        int id;
        missingId:
        {
            id = R.id.camera_permission_view;
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) {
                break missingId;
            }
            // The placeholder is bound here, before the toolbar lookup, so an error inside its own
            // bind surfaces ahead of any later missing id.
            GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView =
                    GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

            id = R.id.cameraTopToolbar;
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
            View finderBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.gallero_camera_view;
            GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
            if (galleroCameraView == null) {
                break missingId;
            }

            // Reached only after all seven children are found. The FrameLayout cast requires the
            // layout root to be one.
            return new GalleroSdkHicCameraViewBinding((FrameLayout) rootView, binding_cameraPermissionView,
                    cameraTopToolbar, cancelView, finderBottomPlaceholder, finderOverlay, flashBtn, galleroCameraView);
        }
        // Example: without the flash button, the break leaves id at R.id.flashBtn, and the message
        // ends with id/flashBtn after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
