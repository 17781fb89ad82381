/*
 * Binds the MRZ finder description layout and exposes its description TextView. inflate adds the
 * layout's content into a caller's container and then binds that container, so the binding's root
 * is the parent rather than a view of its own.
 */
package io.gallero.sdk.ui.mrz.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.gallero.sdk.ui.mrz.R;

public final class GalleroSdkMrzDescriptionViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView finderDescription;

    private GalleroSdkMrzDescriptionViewBinding(
            @NonNull View rootView,
            @NonNull TextView finderDescription) {
        this.rootView = rootView;
        this.finderDescription = finderDescription;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkMrzDescriptionViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The binding is built over parent, so null is rejected before inflating, with a
        // NullPointerException naming it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the content to parent, which is why bind is called on
        // parent and not on the returned view.
        inflater.inflate(R.layout.gallero_sdk_mrz_description_view, parent);
        return bind(parent);
    }

    @NonNull
    public static GalleroSdkMrzDescriptionViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.finder_description;
            // Searched among the descendants of rootView; when called from inflate, that is the
            // whole parent container.
            TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
            if (finderDescription == null) {
                break missingId;
            }

            return new GalleroSdkMrzDescriptionViewBinding(rootView, finderDescription);
        }
        // Only finder_description can be missing here, so the message always names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
