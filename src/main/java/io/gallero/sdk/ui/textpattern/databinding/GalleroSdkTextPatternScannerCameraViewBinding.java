/*
 * Binds the text pattern scanner camera layout to typed references for its views, including a
 * zoomable finder overlay and a word box preview. Both inflate overloads end in bind, which looks
 * up every required id in a fixed order and wraps the permission placeholder in its own nested
 * binding. It then passes all the views to the private constructor. The first id not found ends
 * the search and is named in a NullPointerException, so a missing or renamed view fails at bind
 * time.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.gallero.sdk.textpattern.ui.WordboxPreviewView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.ZoomFinderOverlayView;
import io.gallero.sdk.ui.textpattern.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkTextPatternScannerCameraViewBinding implements ViewBinding {
  /**
   * Same object as cameraRootLayout; bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included permission placeholder, created by that binding's own bind.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final ConstraintLayout finderBottomPlaceholder;

  @NonNull
  public final ZoomFinderOverlayView finderOverlay;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final WordboxPreviewView wordboxPreview;

  private GalleroSdkTextPatternScannerCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancelView, @NonNull ConstraintLayout finderBottomPlaceholder,
      @NonNull ZoomFinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull GalleroCameraContainerView galleroCameraView,
      @NonNull WordboxPreviewView wordboxPreview) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderBottomPlaceholder = finderBottomPlaceholder;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.galleroCameraView = galleroCameraView;
    this.wordboxPreview = wordboxPreview;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkTextPatternScannerCameraViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a parent and must
    // be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkTextPatternScannerCameraViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so inflate returns the layout's own top view,
    // which bind casts to ConstraintLayout, instead of returning the parent.
    View root = inflater.inflate(R.layout.gallero_sdk_text_pattern_scanner_camera_view, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkTextPatternScannerCameraViewBinding bind(@NonNull View rootView) {
    // Any lookup that finds nothing leaves the block with the id that was not found.
    int id;
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // No lookup for the root: a rootView that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.camera_top_toolbar;
      Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancel_view;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.finder_bottom_placeholder;
      ConstraintLayout finderBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (finderBottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      // The generic lookup is cast on assignment, so a finder_overlay view that is not a
      // ZoomFinderOverlayView throws ClassCastException instead of taking the missing-id path.
      ZoomFinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flash_btn;
      CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      id = R.id.wordbox_preview;
      WordboxPreviewView wordboxPreview = ViewBindings.findChildViewById(rootView, id);
      if (wordboxPreview == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root fills both rootView and
      // cameraRootLayout.
      return new GalleroSdkTextPatternScannerCameraViewBinding((ConstraintLayout) rootView,
          binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView,
          finderBottomPlaceholder, finderOverlay, flashBtn, flashIcon, galleroCameraView,
          wordboxPreview);
    }
    // id is the last one set before the break; if only the word box preview is absent, it is
    // R.id.wordbox_preview and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
