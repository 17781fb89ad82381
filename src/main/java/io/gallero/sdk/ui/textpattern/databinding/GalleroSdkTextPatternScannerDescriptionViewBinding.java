/*
 * Binds the text pattern scanner description layout and exposes its description TextView. inflate
 * places the layout's content inside a caller's container and binds that container, so getRoot
 * returns the parent passed in.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.gallero.sdk.ui.textpattern.R;

public final class GalleroSdkTextPatternScannerDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkTextPatternScannerDescriptionViewBinding(@NonNull View rootView,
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
  public static GalleroSdkTextPatternScannerDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent becomes the binding's root, so null is refused up front with a NullPointerException
    // naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate overload attaches the content to parent, which is why bind is called on parent.
    inflater.inflate(R.layout.gallero_sdk_text_pattern_scanner_description_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GalleroSdkTextPatternScannerDescriptionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finder_description;
      // Looked up among rootView's descendants, which after inflate means anywhere in the parent
      // container.
      TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      return new GalleroSdkTextPatternScannerDescriptionViewBinding(rootView, finderDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
