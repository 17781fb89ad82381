/*
 * Resolves the single description text child of a view it is given and holds both. It offers no
 * inflate, only bind on an existing tree.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.ehic.R;

/**
 * Binds the health insurance card finder's description, which sits inside the camera view's
 * layout; bind() is given that layout's root.
 */
public final class GalleroSdkHicDescriptionViewBinding implements ViewBinding {
    /**
     * Kept as a plain View and never cast, so bind accepts a root of any type.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView finderDescription;

    private GalleroSdkHicDescriptionViewBinding(@NonNull View rootView, @NonNull TextView finderDescription) {
        this.rootView = rootView;
        this.finderDescription = finderDescription;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkHicDescriptionViewBinding bind(@NonNull View rootView) {
        int id = R.id.finder_description;
        TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
        if (finderDescription == null) {
            // Reports the missing id in package:type/entry form, for example ending in
            // id/finder_description.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new GalleroSdkHicDescriptionViewBinding(rootView, finderDescription);
    }
}
