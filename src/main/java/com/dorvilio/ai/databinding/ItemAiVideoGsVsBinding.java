/*
 * Binds the item_ai_video_gs_vs layout, a ConstraintLayout holding a shaped icon image and a title
 * text. inflate builds the views and bind resolves the two children. bind returns a holder only
 * when both are found, and otherwise throws with the name of the missing id.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dorvilio.ai.R;

public final class ItemAiVideoGsVsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView itemIcon;

  @NonNull
  public final AppCompatTextView itemTextTitle;

  /**
   * Detached inflation with no parent layout params; the caller owns attaching the root.
   */
  @NonNull
  public static ItemAiVideoGsVsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiVideoGsVsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.item_ai_video_gs_vs, parent, false);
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

  private ItemAiVideoGsVsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView itemIcon, @NonNull AppCompatTextView itemTextTitle) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemTextTitle = itemTextTitle;
  }

  @NonNull
  public static ItemAiVideoGsVsBinding bind(@NonNull View rootView) {
    int id;
    // item_icon is checked before item_text_title. If both are absent, only item_icon appears in
    // the error because the first break ends the search.
    missingId: {
      id = R.id.item_icon;
      ShapeableImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_text_title;
      AppCompatTextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemAiVideoGsVsBinding((ConstraintLayout) rootView, itemIcon, itemTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
