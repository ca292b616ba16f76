/*
 * Binds the view_ptv_touch layout and exposes its brush, image, slider and track views as fields,
 * plus the root layout itself. The inflate methods build the view tree detached, attach it only on
 * request, and hand it to bind. bind resolves each child by id and throws one error naming the
 * first id it cannot find. Once built, the binding keeps fixed references and does not query the
 * tree again.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;
import com.dorvilio.ai.R;

public final class ViewPtvTouchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView vViewPtvBrush;

  @NonNull
  public final ShapeableImageView vViewPtvImg;

  @NonNull
  public final ConstraintLayout vViewPtvParent;

  @NonNull
  public final Slider vViewPtvSlider;

  @NonNull
  public final ShapeableImageView vViewPtvTrack;

  private ViewPtvTouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView vViewPtvBrush, @NonNull ShapeableImageView vViewPtvImg,
      @NonNull ConstraintLayout vViewPtvParent, @NonNull Slider vViewPtvSlider,
      @NonNull ShapeableImageView vViewPtvTrack) {
    this.rootView = rootView;
    this.vViewPtvBrush = vViewPtvBrush;
    this.vViewPtvImg = vViewPtvImg;
    this.vViewPtvParent = vViewPtvParent;
    this.vViewPtvSlider = vViewPtvSlider;
    this.vViewPtvTrack = vViewPtvTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPtvTouchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is inflated detached and is never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPtvTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false so that the root itself is returned.
    // When attachToParent is true, parent must be non-null, because it is then used directly to
    // add the view.
    View root = inflater.inflate(R.layout.view_ptv_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPtvTouchBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.v_view_ptv_brush;
      ShapeableImageView vViewPtvBrush = ViewBindings.findChildViewById(rootView, id);
      if (vViewPtvBrush == null) {
        break missingId;
      }

      id = R.id.v_view_ptv_img;
      ShapeableImageView vViewPtvImg = ViewBindings.findChildViewById(rootView, id);
      if (vViewPtvImg == null) {
        break missingId;
      }

      // The parent field is the root itself, not a child lookup, so rootView must be a
      // ConstraintLayout or this cast throws.
      ConstraintLayout vViewPtvParent = (ConstraintLayout) rootView;

      id = R.id.v_view_ptv_slider;
      Slider vViewPtvSlider = ViewBindings.findChildViewById(rootView, id);
      if (vViewPtvSlider == null) {
        break missingId;
      }

      id = R.id.v_view_ptv_track;
      ShapeableImageView vViewPtvTrack = ViewBindings.findChildViewById(rootView, id);
      if (vViewPtvTrack == null) {
        break missingId;
      }

      return new ViewPtvTouchBinding((ConstraintLayout) rootView, vViewPtvBrush, vViewPtvImg,
          vViewPtvParent, vViewPtvSlider, vViewPtvTrack);
    }
    // id still holds the last id tried, which is the first one missing. For example, if the brush
    // and image are found but the slider is not, the message names v_view_ptv_slider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
