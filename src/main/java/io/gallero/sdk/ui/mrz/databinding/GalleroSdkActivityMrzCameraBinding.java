/*
 * Wraps a view tree in a typed holder whose one child, the MRZ camera view, is looked up once.
 * Both inflate overloads end in bind, which checks that child and builds the holder.
 */
package io.gallero.sdk.ui.mrz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.mrz.R;
import io.gallero.sdk.ui.view.mrz.MRZCameraView;

/**
 * Binds the MRZ screen's activity layout: the camera view it holds.
 */
public final class GalleroSdkActivityMrzCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MRZCameraView mrzCameraView;

    private GalleroSdkActivityMrzCameraBinding(@NonNull FrameLayout rootView, @NonNull MRZCameraView mrzCameraView) {
        this.rootView = rootView;
        this.mrzCameraView = mrzCameraView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkActivityMrzCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkActivityMrzCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only supplies layout params. addView below
        // attaches when asked, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_mrz_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkActivityMrzCameraBinding bind(@NonNull View rootView) {
        int id = R.id.mrzCameraView;
        MRZCameraView mrzCameraView = ViewBindings.findChildViewById(rootView, id);
        if (mrzCameraView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout root to be a FrameLayout. Another root type fails with
        // ClassCastException, after the child lookup has passed.
        return new GalleroSdkActivityMrzCameraBinding((FrameLayout) rootView, mrzCameraView);
    }
}
