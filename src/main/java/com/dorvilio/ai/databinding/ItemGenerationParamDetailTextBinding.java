/*
 * Maps the item_generation_param_detail_text layout onto fields: a ConstraintLayout root
 * containing a LinearLayout bg, an icon, a vip image and a value text. Every instance is built by
 * bind, reached directly or after either inflate overload. bind looks up the four children in the
 * order bg, iv_icon, iv_vip, tv_value and stops at the first absent one. The references are fixed
 * once built, and the class keeps no other state.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemGenerationParamDetailTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final AppCompatTextView tvValue;

  private ItemGenerationParamDetailTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bg, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivVip, @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.bg = bg;
    this.ivIcon = ivIcon;
    this.ivVip = ivVip;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenerationParamDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot derive layout params for the root. The root's XML
    // layout attributes are therefore not applied until a container gives it params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenerationParamDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_generation_param_detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenerationParamDetailTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The label lets any failed lookup skip the constructor call while the outer variable keeps
    // the id that failed.
    missingId: {
      id = R.id.bg;
      LinearLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemGenerationParamDetailTextBinding((ConstraintLayout) rootView, bg, ivIcon,
          ivVip, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets every caller rely on the non-null result and on all
    // four fields being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
