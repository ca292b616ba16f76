/*
 * Binds the item_thumb_download_dialog layout, whose root is a CardView with two required
 * ImageViews. inflate creates the tree and passes the root to bind, which either builds the
 * binding from both images or throws with the missing id.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemThumbDownloadDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivThumbSelectedIndicator;

  private ItemThumbDownloadDialogBinding(@NonNull CardView rootView, @NonNull ImageView ivThumb,
      @NonNull ImageView ivThumbSelectedIndicator) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.ivThumbSelectedIndicator = ivThumbSelectedIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller decides where the card is added.
   */
  @NonNull
  public static ItemThumbDownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbDownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. attachToParent only triggers the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_thumb_download_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThumbDownloadDialogBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.iv_thumb_selected_indicator;
      ImageView ivThumbSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbSelectedIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView. Both stored images come from
      // successful lookups, so neither field is null.
      return new ItemThumbDownloadDialogBinding((CardView) rootView, ivThumb,
          ivThumbSelectedIndicator);
    }
    // Only the first missing id is named, with iv_thumb checked before the indicator, e.g.
    // "com.dorvilio.ai:id/iv_thumb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
