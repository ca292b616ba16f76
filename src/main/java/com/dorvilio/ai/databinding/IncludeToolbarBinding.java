/*
 * Holds typed references to the toolbar views of the include_toolbar layout, whose root is a
 * ConstraintLayout. inflate creates the view tree and passes it to bind, which resolves five
 * children by id. The root itself is stored twice, as rootView and as materialToolbar. Any absent
 * child stops binding with an exception that names its resource.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.dorvilio.ai.R;

public final class IncludeToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgLeft;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivTitleLeft;

  @NonNull
  public final ConstraintLayout materialToolbar;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView titleRight;

  /**
   * Convenience overload: the root is inflated detached and without a parent's layout params.
   */
  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to size the root's layout params here. Attaching happens below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private IncludeToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgLeft, @NonNull ImageView ivTitle,
      @NonNull ImageView ivTitleLeft, @NonNull ConstraintLayout materialToolbar,
      @NonNull MaterialTextView title, @NonNull MaterialTextView titleRight) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.ivTitle = ivTitle;
    this.ivTitleLeft = ivTitleLeft;
    this.materialToolbar = materialToolbar;
    this.title = title;
    this.titleRight = titleRight;
  }

  @NonNull
  public static IncludeToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order img_left, ivTitle, ivTitleLeft, title, title_right. id is
    // reassigned before each one, so a break always leaves it on the view that failed. For
    // example, if only title is absent, the error names title.
    missingId: {
      id = R.id.img_left;
      AppCompatImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ivTitleLeft;
      ImageView ivTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleLeft == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, so materialToolbar and getRoot()
      // return the same ConstraintLayout. A non-ConstraintLayout root throws ClassCastException
      // here.
      ConstraintLayout materialToolbar = (ConstraintLayout) rootView;

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_right;
      MaterialTextView titleRight = ViewBindings.findChildViewById(rootView, id);
      if (titleRight == null) {
        break missingId;
      }

      return new IncludeToolbarBinding((ConstraintLayout) rootView, imgLeft, ivTitle, ivTitleLeft,
          materialToolbar, title, titleRight);
    }
    // getResourceName turns the failing numeric id into its package-qualified name for the
    // message. It is reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
