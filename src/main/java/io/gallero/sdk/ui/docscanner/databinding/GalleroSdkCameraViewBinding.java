/*
 * Resolves the camera view layout's children into final fields once, so the scanner screen reaches
 * each control directly. inflate builds the tree from the layout resource and hands it to bind.
 * bind finds every child through the required helper and wraps the permission placeholder child in
 * its own binding. A missing child aborts binding with a NullPointerException, so any holder that
 * exists has every field set.
 */
package io.gallero.sdk.ui.docscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.document.ui.DocumentScannerView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.view.camera.ShutterButtonView;

/**
 * Binds the document scanner's camera view: the scanner view, the two bars and their buttons, the
 * hint, the shutter, the progress, the fade veil and the permission placeholder.
 */
public final class GalleroSdkCameraViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CheckableFrameLayout autoSnapBtn;

    @NonNull
    public final LinearLayout cameraBottomToolbar;

    /**
     * Holds a nested binding rather than a view: bind wraps the found placeholder view with that
     * binding's own bind.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    @NonNull
    public final RelativeLayout cameraRootLayout;

    @NonNull
    public final LinearLayout cameraTopToolbar;

    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final DocumentScannerView documentScannerView;

    @NonNull
    public final FadeAnimationView fadeAnimationView;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final TextView hint;

    @NonNull
    public final CheckableFrameLayout multiPageBtn;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final Button saveBtn;

    @NonNull
    public final ShutterButtonView shutterBtn;

    @NonNull
    public final FrameLayout shutterBtnContainer;

    /**
     * Private: instances come only from bind, which passes in every argument already checked for
     * null.
     */
    private GalleroSdkCameraViewBinding(@NonNull FrameLayout rootView, @NonNull CheckableFrameLayout autoSnapBtn,
            @NonNull LinearLayout cameraBottomToolbar, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
            @NonNull RelativeLayout cameraRootLayout, @NonNull LinearLayout cameraTopToolbar, @NonNull Button cancelBtn,
            @NonNull DocumentScannerView documentScannerView, @NonNull FadeAnimationView fadeAnimationView,
            @NonNull CheckableFrameLayout flashBtn, @NonNull TextView hint, @NonNull CheckableFrameLayout multiPageBtn,
            @NonNull ProgressBar progressView, @NonNull Button saveBtn, @NonNull ShutterButtonView shutterBtn,
            @NonNull FrameLayout shutterBtnContainer) {
        this.rootView = rootView;
        this.autoSnapBtn = autoSnapBtn;
        this.cameraBottomToolbar = cameraBottomToolbar;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraRootLayout = cameraRootLayout;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelBtn = cancelBtn;
        this.documentScannerView = documentScannerView;
        this.fadeAnimationView = fadeAnimationView;
        this.flashBtn = flashBtn;
        this.hint = hint;
        this.multiPageBtn = multiPageBtn;
        this.progressView = progressView;
        this.saveBtn = saveBtn;
        this.shutterBtn = shutterBtn;
        this.shutterBtnContainer = shutterBtnContainer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, though parent still supplies layout
        // params. The addView below attaches only when asked, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds a required child, or throws naming the missing id.
     */
    private static <T extends View> T required(View rootView, int id) {
        // T is inferred from the constructor parameter each call feeds. A view found under the id
        // but of another class therefore fails with ClassCastException at that call site, not
        // here.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the package:type/entry form. For example, a missing shutter
            // button yields a message ending in :id/shutterBtn after the package name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }

    @NonNull
    public static GalleroSdkCameraViewBinding bind(@NonNull View rootView) {
        // Java evaluates arguments left to right, so the FrameLayout cast runs before any lookup
        // and the children are checked in this listed order. The first absent id is the one
        // reported, and the placeholder's own bind may throw for views inside it.
        return new GalleroSdkCameraViewBinding((FrameLayout) rootView,
                required(rootView, R.id.autoSnapBtn),
                required(rootView, R.id.cameraBottomToolbar),
                GalleroSdkCameraViewPermissionPlaceholderBinding.bind(required(rootView, R.id.camera_permission_view)),
                required(rootView, R.id.cameraRootLayout),
                required(rootView, R.id.cameraTopToolbar),
                required(rootView, R.id.cancelBtn),
                required(rootView, R.id.documentScannerView),
                required(rootView, R.id.fadeAnimationView),
                required(rootView, R.id.flashBtn),
                required(rootView, R.id.hint),
                required(rootView, R.id.multiPageBtn),
                required(rootView, R.id.progressView),
                required(rootView, R.id.saveBtn),
                required(rootView, R.id.shutterBtn),
                required(rootView, R.id.shutterBtnContainer));
    }
}
