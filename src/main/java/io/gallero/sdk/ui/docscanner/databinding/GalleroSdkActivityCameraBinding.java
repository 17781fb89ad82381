/*
 * Wraps a view tree in a typed holder whose one child, the scanner camera view, is looked up once,
 * so callers reach it without searching again. Both inflate overloads end in bind, which checks
 * that the child exists and then builds the holder.
 */
package io.gallero.sdk.ui.docscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

/**
 * Binds the document scanner activity's layout: its camera view.
 */
public final class GalleroSdkActivityCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final DocumentScannerCameraView cameraView;

    private GalleroSdkActivityCameraBinding(@NonNull FrameLayout rootView, @NonNull DocumentScannerCameraView cameraView) {
        this.rootView = rootView;
        this.cameraView = cameraView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout params.
        // Attaching is the separate addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkActivityCameraBinding bind(@NonNull View rootView) {
        int id = R.id.cameraView;
        DocumentScannerCameraView cameraView = ViewBindings.findChildViewById(rootView, id);
        if (cameraView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast needs the layout's root to be a FrameLayout. A root of another type fails with
        // ClassCastException, after the child lookup has succeeded.
        return new GalleroSdkActivityCameraBinding((FrameLayout) rootView, cameraView);
    }
}
