/*
 * Inflates the permission placeholder layout and resolves its icon, description and enable button
 * by id into final fields, keeping the LinearLayout root both as getRoot() and as
 * cameraPermissionView. Both inflate overloads inflate without attaching, add the root to the
 * parent themselves when asked, and then go through bind, so every instance comes from bind's
 * lookups. A missing child ends in a NullPointerException naming its resource, never in a partly
 * filled binding.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.R;

/**
 * Binds the placeholder the camera screens show while the camera permission is missing.
 */
public final class GalleroSdkCameraViewPermissionPlaceholderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cameraPermissionIcon;

    @NonNull
    public final TextView cameraPermissionDescription;

    @NonNull
    public final LinearLayout cameraPermissionView;

    @NonNull
    public final Button enableCameraBtn;

    private GalleroSdkCameraViewPermissionPlaceholderBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView cameraPermissionIcon, @NonNull TextView cameraPermissionDescription,
            @NonNull LinearLayout cameraPermissionView, @NonNull Button enableCameraBtn) {
        this.rootView = rootView;
        this.cameraPermissionIcon = cameraPermissionIcon;
        this.cameraPermissionDescription = cameraPermissionDescription;
        this.cameraPermissionView = cameraPermissionView;
        this.enableCameraBtn = enableCameraBtn;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkCameraViewPermissionPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater builds no LayoutParams for the layout's root, so its
        // layout_ attributes take effect only once a caller adds the view to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkCameraViewPermissionPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag makes inflate return the layout's own root rather than the parent, which
        // bind needs for its cast. Attaching is left to the addView below, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_camera_view_permission_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView is the placeholder's LinearLayout root, which is also cameraPermissionView.
     */
    @NonNull
    public static GalleroSdkCameraViewPermissionPlaceholderBinding bind(@NonNull View rootView) {
        int id;
        // Every break leaves id holding the id whose lookup just failed. The code after the block
        // turns that id into the error message, so only the first missing view is reported.
        missingId:
        {
            id = R.id.camera_permission_icon;
            ImageView cameraPermissionIcon = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionIcon == null) {
                break missingId;
            }

            id = R.id.camera_permission_description;
            TextView cameraPermissionDescription = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionDescription == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root is taken directly. A
            // root that is not a LinearLayout fails here with ClassCastException. A root that is
            // not a ViewGroup at all already failed the first lookup.
            LinearLayout cameraPermissionView = (LinearLayout) rootView;

            id = R.id.enable_camera_btn;
            Button enableCameraBtn = ViewBindings.findChildViewById(rootView, id);
            if (enableCameraBtn == null) {
                break missingId;
            }

            return new GalleroSdkCameraViewPermissionPlaceholderBinding((LinearLayout) rootView,
                    cameraPermissionIcon, cameraPermissionDescription, cameraPermissionView, enableCameraBtn);
        }
        // Resources.getResourceName gives the full "package:id/entry" form, for example ending in
        // "id/enable_camera_btn".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
