/*
 * Wraps the camera-capture screen in one typed holder. inflate builds the view tree from
 * R.layout.fragment_custom_camera_capture, and bind looks up eleven required children under the
 * root by id. The private constructor then stores those children together with the
 * ConstraintLayout root. Both inflate overloads end in bind, so inflating fresh views and binding
 * an existing tree pass through the same missing-view check. All fields are final and set once, so
 * a binding keeps pointing at the tree it was built from.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dorvilio.ai.R;

public final class FragmentCustomCameraCaptureBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout of the layout; it stays private and callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final LinearLayout btnAlbum;

  @NonNull
  public final ImageView btnClose;

  /**
   * Declared as a plain View, so a caller that needs a more specific widget API has to cast it.
   */
  @NonNull
  public final View btnShutter;

  @NonNull
  public final ImageView btnSwitch;

  @NonNull
  public final ImageView btnTorch;

  @NonNull
  public final TextView cameraAlbum;

  @NonNull
  public final MaterialCardView cardAlbumThumb;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivDefaultAlbum;

  /**
   * CameraX preview surface; this class only locates it and connects no camera to it.
   */
  @NonNull
  public final PreviewView previewView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentCustomCameraCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull LinearLayout btnAlbum,
      @NonNull ImageView btnClose, @NonNull View btnShutter, @NonNull ImageView btnSwitch,
      @NonNull ImageView btnTorch, @NonNull TextView cameraAlbum,
      @NonNull MaterialCardView cardAlbumThumb, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivDefaultAlbum, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnAlbum = btnAlbum;
    this.btnClose = btnClose;
    this.btnShutter = btnShutter;
    this.btnSwitch = btnSwitch;
    this.btnTorch = btnTorch;
    this.cameraAlbum = cameraAlbum;
    this.cardAlbumThumb = cardAlbumThumb;
    this.ivAlbum = ivAlbum;
    this.ivDefaultAlbum = ivDefaultAlbum;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomCameraCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomCameraCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so layout params can be resolved, but always passes false for attaching and
    // attaches by hand below, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_custom_camera_capture, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomCameraCaptureBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in field order, and id is overwritten before each one, so after a break it
      // holds the id of the first view that was not found.
      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnAlbum;
      LinearLayout btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnShutter;
      View btnShutter = ViewBindings.findChildViewById(rootView, id);
      if (btnShutter == null) {
        break missingId;
      }

      id = R.id.btnSwitch;
      ImageView btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.btnTorch;
      ImageView btnTorch = ViewBindings.findChildViewById(rootView, id);
      if (btnTorch == null) {
        break missingId;
      }

      id = R.id.cameraAlbum;
      TextView cameraAlbum = ViewBindings.findChildViewById(rootView, id);
      if (cameraAlbum == null) {
        break missingId;
      }

      id = R.id.cardAlbumThumb;
      MaterialCardView cardAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (cardAlbumThumb == null) {
        break missingId;
      }

      id = R.id.ivAlbum;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.ivDefaultAlbum;
      ImageView ivDefaultAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultAlbum == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; it runs only after
      // all eleven lookups have succeeded.
      return new FragmentCustomCameraCaptureBinding((ConstraintLayout) rootView, bottomBar,
          btnAlbum, btnClose, btnShutter, btnSwitch, btnTorch, cameraAlbum, cardAlbumThumb,
          ivAlbum, ivDefaultAlbum, previewView);
    }
    // Example: if btnShutter is absent, id is still R.id.btnShutter at the break, and
    // getResourceName gives a package:id/btnShutter style name that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
