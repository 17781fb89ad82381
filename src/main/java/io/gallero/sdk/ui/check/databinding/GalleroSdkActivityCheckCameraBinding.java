/*
 * Inflates the check activity's layout and resolves its one required child, the CheckCameraView,
 * keeping the FrameLayout root for getRoot(). Both inflate overloads inflate without attaching,
 * add the root to the parent themselves when asked, and finish in bind.
 */
package io.gallero.sdk.ui.check.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.check.R;
import io.gallero.sdk.ui.view.check.CheckCameraView;

/**
 * Binds the check screen's activity layout: a frame holding the check camera view.
 */
public final class GalleroSdkActivityCheckCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CheckCameraView checkCameraView;

    private GalleroSdkActivityCheckCameraBinding(@NonNull FrameLayout rootView, @NonNull CheckCameraView checkCameraView) {
        this.rootView = rootView;
        this.checkCameraView = checkCameraView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkActivityCheckCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkActivityCheckCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here. When attachToParent is true, the parent must
        // be non-null for the addView below.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_check_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkActivityCheckCameraBinding bind(@NonNull View rootView) {
        int id = R.id.checkCameraView;
        // findChildViewById searches only below the root. A root that is not a ViewGroup finds
        // nothing and lands in the error branch.
        CheckCameraView checkCameraView = ViewBindings.findChildViewById(rootView, id);
        if (checkCameraView == null) {
            // The message carries the full resource name, of the form
            // "package:id/checkCameraView".
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a FrameLayout fails here with ClassCastException rather than with the
        // missing-id error.
        return new GalleroSdkActivityCheckCameraBinding((FrameLayout) rootView, checkCameraView);
    }
}
