/*
 * Wraps item_message_reactive, giving typed access to a description text, a content image, a time
 * text, a ShapeableImageView avatar and a user name. inflate builds the tree and passes it to
 * bind. bind resolves five child IDs in order and calls the private constructor only when all
 * resolve, so a returned binding never holds a null view.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dorvilio.ai.R;

public final class ItemMessageReactiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionDescription;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final ShapeableImageView userAvatar;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ItemMessageReactiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionDescription, @NonNull ImageView contentImage,
      @NonNull AppCompatTextView timeText, @NonNull ShapeableImageView userAvatar,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.actionDescription = actionDescription;
    this.contentImage = contentImage;
    this.timeText = timeText;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageReactiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageReactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, because false stops the inflater from
    // attaching. The optional addView above does the attaching, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_message_reactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageReactiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants, and the result is cast to
      // the declared type on assignment. A view that has this ID but another class therefore fails
      // with ClassCastException instead of taking the missing-ID path.
      id = R.id.actionDescription;
      AppCompatTextView actionDescription = ViewBindings.findChildViewById(rootView, id);
      if (actionDescription == null) {
        break missingId;
      }

      id = R.id.contentImage;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.timeText;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ItemMessageReactiveBinding((ConstraintLayout) rootView, actionDescription,
          contentImage, timeText, userAvatar, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
