/*
 * Binds the item_pay_plan layout to typed fields: a click overlay, two nested ConstraintLayout
 * cards, an image, four text views and a RecyclerView. inflate creates the tree and delegates to
 * bind, which looks up the nine children in a fixed order and passes them with the root to the
 * private constructor. A missing child ends the lookups at once and is reported by its resource
 * name in a NullPointerException. The fields are public and final, so callers read the views
 * directly but cannot swap them after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemPayPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying click_view satisfies the lookup.
   */
  @NonNull
  public final View clickView;

  /**
   * This view and payPlanCard are both ConstraintLayout children under a ConstraintLayout root;
   * getRoot returns the outer root, not either card.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutSubscribeDetailsCard;

  @NonNull
  public final AppCompatImageView imgCurrentPlan;

  @NonNull
  public final ConstraintLayout payPlanCard;

  @NonNull
  public final AppCompatTextView payPlanCost;

  @NonNull
  public final AppCompatTextView payPlanDescription;

  /**
   * Only the RecyclerView itself is bound here; its rows cannot be reached through this binding.
   */
  @NonNull
  public final RecyclerView payPlanListInfo;

  @NonNull
  public final AppCompatTextView payPlanType;

  @NonNull
  public final AppCompatTextView payPlanUnit;

  private ItemPayPlanBinding(@NonNull ConstraintLayout rootView, @NonNull View clickView,
      @NonNull ConstraintLayout constraintLayoutSubscribeDetailsCard,
      @NonNull AppCompatImageView imgCurrentPlan, @NonNull ConstraintLayout payPlanCard,
      @NonNull AppCompatTextView payPlanCost, @NonNull AppCompatTextView payPlanDescription,
      @NonNull RecyclerView payPlanListInfo, @NonNull AppCompatTextView payPlanType,
      @NonNull AppCompatTextView payPlanUnit) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.constraintLayoutSubscribeDetailsCard = constraintLayoutSubscribeDetailsCard;
    this.imgCurrentPlan = imgCurrentPlan;
    this.payPlanCard = payPlanCard;
    this.payPlanCost = payPlanCost;
    this.payPlanDescription = payPlanDescription;
    this.payPlanListInfo = payPlanListInfo;
    this.payPlanType = payPlanType;
    this.payPlanUnit = payPlanUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it to build the root's layout params but still
    // returns the item root, because attachToRoot is false.
    View root = inflater.inflate(R.layout.item_pay_plan, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups start with click_view and follow this order; if pay_plan_card and pay_plan_unit
      // were both missing, the message would name only pay_plan_card.
      id = R.id.click_view;
      View clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.constraintLayout_subscribe_details_card;
      // The declared type fixes the expected class, so a view under this id that is not a
      // ConstraintLayout throws ClassCastException rather than reaching the missing-id path.
      ConstraintLayout constraintLayoutSubscribeDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSubscribeDetailsCard == null) {
        break missingId;
      }

      id = R.id.img_current_plan;
      AppCompatImageView imgCurrentPlan = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrentPlan == null) {
        break missingId;
      }

      id = R.id.pay_plan_card;
      ConstraintLayout payPlanCard = ViewBindings.findChildViewById(rootView, id);
      if (payPlanCard == null) {
        break missingId;
      }

      id = R.id.pay_plan_cost;
      AppCompatTextView payPlanCost = ViewBindings.findChildViewById(rootView, id);
      if (payPlanCost == null) {
        break missingId;
      }

      id = R.id.pay_plan_description;
      AppCompatTextView payPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (payPlanDescription == null) {
        break missingId;
      }

      id = R.id.pay_plan_list_info;
      RecyclerView payPlanListInfo = ViewBindings.findChildViewById(rootView, id);
      if (payPlanListInfo == null) {
        break missingId;
      }

      id = R.id.pay_plan_type;
      AppCompatTextView payPlanType = ViewBindings.findChildViewById(rootView, id);
      if (payPlanType == null) {
        break missingId;
      }

      id = R.id.pay_plan_unit;
      AppCompatTextView payPlanUnit = ViewBindings.findChildViewById(rootView, id);
      if (payPlanUnit == null) {
        break missingId;
      }

      // Built only after all nine lookups returned non-null; the root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ItemPayPlanBinding((ConstraintLayout) rootView, clickView,
          constraintLayoutSubscribeDetailsCard, imgCurrentPlan, payPlanCard, payPlanCost,
          payPlanDescription, payPlanListInfo, payPlanType, payPlanUnit);
    }
    // For example "com.dorvilio.ai:id/pay_plan_list_info" when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so callers never see a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
