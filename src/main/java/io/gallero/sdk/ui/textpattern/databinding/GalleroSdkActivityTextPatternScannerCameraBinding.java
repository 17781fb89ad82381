/*
 * Wraps a view tree in a typed holder whose one child, the text pattern camera view, is looked up
 * once. Both inflate overloads end in bind, which checks that child and then builds the holder.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.textpattern.R;
import io.gallero.sdk.ui.view.textpattern.TextPatternCameraView;

/**
 * Binds the text pattern screen's activity layout: the camera view it holds.
 */
public final class GalleroSdkActivityTextPatternScannerCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextPatternCameraView textPatternScannerCameraView;

    private GalleroSdkActivityTextPatternScannerCameraBinding(@NonNull FrameLayout rootView, @NonNull TextPatternCameraView textPatternScannerCameraView) {
        this.rootView = rootView;
        this.textPatternScannerCameraView = textPatternScannerCameraView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkActivityTextPatternScannerCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkActivityTextPatternScannerCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only contributes layout params. Attaching is the
        // separate addView below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_text_pattern_scanner_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkActivityTextPatternScannerCameraBinding bind(@NonNull View rootView) {
        int id = R.id.text_pattern_scanner_camera_view;
        TextPatternCameraView textPatternScannerCameraView = ViewBindings.findChildViewById(rootView, id);
        if (textPatternScannerCameraView == null) {
            // getResourceName gives the package:type/entry form, so the message ends with
            // id/text_pattern_scanner_camera_view after the package name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout root to be a FrameLayout, or it fails with
        // ClassCastException after the lookup.
        return new GalleroSdkActivityTextPatternScannerCameraBinding((FrameLayout) rootView, textPatternScannerCameraView);
    }
}
