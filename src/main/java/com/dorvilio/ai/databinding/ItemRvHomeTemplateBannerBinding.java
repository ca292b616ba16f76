/*
 * Binds the item_rv_home_template_banner layout: a ScaleTouchLayout root with an OvalImageView
 * banner inside. inflate builds the view tree from the layout and hands it to bind, which fetches
 * the banner by id and returns the binding, or throws an exception naming the id if the banner is
 * absent. Callers reach the views through ivBanner and getRoot.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.OvalImageView;
import com.dorvilio.ai.view.ScaleTouchLayout;

public final class ItemRvHomeTemplateBannerBinding implements ViewBinding {
  @NonNull
  private final ScaleTouchLayout rootView;

  @NonNull
  public final OvalImageView ivBanner;

  @NonNull
  public static ItemRvHomeTemplateBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvHomeTemplateBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params; attaching is done separately below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_rv_home_template_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ScaleTouchLayout getRoot() {
    return rootView;
  }

  private ItemRvHomeTemplateBannerBinding(@NonNull ScaleTouchLayout rootView,
      @NonNull OvalImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @NonNull
  public static ItemRvHomeTemplateBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_banner;
      // A null result means no view with this id was found under the root.
      OvalImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      // The cast assumes the root is a ScaleTouchLayout; another root type raises
      // ClassCastException.
      return new ItemRvHomeTemplateBannerBinding((ScaleTouchLayout) rootView, ivBanner);
    }
    // For example, a missing iv_banner gives "Missing required view with ID:
    // com.dorvilio.ai:id/iv_banner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
