/*
 * Binds the views of the fragment_pay_plan_zh layout to final, typed fields. The inflate overloads
 * create the tree and hand it to bind, which looks up each required child id in a fixed order.
 * bind constructs the binding only when every lookup succeeds; otherwise it throws, naming the
 * first id it could not find. Callers then use getRoot and the public fields.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.widget.HorizontalRecyclerView;

/**
 * The required children are a smaller set than FragmentPayPlanBinding's, plus concatUs and
 * textCurrentPlanSubscribeExplanatoryText. Code that works with either binding can only share the
 * fields both declare.
 */
public final class FragmentPayPlanZhBinding implements ViewBinding {
  /**
   * The same object passed to bind, after bind has cast it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView concatUs;

  @NonNull
  public final ConstraintLayout constraintLayoutSubscribeButton;

  @NonNull
  public final ConstraintLayout constraintlayoutNestedScrollview;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final HorizontalRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textCurrentPlan;

  @NonNull
  public final AppCompatTextView textCurrentPlanSubscribe;

  @NonNull
  public final AppCompatTextView textCurrentPlanSubscribeExplanatoryText;

  @NonNull
  public final AppCompatTextView textExpiresOnDate;

  @NonNull
  public final AppCompatTextView vivaTermsOfUse;

  /**
   * Private, so instances come only from bind, after all lookups have succeeded.
   */
  private FragmentPayPlanZhBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView concatUs,
      @NonNull ConstraintLayout constraintLayoutSubscribeButton,
      @NonNull ConstraintLayout constraintlayoutNestedScrollview,
      @NonNull NestedScrollView nestedScrollView, @NonNull HorizontalRecyclerView recyclerView,
      @NonNull AppCompatTextView textCurrentPlan,
      @NonNull AppCompatTextView textCurrentPlanSubscribe,
      @NonNull AppCompatTextView textCurrentPlanSubscribeExplanatoryText,
      @NonNull AppCompatTextView textExpiresOnDate, @NonNull AppCompatTextView vivaTermsOfUse) {
    this.rootView = rootView;
    this.concatUs = concatUs;
    this.constraintLayoutSubscribeButton = constraintLayoutSubscribeButton;
    this.constraintlayoutNestedScrollview = constraintlayoutNestedScrollview;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.textCurrentPlan = textCurrentPlan;
    this.textCurrentPlanSubscribe = textCurrentPlanSubscribe;
    this.textCurrentPlanSubscribeExplanatoryText = textCurrentPlanSubscribeExplanatoryText;
    this.textExpiresOnDate = textExpiresOnDate;
    this.vivaTermsOfUse = vivaTermsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayPlanZhBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root keeps no layout params from its XML
    // declaration.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayPlanZhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this call return the layout root itself, which bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_pay_plan_zh, parent, false);
    // A null parent combined with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayPlanZhBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id is overwritten before each lookup, so after a break it names exactly the view that was
    // missing.
    missingId: {
      // This id is checked first. If it is absent, the error names it even when later views are
      // missing too.
      id = R.id.concat_us;
      AppCompatTextView concatUs = ViewBindings.findChildViewById(rootView, id);
      if (concatUs == null) {
        break missingId;
      }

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

      id = R.id.text_current_plan_subscribe_explanatory_text;
      AppCompatTextView textCurrentPlanSubscribeExplanatoryText = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPlanSubscribeExplanatoryText == null) {
        break missingId;
      }

      id = R.id.text_expires_on_date;
      AppCompatTextView textExpiresOnDate = ViewBindings.findChildViewById(rootView, id);
      if (textExpiresOnDate == null) {
        break missingId;
      }

      id = R.id.viva_terms_of_use;
      AppCompatTextView vivaTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (vivaTermsOfUse == null) {
        break missingId;
      }

      // Reached only when all ten lookups have returned non-null views. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentPayPlanZhBinding((ConstraintLayout) rootView, concatUs,
          constraintLayoutSubscribeButton, constraintlayoutNestedScrollview, nestedScrollView,
          recyclerView, textCurrentPlan, textCurrentPlanSubscribe,
          textCurrentPlanSubscribeExplanatoryText, textExpiresOnDate, vivaTermsOfUse);
    }
    // Runs only after a break. getResourceName supplies the readable id name for the message, and
    // it throws Resources.NotFoundException if no name exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
