/*
 * Binds the item_select_pic_template layout, a ConstraintLayout root with a cover image and a name
 * text view. bind looks the two children up in a fixed order, cover first, and stops at the first
 * one missing; id then holds that child's id, and the thrown message names it. Both inflate
 * overloads end in bind, so a layout missing either view fails at inflation time.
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

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.OvalImageView;

public final class ItemSelectPicTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OvalImageView ivTemplateCover;

  @NonNull
  public final AppCompatTextView tvTemplateName;

  @NonNull
  public static ItemSelectPicTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPicTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the view is added at most once, by the addView call below.
    View root = inflater.inflate(R.layout.item_select_pic_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemSelectPicTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull OvalImageView ivTemplateCover, @NonNull AppCompatTextView tvTemplateName) {
    this.rootView = rootView;
    this.ivTemplateCover = ivTemplateCover;
    this.tvTemplateName = tvTemplateName;
  }

  @NonNull
  public static ItemSelectPicTemplateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_template_cover;
      OvalImageView ivTemplateCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateCover == null) {
        break missingId;
      }

      // Reached only once the cover was found, so if both views are missing, only
      // iv_template_cover is reported.
      id = R.id.tv_template_name;
      AppCompatTextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      return new ItemSelectPicTemplateBinding((ConstraintLayout) rootView, ivTemplateCover,
          tvTemplateName);
    }
    // For example, a missing name view gives "Missing required view with ID:
    // com.dorvilio.ai:id/tv_template_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
