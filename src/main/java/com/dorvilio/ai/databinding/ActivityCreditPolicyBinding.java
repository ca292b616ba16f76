/*
 * Binds the views of the activity_credit_policy layout to typed final fields, so callers reach
 * each view without their own id lookups. inflate builds the view tree from that layout and hands
 * its root to bind. bind looks up every required child by id in a fixed order and only then calls
 * the private constructor. A lookup that comes back null stops the chain and ends in a
 * NullPointerException naming that id, so a binding object exists only when every view was found.
 * The fields hold references into that one view tree and are set once, in the constructor.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Each public field's declared type must match the view class under its id in the layout, because
 * bind assigns each looked-up view straight into a variable of that type.
 */
public final class ActivityCreditPolicyBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot. bind fills it by casting
   * the view it is given, so that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clExpirationTime;

  @NonNull
  public final ConstraintLayout clFreeCredits;

  @NonNull
  public final ConstraintLayout clPurchasedCredits;

  @NonNull
  public final ConstraintLayout clSubscriptionCredits;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgFreeCredits;

  @NonNull
  public final AppCompatImageView imgPurchasedCredits;

  @NonNull
  public final AppCompatImageView imgSubscriptionCredits;

  @NonNull
  public final AppCompatTextView textFreeCredits;

  @NonNull
  public final AppCompatTextView textFreeCreditsValue;

  @NonNull
  public final AppCompatTextView textPurchasedCredits;

  @NonNull
  public final AppCompatTextView textPurchasedCreditsCount;

  @NonNull
  public final AppCompatTextView textPurchasedCreditsValue;

  @NonNull
  public final AppCompatTextView textRemainingCredits;

  @NonNull
  public final AppCompatTextView textRemainingCreditsCount;

  @NonNull
  public final AppCompatTextView textRemainingCreditsValue;

  @NonNull
  public final AppCompatTextView textSubscriptionCredits;

  @NonNull
  public final AppCompatTextView textSubscriptionCreditsCount;

  @NonNull
  public final AppCompatTextView textSubscriptionCreditsValue;

  @NonNull
  public final AppCompatTextView tvExpirationTime;

  /**
   * These line views and the other view_*_line fields are typed as plain View, so any view class
   * under those ids is accepted by bind.
   */
  @NonNull
  public final View viewFreeCreditsLine;

  @NonNull
  public final View viewPurchasedCreditsLine;

  @NonNull
  public final View viewPurchasedCreditsValueLine;

  @NonNull
  public final View viewRemainingCreditsLine;

  @NonNull
  public final View viewRemainingCreditsValueLine;

  @NonNull
  public final View viewSubscriptionCreditsLine;

  @NonNull
  public final View viewSubscriptionCreditsValueLine;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned non-null. The arguments arrive in the same order as the fields are declared.
   */
  private ActivityCreditPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clExpirationTime,
      @NonNull ConstraintLayout clFreeCredits, @NonNull ConstraintLayout clPurchasedCredits,
      @NonNull ConstraintLayout clSubscriptionCredits, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgFreeCredits, @NonNull AppCompatImageView imgPurchasedCredits,
      @NonNull AppCompatImageView imgSubscriptionCredits,
      @NonNull AppCompatTextView textFreeCredits, @NonNull AppCompatTextView textFreeCreditsValue,
      @NonNull AppCompatTextView textPurchasedCredits,
      @NonNull AppCompatTextView textPurchasedCreditsCount,
      @NonNull AppCompatTextView textPurchasedCreditsValue,
      @NonNull AppCompatTextView textRemainingCredits,
      @NonNull AppCompatTextView textRemainingCreditsCount,
      @NonNull AppCompatTextView textRemainingCreditsValue,
      @NonNull AppCompatTextView textSubscriptionCredits,
      @NonNull AppCompatTextView textSubscriptionCreditsCount,
      @NonNull AppCompatTextView textSubscriptionCreditsValue,
      @NonNull AppCompatTextView tvExpirationTime, @NonNull View viewFreeCreditsLine,
      @NonNull View viewPurchasedCreditsLine, @NonNull View viewPurchasedCreditsValueLine,
      @NonNull View viewRemainingCreditsLine, @NonNull View viewRemainingCreditsValueLine,
      @NonNull View viewSubscriptionCreditsLine,
      @NonNull View viewSubscriptionCreditsValueLine) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clExpirationTime = clExpirationTime;
    this.clFreeCredits = clFreeCredits;
    this.clPurchasedCredits = clPurchasedCredits;
    this.clSubscriptionCredits = clSubscriptionCredits;
    this.imgClose = imgClose;
    this.imgFreeCredits = imgFreeCredits;
    this.imgPurchasedCredits = imgPurchasedCredits;
    this.imgSubscriptionCredits = imgSubscriptionCredits;
    this.textFreeCredits = textFreeCredits;
    this.textFreeCreditsValue = textFreeCreditsValue;
    this.textPurchasedCredits = textPurchasedCredits;
    this.textPurchasedCreditsCount = textPurchasedCreditsCount;
    this.textPurchasedCreditsValue = textPurchasedCreditsValue;
    this.textRemainingCredits = textRemainingCredits;
    this.textRemainingCreditsCount = textRemainingCreditsCount;
    this.textRemainingCreditsValue = textRemainingCreditsValue;
    this.textSubscriptionCredits = textSubscriptionCredits;
    this.textSubscriptionCreditsCount = textSubscriptionCreditsCount;
    this.textSubscriptionCreditsValue = textSubscriptionCreditsValue;
    this.tvExpirationTime = tvExpirationTime;
    this.viewFreeCreditsLine = viewFreeCreditsLine;
    this.viewPurchasedCreditsLine = viewPurchasedCreditsLine;
    this.viewPurchasedCreditsValueLine = viewPurchasedCreditsValueLine;
    this.viewRemainingCreditsLine = viewRemainingCreditsLine;
    this.viewRemainingCreditsValueLine = viewRemainingCreditsValueLine;
    this.viewSubscriptionCreditsLine = viewSubscriptionCreditsLine;
    this.viewSubscriptionCreditsValueLine = viewSubscriptionCreditsValueLine;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed more narrowly than the View that
   * ViewBinding requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach. The inflater then has no parent
   * to build the root's layout params from, so whoever adds the root to a container supplies them.
   */
  @NonNull
  public static ActivityCreditPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called with no null
   * check.
   */
  @NonNull
  public static ActivityCreditPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach false, so it only supplies layout params for the
    // root. With attach true the inflater would return the parent rather than the layout root, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_credit_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere. rootView must be this layout's root
   * ConstraintLayout, or the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityCreditPolicyBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id holds the id that was not found.
    int id;
    // Each step sets id before its lookup and breaks on null, so the exception names the first
    // missing id in this order. For example, if cl_content is found and cl_expiration_time is not,
    // the second check breaks, the message names cl_expiration_time, and no later ids are checked.
    missingId: {
      id = R.id.cl_content;
      // findChildViewById returns null for an absent id, which takes the break. A view of another
      // class under the id fails instead at this assignment with a ClassCastException, and not
      // through the missing-id path.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_expiration_time;
      ConstraintLayout clExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (clExpirationTime == null) {
        break missingId;
      }

      id = R.id.cl_free_credits;
      ConstraintLayout clFreeCredits = ViewBindings.findChildViewById(rootView, id);
      if (clFreeCredits == null) {
        break missingId;
      }

      id = R.id.cl_purchased_credits;
      ConstraintLayout clPurchasedCredits = ViewBindings.findChildViewById(rootView, id);
      if (clPurchasedCredits == null) {
        break missingId;
      }

      id = R.id.cl_subscription_credits;
      ConstraintLayout clSubscriptionCredits = ViewBindings.findChildViewById(rootView, id);
      if (clSubscriptionCredits == null) {
        break missingId;
      }

      // The image and text lookups follow the same set-id, find, break-on-null pattern. Reordering
      // them changes only which id is reported when several are missing.
      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_free_credits;
      AppCompatImageView imgFreeCredits = ViewBindings.findChildViewById(rootView, id);
      if (imgFreeCredits == null) {
        break missingId;
      }

      id = R.id.img_purchased_credits;
      AppCompatImageView imgPurchasedCredits = ViewBindings.findChildViewById(rootView, id);
      if (imgPurchasedCredits == null) {
        break missingId;
      }

      id = R.id.img_subscription_credits;
      AppCompatImageView imgSubscriptionCredits = ViewBindings.findChildViewById(rootView, id);
      if (imgSubscriptionCredits == null) {
        break missingId;
      }

      id = R.id.text_free_credits;
      AppCompatTextView textFreeCredits = ViewBindings.findChildViewById(rootView, id);
      if (textFreeCredits == null) {
        break missingId;
      }

      id = R.id.text_free_credits_value;
      AppCompatTextView textFreeCreditsValue = ViewBindings.findChildViewById(rootView, id);
      if (textFreeCreditsValue == null) {
        break missingId;
      }

      id = R.id.text_purchased_credits;
      AppCompatTextView textPurchasedCredits = ViewBindings.findChildViewById(rootView, id);
      if (textPurchasedCredits == null) {
        break missingId;
      }

      id = R.id.text_purchased_credits_count;
      AppCompatTextView textPurchasedCreditsCount = ViewBindings.findChildViewById(rootView, id);
      if (textPurchasedCreditsCount == null) {
        break missingId;
      }

      id = R.id.text_purchased_credits_value;
      AppCompatTextView textPurchasedCreditsValue = ViewBindings.findChildViewById(rootView, id);
      if (textPurchasedCreditsValue == null) {
        break missingId;
      }

      // The remaining-credits label and its Count and Value views are three separate ids, each
      // checked on its own. A layout that lacks any one of them fails here, even if the other two
      // are present.
      id = R.id.text_remaining_credits;
      AppCompatTextView textRemainingCredits = ViewBindings.findChildViewById(rootView, id);
      if (textRemainingCredits == null) {
        break missingId;
      }

      id = R.id.text_remaining_credits_count;
      AppCompatTextView textRemainingCreditsCount = ViewBindings.findChildViewById(rootView, id);
      if (textRemainingCreditsCount == null) {
        break missingId;
      }

      id = R.id.text_remaining_credits_value;
      AppCompatTextView textRemainingCreditsValue = ViewBindings.findChildViewById(rootView, id);
      if (textRemainingCreditsValue == null) {
        break missingId;
      }

      id = R.id.text_subscription_credits;
      AppCompatTextView textSubscriptionCredits = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionCredits == null) {
        break missingId;
      }

      id = R.id.text_subscription_credits_count;
      AppCompatTextView textSubscriptionCreditsCount = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionCreditsCount == null) {
        break missingId;
      }

      id = R.id.text_subscription_credits_value;
      AppCompatTextView textSubscriptionCreditsValue = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionCreditsValue == null) {
        break missingId;
      }

      // The only tv_-prefixed id in this layout. Its field name follows the id, so renaming the id
      // in the layout also renames the field.
      id = R.id.tv_expiration_time;
      AppCompatTextView tvExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationTime == null) {
        break missingId;
      }

      // Divider-style ids are looked up like every other view, so they are just as required.
      // Removing one from the layout makes every bind fail with its name in the message.
      id = R.id.view_free_credits_line;
      View viewFreeCreditsLine = ViewBindings.findChildViewById(rootView, id);
      if (viewFreeCreditsLine == null) {
        break missingId;
      }

      id = R.id.view_purchased_credits_line;
      View viewPurchasedCreditsLine = ViewBindings.findChildViewById(rootView, id);
      if (viewPurchasedCreditsLine == null) {
        break missingId;
      }

      id = R.id.view_purchased_credits_value_line;
      View viewPurchasedCreditsValueLine = ViewBindings.findChildViewById(rootView, id);
      if (viewPurchasedCreditsValueLine == null) {
        break missingId;
      }

      id = R.id.view_remaining_credits_line;
      View viewRemainingCreditsLine = ViewBindings.findChildViewById(rootView, id);
      if (viewRemainingCreditsLine == null) {
        break missingId;
      }

      id = R.id.view_remaining_credits_value_line;
      View viewRemainingCreditsValueLine = ViewBindings.findChildViewById(rootView, id);
      if (viewRemainingCreditsValueLine == null) {
        break missingId;
      }

      id = R.id.view_subscription_credits_line;
      View viewSubscriptionCreditsLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSubscriptionCreditsLine == null) {
        break missingId;
      }

      // The last lookup. If it returns non-null, every required view has been found.
      id = R.id.view_subscription_credits_value_line;
      View viewSubscriptionCreditsValueLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSubscriptionCreditsValueLine == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so no argument is null. The root is cast only
      // here, so a root that is not a ConstraintLayout fails after all the child lookups have
      // already run.
      return new ActivityCreditPolicyBinding((ConstraintLayout) rootView, clContent,
          clExpirationTime, clFreeCredits, clPurchasedCredits, clSubscriptionCredits, imgClose,
          imgFreeCredits, imgPurchasedCredits, imgSubscriptionCredits, textFreeCredits,
          textFreeCreditsValue, textPurchasedCredits, textPurchasedCreditsCount,
          textPurchasedCreditsValue, textRemainingCredits, textRemainingCreditsCount,
          textRemainingCreditsValue, textSubscriptionCredits, textSubscriptionCreditsCount,
          textSubscriptionCreditsValue, tvExpirationTime, viewFreeCreditsLine,
          viewPurchasedCreditsLine, viewPurchasedCreditsValueLine, viewRemainingCreditsLine,
          viewRemainingCreditsValueLine, viewSubscriptionCreditsLine,
          viewSubscriptionCreditsValueLine);
    }
    // Reached only through a break. getResourceName gives the id in package:type/name form, such
    // as com.dorvilio.ai:id/cl_content, rather than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
