/*
 * Holds typed references for the item_generation_param_detail_module layout: a ConstraintLayout
 * root with an OvalImageView cover and a vip image. Callers get an instance from either inflate
 * overload or by calling bind on an existing view. Both paths end in bind, which resolves the two
 * children or throws.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.OvalImageView;

public final class ItemGenerationParamDetailModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OvalImageView ivModuleCover;

  @NonNull
  public final AppCompatImageView ivVip;

  private ItemGenerationParamDetailModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull OvalImageView ivModuleCover, @NonNull AppCompatImageView ivVip) {
    this.rootView = rootView;
    this.ivModuleCover = ivModuleCover;
    this.ivVip = ivVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenerationParamDetailModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenerationParamDetailModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The root is attached by hand afterwards, so a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_generation_param_detail_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenerationParamDetailModuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_module_cover;
      // findChildViewById returns null rather than throwing when the id is absent, which lets each
      // null check jump to the shared error path below.
      OvalImageView ivModuleCover = ViewBindings.findChildViewById(rootView, id);
      if (ivModuleCover == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      return new ItemGenerationParamDetailModuleBinding((ConstraintLayout) rootView, ivModuleCover,
          ivVip);
    }
    // Example: a layout lacking iv_vip passes the first check and breaks at the second, so the
    // message ends with the resource name of iv_vip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
