/*
 * Binds the reward_item_invite_step layout, whose root is a LinearLayout, to ten typed child
 * fields made up of images, text views and plain views. inflate builds the tree and calls bind.
 * bind looks up each child in alphabetical field order, then either returns a binding with every
 * field set or throws naming the first id it could not find. getRoot hands back the LinearLayout
 * for placing in a parent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * A view binding represents a reference to a layout file
 * and provides direct access to its views.
 */
public final class RewardItemInviteStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final ImageView dotYes;

  @NonNull
  public final View endHolder;

  @NonNull
  public final ImageView ivLightning;

  @NonNull
  public final ImageView ivPeople;

  @NonNull
  public final View startHolder;

  @NonNull
  public final TextView tvPeople;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final View viewBaseline;

  @NonNull
  public final View viewBottomBaseline;

  /**
   * Private and positional, so instances come only from bind; the argument order here must match
   * the order of bind's final constructor call.
   */
  private RewardItemInviteStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView dot,
      @NonNull ImageView dotYes, @NonNull View endHolder, @NonNull ImageView ivLightning,
      @NonNull ImageView ivPeople, @NonNull View startHolder, @NonNull TextView tvPeople,
      @NonNull TextView tvReward, @NonNull View viewBaseline, @NonNull View viewBottomBaseline) {
    this.rootView = rootView;
    this.dot = dot;
    this.dotYes = dotYes;
    this.endHolder = endHolder;
    this.ivLightning = ivLightning;
    this.ivPeople = ivPeople;
    this.startHolder = startHolder;
    this.tvPeople = tvPeople;
    this.tvReward = tvReward;
    this.viewBaseline = viewBaseline;
    this.viewBottomBaseline = viewBottomBaseline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemInviteStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root carries no parent layout params until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemInviteStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; the parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.reward_item_invite_step, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemInviteStepBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Breaking out on the first null skips the return, so the lines after the block handle only
    // the missing case, and id then holds the first absent view in this order. With dot and
    // viewBaseline both missing, dot is reported.
    missingId: {
      id = R.id.dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.dotYes;
      ImageView dotYes = ViewBindings.findChildViewById(rootView, id);
      if (dotYes == null) {
        break missingId;
      }

      id = R.id.endHolder;
      View endHolder = ViewBindings.findChildViewById(rootView, id);
      if (endHolder == null) {
        break missingId;
      }

      // Looked up under the underscored id iv_lightning but stored as ivLightning, so renaming the
      // layout id means changing this reference while the field name stays.
      id = R.id.iv_lightning;
      ImageView ivLightning = ViewBindings.findChildViewById(rootView, id);
      if (ivLightning == null) {
        break missingId;
      }

      id = R.id.iv_people;
      ImageView ivPeople = ViewBindings.findChildViewById(rootView, id);
      if (ivPeople == null) {
        break missingId;
      }

      id = R.id.startHolder;
      View startHolder = ViewBindings.findChildViewById(rootView, id);
      if (startHolder == null) {
        break missingId;
      }

      id = R.id.tv_people;
      TextView tvPeople = ViewBindings.findChildViewById(rootView, id);
      if (tvPeople == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.viewBaseline;
      View viewBaseline = ViewBindings.findChildViewById(rootView, id);
      if (viewBaseline == null) {
        break missingId;
      }

      id = R.id.viewBottomBaseline;
      View viewBottomBaseline = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBaseline == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout, even
      // after all ten lookups have succeeded.
      return new RewardItemInviteStepBinding((LinearLayout) rootView, dot, dotYes, endHolder,
          ivLightning, ivPeople, startHolder, tvPeople, tvReward, viewBaseline, viewBottomBaseline);
    }
    // For example, a missing tv_reward produces a name like "com.dorvilio.ai:id/tv_reward", which
    // keeps the layout's spelling rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
