/*
 * Binds the layout_custom_empty_data layout, a ConstraintLayout with an icon, a title and a create
 * control, to typed fields. inflate builds the tree and passes it to bind. bind finds the three
 * children in order and throws, naming the first one absent, so a returned binding always has all
 * three fields set.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class LayoutCustomEmptyDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnCreate;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  private LayoutCustomEmptyDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCreate, @NonNull ImageView ivEmptyIcon,
      @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.ivEmptyIcon = ivEmptyIcon;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomEmptyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomEmptyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root; the attach is done by the next step
    // when asked, and that step requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_custom_empty_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomEmptyDataBinding bind(@NonNull View rootView) {
    int id;
    // btn_create is searched first, then iv_empty_icon, then tv_empty_title; id tracks the current
    // lookup, so a break reports that view.
    missingId: {
      id = R.id.btn_create;
      AppCompatTextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout, or a ClassCastException
      // is thrown.
      return new LayoutCustomEmptyDataBinding((ConstraintLayout) rootView, btnCreate, ivEmptyIcon,
          tvEmptyTitle);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource; each id
    // here comes from R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
