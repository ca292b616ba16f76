/*
 * Binds the views of the fragment_pay_plan layout to typed, final fields, so callers reach each
 * child without looking it up themselves. Either inflate overload builds the view tree and passes
 * it to bind; a caller that already has the tree calls bind directly. bind resolves every required
 * child id in a fixed order and creates an instance only when all of them are found. After that,
 * the root and its children are read through getRoot and the public fields, which are never
 * reassigned.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.EmptyStateView;
import com.dorvilio.ai.widget.HorizontalRecyclerView;

/**
 * An instance exists only after bind has found every required child, so none of these fields is
 * null.
 */
public final class FragmentPayPlanBinding implements ViewBinding {
  /**
   * The tree's root as given to bind. bind casts it to ConstraintLayout, so a layout whose root is
   * another type throws ClassCastException once all lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutSubscribeButton;

  @NonNull
  public final ConstraintLayout constraintlayoutNestedScrollview;

  @NonNull
  public final AppCompatImageView imgManageSubscriptionPlanRight;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final HorizontalRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textAutomticRenewal;

  @NonNull
  public final AppCompatTextView textCurrentPlan;

  @NonNull
  public final AppCompatTextView textCurrentPlanSubscribe;

  @NonNull
  public final AppCompatTextView textExpiresOnDate;

  @NonNull
  public final AppCompatTextView textManageSubscriptionPlan;

  @NonNull
  public final AppCompatTextView tvPayIntroduction;

  @NonNull
  public final AppCompatTextView vivaPrivacyPolicy;

  @NonNull
  public final AppCompatTextView vivaTermsOfUse;

  /**
   * Private, so the only way to get an instance is bind, which checks every view before this runs.
   */
  private FragmentPayPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutSubscribeButton,
      @NonNull ConstraintLayout constraintlayoutNestedScrollview,
      @NonNull AppCompatImageView imgManageSubscriptionPlanRight,
      @NonNull EmptyStateView layoutError, @NonNull NestedScrollView nestedScrollView,
      @NonNull HorizontalRecyclerView recyclerView,
      @NonNull AppCompatTextView textAutomticRenewal, @NonNull AppCompatTextView textCurrentPlan,
      @NonNull AppCompatTextView textCurrentPlanSubscribe,
      @NonNull AppCompatTextView textExpiresOnDate,
      @NonNull AppCompatTextView textManageSubscriptionPlan,
      @NonNull AppCompatTextView tvPayIntroduction, @NonNull AppCompatTextView vivaPrivacyPolicy,
      @NonNull AppCompatTextView vivaTermsOfUse) {
    this.rootView = rootView;
    this.constraintLayoutSubscribeButton = constraintLayoutSubscribeButton;
    this.constraintlayoutNestedScrollview = constraintlayoutNestedScrollview;
    this.imgManageSubscriptionPlanRight = imgManageSubscriptionPlanRight;
    this.layoutError = layoutError;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.textAutomticRenewal = textAutomticRenewal;
    this.textCurrentPlan = textCurrentPlan;
    this.textCurrentPlanSubscribe = textCurrentPlanSubscribe;
    this.textExpiresOnDate = textExpiresOnDate;
    this.textManageSubscriptionPlan = textManageSubscriptionPlan;
    this.tvPayIntroduction = tvPayIntroduction;
    this.vivaPrivacyPolicy = vivaPrivacyPolicy;
    this.vivaTermsOfUse = vivaTermsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so LayoutInflater ignores the layout params
   * declared on the root in XML.
   */
  @NonNull
  public static FragmentPayPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so this call returns the layout's own root rather than
    // the parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_pay_plan, parent, false);
    // Attaching happens here instead. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already inflated tree, for example one produced elsewhere, and validates it. The
   * method never returns null: it either builds the binding or throws.
   */
  @NonNull
  public static FragmentPayPlanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed. Only a
    // pass in which every lookup succeeds reaches the return inside the block.
    missingId: {
      id = R.id.constraintLayout_subscribe_button;
      ConstraintLayout constraintLayoutSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSubscribeButton == null) {
        break missingId;
      }

      id = R.id.constraintlayout_nested_scrollview;
      ConstraintLayout constraintlayoutNestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (constraintlayoutNestedScrollview == null) {
        break missingId;
      }

      id = R.id.img_manage_subscription_plan_right;
      AppCompatImageView imgManageSubscriptionPlanRight = ViewBindings.findChildViewById(rootView, id);
      if (imgManageSubscriptionPlanRight == null) {
        break missingId;
      }

      // The order of lookups decides which id gets reported. If both layoutError and recyclerView
      // are absent, the block exits here, and the message names layoutError.
      id = R.id.layoutError;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      HorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_automtic_renewal;
      AppCompatTextView textAutomticRenewal = ViewBindings.findChildViewById(rootView, id);
      if (textAutomticRenewal == null) {
        break missingId;
      }

      id = R.id.text_current_plan;
      AppCompatTextView textCurrentPlan = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPlan == null) {
        break missingId;
      }

      id = R.id.text_current_plan_subscribe;
      AppCompatTextView textCurrentPlanSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPlanSubscribe == null) {
        break missingId;
      }

      id = R.id.text_expires_on_date;
      AppCompatTextView textExpiresOnDate = ViewBindings.findChildViewById(rootView, id);
      if (textExpiresOnDate == null) {
        break missingId;
      }

      id = R.id.text_manage_subscription_plan;
      AppCompatTextView textManageSubscriptionPlan = ViewBindings.findChildViewById(rootView, id);
      if (textManageSubscriptionPlan == null) {
        break missingId;
      }

      id = R.id.tv_pay_introduction;
      AppCompatTextView tvPayIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvPayIntroduction == null) {
        break missingId;
      }

      id = R.id.viva_privacy_policy;
      AppCompatTextView vivaPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (vivaPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.viva_terms_of_use;
      AppCompatTextView vivaTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (vivaTermsOfUse == null) {
        break missingId;
      }

      // Every local here has been checked for null. The cast is the last step that can still fail.
      return new FragmentPayPlanBinding((ConstraintLayout) rootView,
          constraintLayoutSubscribeButton, constraintlayoutNestedScrollview,
          imgManageSubscriptionPlanRight, layoutError, nestedScrollView, recyclerView,
          textAutomticRenewal, textCurrentPlan, textCurrentPlanSubscribe, textExpiresOnDate,
          textManageSubscriptionPlan, tvPayIntroduction, vivaPrivacyPolicy, vivaTermsOfUse);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and it throws Resources.NotFoundException if the id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
