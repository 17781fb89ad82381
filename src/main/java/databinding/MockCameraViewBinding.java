/*
 * Binds the mock camera layout. inflate creates the view tree and hands it to bind, which looks up
 * the two required children and throws if either is missing. The result exposes the image view and
 * the error text directly, with the FrameLayout as its root.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.camera.R;

/**
 * Binds the mock camera view layout: the debug image of the current frame and the error text.
 */
public final class MockCameraViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView errorText;

    private MockCameraViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
            @NonNull TextView errorText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MockCameraViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view by hand means bind always gets
        // the inflated root itself; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.mock_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MockCameraViewBinding bind(@NonNull View rootView) {
        int id;
        // In the labeled block, each failed lookup breaks out with id still holding the missing
        // view's id, so a single error path can name it.
        missingId:
        {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new MockCameraViewBinding((FrameLayout) rootView, imageView, errorText);
        }
        // getResourceName turns the numeric id into its resource name so the exception says which
        // view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
