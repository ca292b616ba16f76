/*
 * Binds the views of the layout activity_material_single_select to typed public fields, following
 * the same inflate-then-bind path as the other bindings in this package. bind resolves each child
 * id under the root in field order and, only if all are found, passes them to the private
 * constructor. The first missing id ends the lookup and is reported by name in a
 * NullPointerException.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ActivityMaterialSingleSelectBinding implements ViewBinding {
  /**
   * This is the same ConstraintLayout that bind received; it is returned by getRoot and has no
   * separate public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnSelect is held as an AppCompatTextView, so callers get text methods on it; a view of
   * another class under that id makes bind throw a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btnSelect;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBackPreview;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The constructor only stores references. bind is its sole caller, and only after every lookup
   * has succeeded.
   */
  private ActivityMaterialSingleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnSelect, @NonNull FrameLayout flFragmentContainer,
      @NonNull FrameLayout flTitle, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBackPreview, @NonNull AppCompatImageView ivPreview,
      @NonNull LinearLayout layoutPreview, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.flFragmentContainer = flFragmentContainer;
    this.flTitle = flTitle;
    this.ivBack = ivBack;
    this.ivBackPreview = ivBackPreview;
    this.ivPreview = ivPreview;
    this.layoutPreview = layoutPreview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns this layout's own root rather
    // than parent; attaching, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_material_single_select, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Unlike the cast in the main binding, this cast comes
   * last, so it fails only after all the child lookups have passed.
   */
  @NonNull
  public static ActivityMaterialSingleSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id set, so the exception can name it.
    int id;
    missingId: {
      // The lookup returns null when rootView is not a ViewGroup or no view below it carries the
      // id; either case triggers the break below.
      id = R.id.btn_select;
      AppCompatTextView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_preview;
      AppCompatImageView ivBackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivBackPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityMaterialSingleSelectBinding((ConstraintLayout) rootView, btnSelect,
          flFragmentContainer, flTitle, ivBack, ivBackPreview, ivPreview, layoutPreview, tvTitle);
    }
    // The full resource name, such as one ending in id/iv_preview, identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
