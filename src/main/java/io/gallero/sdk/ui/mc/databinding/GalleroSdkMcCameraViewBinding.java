/*
 * Resolves the medical certificate camera layout's children into final fields, so the camera
 * screen reaches its toolbar, finder, hint, flash, progress and cancel controls directly. inflate
 * builds the tree from the layout resource and passes it to bind. bind looks each child up in a
 * fixed order inside a labelled block, wraps the permission placeholder in its own binding, and
 * throws once with the id of the first absent child.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.mc.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;

/**
 * Binds the medical certificate camera view's layout. Views are looked up in field order and the
 * first missing id is reported.
 */
public final class GalleroSdkMcCameraViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding rather than a view; it is built from the placeholder child as the very
     * first step of bind.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    @NonNull
    public final Toolbar cameraTopToolbar;

    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final FadeAnimationView fadeAnimationView;

    @NonNull
    public final FinderOverlayView finderOverlay;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final GalleroCameraContainerView galleroCameraView;

    @NonNull
    public final TextView hint;

    /**
     * Typed as a plain View, so any view class under this id satisfies the lookup.
     */
    @NonNull
    public final View innerFinder;

    @NonNull
    public final ProgressBar progressView;

    /**
     * Private: only bind calls it, once all ten children have been found non-null.
     */
    private GalleroSdkMcCameraViewBinding(@NonNull FrameLayout rootView,
            @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
            @NonNull Toolbar cameraTopToolbar, @NonNull Button cancelBtn,
            @NonNull FadeAnimationView fadeAnimationView, @NonNull FinderOverlayView finderOverlay,
            @NonNull CheckableFrameLayout flashBtn, @NonNull GalleroCameraContainerView galleroCameraView,
            @NonNull TextView hint, @NonNull View innerFinder, @NonNull ProgressBar progressView) {
        this.rootView = rootView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelBtn = cancelBtn;
        this.fadeAnimationView = fadeAnimationView;
        this.finderOverlay = finderOverlay;
        this.flashBtn = flashBtn;
        this.galleroCameraView = galleroCameraView;
        this.hint = hint;
        this.innerFinder = innerFinder;
        this.progressView = progressView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkMcCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkMcCameraViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent serves only for layout params. The addView below
        // attaches on request and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_mc_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkMcCameraViewBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it still holds the id that was not found.
        int id;
        // A failed lookup breaks out of this block, skipping the return and reaching the single
        // throw below. One error path serves every child.
        missingId:
        {
            id = R.id.camera_permission_view;
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) {
                break missingId;
            }
            // Bound before the toolbar lookup, so an error raised inside the placeholder's own
            // bind comes ahead of any later missing id.
            GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView =
                    GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

            id = R.id.cameraTopToolbar;
            Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cameraTopToolbar == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.fadeAnimationView;
            FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (fadeAnimationView == null) {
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

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.innerFinder;
            View innerFinder = ViewBindings.findChildViewById(rootView, id);
            if (innerFinder == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The FrameLayout cast then needs the
            // layout root to be a FrameLayout, or it throws ClassCastException.
            return new GalleroSdkMcCameraViewBinding((FrameLayout) rootView, binding_cameraPermissionView,
                    cameraTopToolbar, cancelBtn, fadeAnimationView, finderOverlay, flashBtn, galleroCameraView,
                    hint, innerFinder, progressView);
        }
        // Example: a layout without the progress bar breaks with id at R.id.progressView, and the
        // message ends with id/progressView after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
