/*
 * Binds the item_home_publish layout, a LinearLayout root holding an icon and a text view, to
 * typed fields. inflate builds and can attach the tree, then calls bind. bind fails with a
 * NullPointerException naming the first of the two ids it cannot find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemHomePublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvText;

  private ItemHomePublishBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached item with no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to build layout params; attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePublishBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id, which is then reported.
    int id;
    missingId: {
      // ivIcon is searched first, so if both views are missing only ivIcon is named in the error.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Both children were found; the root must be a LinearLayout or the cast throws.
      return new ItemHomePublishBinding((LinearLayout) rootView, ivIcon, tvText);
    }
    // id still holds the failed lookup's value, here R.id.ivIcon or R.id.tvText, and
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
