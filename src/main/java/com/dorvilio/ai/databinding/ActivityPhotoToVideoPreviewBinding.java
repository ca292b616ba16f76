/*
 * Binds the photo-to-video preview layout, holding its root ConstraintLayout and ten children
 * found by ID. Both inflate overloads end in bind, which looks every child up before the private
 * constructor runs, so a returned instance has all fields set and fixed for its lifetime. The root
 * must be a ConstraintLayout because bind casts it, and it is kept only as rootView.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dorvilio.ai.R;

public final class ActivityPhotoToVideoPreviewBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine1;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final ShapeableImageView vP2v2pBackBack;

  @NonNull
  public final LinearLayout vP2v2pBackDialogParent;

  @NonNull
  public final ShapeableImageView vP2v2pBackStartOver;

  @NonNull
  public final ImageView vP2v2pClose;

  @NonNull
  public final View vP2v2pEmpty;

  @NonNull
  public final View vP2v2pHolder;

  @NonNull
  public final ShapeableImageView vP2v2pImg;

  @NonNull
  public final AppCompatImageView vP2v2pStart;

  /**
   * Private, so every instance comes from bind after all its lookups have succeeded.
   */
  private ActivityPhotoToVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull AppCompatTextView textView,
      @NonNull ShapeableImageView vP2v2pBackBack,
      @NonNull LinearLayout vP2v2pBackDialogParent,
      @NonNull ShapeableImageView vP2v2pBackStartOver, @NonNull ImageView vP2v2pClose,
      @NonNull View vP2v2pEmpty, @NonNull View vP2v2pHolder,
      @NonNull ShapeableImageView vP2v2pImg, @NonNull AppCompatImageView vP2v2pStart) {
    this.rootView = rootView;
    this.guideLine1 = guideLine1;
    this.textView = textView;
    this.vP2v2pBackBack = vP2v2pBackBack;
    this.vP2v2pBackDialogParent = vP2v2pBackDialogParent;
    this.vP2v2pBackStartOver = vP2v2pBackStartOver;
    this.vP2v2pClose = vP2v2pClose;
    this.vP2v2pEmpty = vP2v2pEmpty;
    this.vP2v2pHolder = vP2v2pHolder;
    this.vP2v2pImg = vP2v2pImg;
    this.vP2v2pStart = vP2v2pStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoToVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the root has no parent layout parameters until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; attaching is done afterwards with
   * addView. When attachToParent is true the parent must be non-null, and a bind failure then
   * still leaves the root added.
   */
  @NonNull
  public static ActivityPhotoToVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_to_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoToVideoPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block to the throw below with id left at the failing ID,
    // so only the first missing view in this order is reported; for example, a layout lacking both
    // guideLine1 and textView names only guideLine1.
    missingId: {
      id = R.id.guideLine1;
      Guideline guideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_back_back;
      ShapeableImageView vP2v2pBackBack = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pBackBack == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_back_dialog_parent;
      LinearLayout vP2v2pBackDialogParent = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pBackDialogParent == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_back_start_over;
      ShapeableImageView vP2v2pBackStartOver = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pBackStartOver == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_close;
      ImageView vP2v2pClose = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pClose == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_empty;
      View vP2v2pEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pEmpty == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_holder;
      View vP2v2pHolder = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pHolder == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_img;
      ShapeableImageView vP2v2pImg = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pImg == null) {
        break missingId;
      }

      id = R.id.v_p2v2p_start;
      AppCompatImageView vP2v2pStart = ViewBindings.findChildViewById(rootView, id);
      if (vP2v2pStart == null) {
        break missingId;
      }

      // Reached only after all ten lookups found views; the root cast here throws
      // ClassCastException if the layout's root is not a ConstraintLayout, after the children were
      // already checked.
      return new ActivityPhotoToVideoPreviewBinding((ConstraintLayout) rootView, guideLine1,
          textView, vP2v2pBackBack, vP2v2pBackDialogParent, vP2v2pBackStartOver, vP2v2pClose,
          vP2v2pEmpty, vP2v2pHolder, vP2v2pImg, vP2v2pStart);
    }
    // Converts the numeric ID into its package, type and entry name so the message shows the ID as
    // written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
