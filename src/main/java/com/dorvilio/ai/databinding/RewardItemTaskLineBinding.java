/*
 * Wraps one task row: a ConstraintLayout root holding an icon, a title and a subtitle text, and a
 * button text with a left image and a right text. bind looks up all six children in a fixed order
 * and aborts at the first absent one, so a binding exists only when every reference is non-null.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class RewardItemTaskLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentButton;

  @NonNull
  public final ImageView contentButtonLeft;

  @NonNull
  public final TextView contentButtonRight;

  @NonNull
  public final TextView contentSubTitle;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final ImageView ivIcon;

  private RewardItemTaskLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentButton, @NonNull ImageView contentButtonLeft,
      @NonNull TextView contentButtonRight, @NonNull TextView contentSubTitle,
      @NonNull TextView contentTitle, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.contentButton = contentButton;
    this.contentButtonLeft = contentButtonLeft;
    this.contentButtonRight = contentButtonRight;
    this.contentSubTitle = contentSubTitle;
    this.contentTitle = contentTitle;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemTaskLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container, and the caller must add it
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemTaskLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.reward_item_task_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemTaskLineBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a lookup fails.
    int id;
    missingId: {
      // Lookups run in field order, and reordering them changes which id the error reports when
      // several children are missing: with contentButton and ivIcon both absent, only
      // contentButton is named.
      id = R.id.contentButton;
      TextView contentButton = ViewBindings.findChildViewById(rootView, id);
      if (contentButton == null) {
        break missingId;
      }

      id = R.id.contentButtonLeft;
      ImageView contentButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (contentButtonLeft == null) {
        break missingId;
      }

      id = R.id.contentButtonRight;
      TextView contentButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (contentButtonRight == null) {
        break missingId;
      }

      id = R.id.contentSubTitle;
      TextView contentSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentSubTitle == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new RewardItemTaskLineBinding((ConstraintLayout) rootView, contentButton,
          contentButtonLeft, contentButtonRight, contentSubTitle, contentTitle, ivIcon);
    }
    // id still holds the failing lookup's id, so getResourceName turns it into the name shown in
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
