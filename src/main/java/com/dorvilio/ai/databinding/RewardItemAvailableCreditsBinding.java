/*
 * Wraps the reward_item_available_credits layout so callers reach its nine child views through
 * typed final fields instead of repeated lookups. Either inflate overload creates the view tree
 * and hands it to bind. bind resolves every child by id in a fixed order, then either returns a
 * fully populated binding or throws naming the first id it could not find. The root must be a
 * ConstraintLayout because bind casts it, and getRoot returns that same view for adding to a
 * hierarchy.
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

import com.robinhood.ticker.TickerView;
import com.dorvilio.ai.R;

/**
 * A view binding represents a reference to a layout file
 * and provides direct access to its views.
 */
public final class RewardItemAvailableCreditsBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bigBackground;

  @NonNull
  public final View bottomBarBackground;

  /**
   * Typed as the ticker widget rather than TextView, so a layout that puts any other view type at
   * this id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TickerView creditsCore;

  @NonNull
  public final TextView creditsCoreHolder;

  @NonNull
  public final TextView creditsDesc;

  @NonNull
  public final ImageView creditsFlash;

  @NonNull
  public final ImageView creditsIcon;

  @NonNull
  public final TextView creditsIconBackground;

  @NonNull
  public final TextView creditsTitle;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each argument is
   * non-null before the fields are set.
   */
  private RewardItemAvailableCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bigBackground, @NonNull View bottomBarBackground,
      @NonNull TickerView creditsCore, @NonNull TextView creditsCoreHolder,
      @NonNull TextView creditsDesc, @NonNull ImageView creditsFlash,
      @NonNull ImageView creditsIcon, @NonNull TextView creditsIconBackground,
      @NonNull TextView creditsTitle) {
    this.rootView = rootView;
    this.bigBackground = bigBackground;
    this.bottomBarBackground = bottomBarBackground;
    this.creditsCore = creditsCore;
    this.creditsCoreHolder = creditsCoreHolder;
    this.creditsDesc = creditsDesc;
    this.creditsFlash = creditsFlash;
    this.creditsIcon = creditsIcon;
    this.creditsIconBackground = creditsIconBackground;
    this.creditsTitle = creditsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemAvailableCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root gets no layout params from a
    // parent and the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemAvailableCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is requested, so the parent only supplies
    // layout params and the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.reward_item_available_credits, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemAvailableCreditsBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Each lookup sets id first and breaks out of this block on the first null, so the code after
    // the block runs only for a missing view and reports the first one in this order: if
    // creditsDesc and creditsTitle were both absent, creditsDesc is named.
    missingId: {
      id = R.id.bigBackground;
      ImageView bigBackground = ViewBindings.findChildViewById(rootView, id);
      if (bigBackground == null) {
        break missingId;
      }

      id = R.id.bottomBarBackground;
      View bottomBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarBackground == null) {
        break missingId;
      }

      id = R.id.creditsCore;
      TickerView creditsCore = ViewBindings.findChildViewById(rootView, id);
      if (creditsCore == null) {
        break missingId;
      }

      id = R.id.creditsCoreHolder;
      TextView creditsCoreHolder = ViewBindings.findChildViewById(rootView, id);
      if (creditsCoreHolder == null) {
        break missingId;
      }

      id = R.id.creditsDesc;
      TextView creditsDesc = ViewBindings.findChildViewById(rootView, id);
      if (creditsDesc == null) {
        break missingId;
      }

      id = R.id.creditsFlash;
      ImageView creditsFlash = ViewBindings.findChildViewById(rootView, id);
      if (creditsFlash == null) {
        break missingId;
      }

      id = R.id.creditsIcon;
      ImageView creditsIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditsIcon == null) {
        break missingId;
      }

      id = R.id.creditsIconBackground;
      TextView creditsIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (creditsIconBackground == null) {
        break missingId;
      }

      id = R.id.creditsTitle;
      TextView creditsTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditsTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new RewardItemAvailableCreditsBinding((ConstraintLayout) rootView, bigBackground,
          bottomBarBackground, creditsCore, creditsCoreHolder, creditsDesc, creditsFlash,
          creditsIcon, creditsIconBackground, creditsTitle);
    }
    // For example, a missing creditsDesc produces a name like "com.dorvilio.ai:id/creditsDesc" in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning a partial binding means no field of a returned binding is
    // ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
