/*
 * Turns the dialog_bottom_insufficient_credits_limited_offer layout into a typed holder for seven
 * of its descendant views. Both inflate overloads end in bind. bind looks up every required id
 * under the root, then either builds the binding through the private constructor or throws an
 * exception that names the first id it could not find. All fields are final and set once, so a
 * binding stays tied to the one view tree it was built from; inflating again creates a new tree
 * and a new binding.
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

public final class DialogBottomInsufficientCreditsLimitedOfferBinding implements ViewBinding {
  /**
   * The view that getRoot returns. It is the very view handed to bind, cast to ConstraintLayout
   * there, not one of the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgBtn;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvClaim;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTimeCounter;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private DialogBottomInsufficientCreditsLimitedOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgBtn, @NonNull ImageView ivCenter, @NonNull TextView tvBottom,
      @NonNull TextView tvClaim, @NonNull TextView tvDes, @NonNull TextView tvTimeCounter,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bgBtn = bgBtn;
    this.ivCenter = ivCenter;
    this.tvBottom = tvBottom;
    this.tvClaim = tvClaim;
    this.tvDes = tvDes;
    this.tvTimeCounter = tvTimeCounter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomInsufficientCreditsLimitedOfferBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomInsufficientCreditsLimitedOfferBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without adding
    // the view; the addView below does any attaching. With attachToParent true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bottom_insufficient_credits_limited_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomInsufficientCreditsLimitedOfferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw and skips the return, leaving id set
    // to the missing view's id. For example, if tv_des is absent, the four lookups before it
    // succeed, id becomes R.id.tv_des, and the message names it.
    missingId: {
      id = R.id.bg_btn;
      View bgBtn = ViewBindings.findChildViewById(rootView, id);
      if (bgBtn == null) {
        break missingId;
      }

      id = R.id.iv_center;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_claim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_time_counter;
      TextView tvTimeCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCounter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogBottomInsufficientCreditsLimitedOfferBinding((ConstraintLayout) rootView,
          bgBtn, ivCenter, tvBottom, tvClaim, tvDes, tvTimeCounter, tvTitle);
    }
    // getResourceName returns the full resource name, such as com.dorvilio.ai:id/tv_title, which
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
