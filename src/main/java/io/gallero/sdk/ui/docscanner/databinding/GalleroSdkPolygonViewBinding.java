/*
 * Resolves the polygon editor layout's children into final fields, so the editing screen reaches
 * its image, magnifier, bars and buttons directly. inflate creates the tree from the layout
 * resource and passes it to bind. bind checks each child in turn and builds the holder only when
 * every one is present.
 */
package io.gallero.sdk.ui.docscanner.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.EditPolygonImageView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.MagnifierView;
import io.gallero.sdk.ui.docscanner.R;

/**
 * Binds the polygon editor layout: the page image with its magnifier, the two bars and their
 * buttons, the progress and the fade veil.
 */
public final class GalleroSdkPolygonViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout bottomBar;

    @NonNull
    public final Button cancel;

    @NonNull
    public final Button detect;

    @NonNull
    public final Button done;

    @NonNull
    public final FadeAnimationView fadeAnimationView;

    @NonNull
    public final EditPolygonImageView image;

    @NonNull
    public final MagnifierView magnifier;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button reset;

    @NonNull
    public final Button rotate;

    @NonNull
    public final FrameLayout topBar;

    /**
     * Private: only bind calls it, after every lookup has returned non-null.
     */
    private GalleroSdkPolygonViewBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout bottomBar,
            @NonNull Button cancel, @NonNull Button detect, @NonNull Button done,
            @NonNull FadeAnimationView fadeAnimationView, @NonNull EditPolygonImageView image,
            @NonNull MagnifierView magnifier, @NonNull ProgressBar progress, @NonNull Button reset,
            @NonNull Button rotate, @NonNull FrameLayout topBar) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.cancel = cancel;
        this.detect = detect;
        this.done = done;
        this.fadeAnimationView = fadeAnimationView;
        this.image = image;
        this.magnifier = magnifier;
        this.progress = progress;
        this.reset = reset;
        this.rotate = rotate;
        this.topBar = topBar;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here; parent only supplies layout params, and addView below
        // attaches when asked, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_polygon_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view id the layout lacks.
     */
    @NonNull
    public static GalleroSdkPolygonViewBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a break leaves the block it still names the child
        // that was not found.
        int id;
        // Each failed lookup breaks out of this labelled block, skipping the return and landing on
        // the shared throw below. One error path thus serves all eleven children.
        missingId:
        {
            id = R.id.bottomBar;
            FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            id = R.id.cancel;
            Button cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }
            id = R.id.detect;
            Button detect = ViewBindings.findChildViewById(rootView, id);
            if (detect == null) {
                break missingId;
            }
            id = R.id.done;
            Button done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }
            // The layout ids fade_animation_view and top_bar differ from their field names,
            // fadeAnimationView and topBar. A change to either name must keep both sides matched.
            id = R.id.fade_animation_view;
            FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (fadeAnimationView == null) {
                break missingId;
            }
            id = R.id.image;
            EditPolygonImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.magnifier;
            MagnifierView magnifier = ViewBindings.findChildViewById(rootView, id);
            if (magnifier == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.reset;
            Button reset = ViewBindings.findChildViewById(rootView, id);
            if (reset == null) {
                break missingId;
            }
            id = R.id.rotate;
            Button rotate = ViewBindings.findChildViewById(rootView, id);
            if (rotate == null) {
                break missingId;
            }
            id = R.id.top_bar;
            FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }
            // Reached only when every lookup succeeded. The RelativeLayout cast then requires the
            // layout root to be one, or it throws ClassCastException.
            return new GalleroSdkPolygonViewBinding((RelativeLayout) rootView, bottomBar, cancel, detect, done,
                    fadeAnimationView, image, magnifier, progress, reset, rotate, topBar);
        }
        // Example: if the layout lacks the rotate button, the block breaks with id set to
        // R.id.rotate, and the message ends with id/rotate after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
