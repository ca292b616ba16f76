/*
 * Binds the fragment_credit_bills layout to final, typed fields: a ConstraintLayout used for the
 * get-credits control, a FrameLayout for page status, a SmartRefreshRecyclerView and two
 * AppCompatTextViews. inflate creates the view tree and calls bind. bind finds each child by id in
 * a fixed order and either returns the populated instance or throws a NullPointerException naming
 * the first missing id. Fields never change after construction, so a binding stays tied to the one
 * tree it was built from.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView;

public final class FragmentCreditBillsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so any click or visibility handling is applied to that container
   * rather than to a Button.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutGetCreditsButton;

  @NonNull
  public final FrameLayout pageStatusView;

  @NonNull
  public final SmartRefreshRecyclerView smartRefreshRecyclerView;

  @NonNull
  public final AppCompatTextView textCreditPolicy;

  @NonNull
  public final AppCompatTextView textGetCredits;

  @NonNull
  public static FragmentCreditBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for layout params only; attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_credit_bills, parent, false);
    if (attachToParent) {
      // The null parent from the one-argument overload never reaches here, since that overload
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentCreditBillsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutGetCreditsButton,
      @NonNull FrameLayout pageStatusView,
      @NonNull SmartRefreshRecyclerView smartRefreshRecyclerView,
      @NonNull AppCompatTextView textCreditPolicy, @NonNull AppCompatTextView textGetCredits) {
    this.rootView = rootView;
    this.constraintLayoutGetCreditsButton = constraintLayoutGetCreditsButton;
    this.pageStatusView = pageStatusView;
    this.smartRefreshRecyclerView = smartRefreshRecyclerView;
    this.textCreditPolicy = textCreditPolicy;
    this.textGetCredits = textGetCredits;
  }

  @NonNull
  public static FragmentCreditBillsBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before every lookup, whichever break fires leaves id pointing at the
    // view that was absent.
    missingId: {
      // XML ids with underscores map to camel-case fields, so constraintLayout_get_credits_button
      // becomes constraintLayoutGetCreditsButton.
      id = R.id.constraintLayout_get_credits_button;
      ConstraintLayout constraintLayoutGetCreditsButton = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutGetCreditsButton == null) {
        break missingId;
      }

      id = R.id.page_status_view;
      FrameLayout pageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (pageStatusView == null) {
        break missingId;
      }

      id = R.id.smartRefreshRecyclerView;
      // The search returns the view typed as the declared local, so a view under this id that is
      // not a SmartRefreshRecyclerView fails with ClassCastException rather than a null.
      SmartRefreshRecyclerView smartRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.text_credit_policy;
      AppCompatTextView textCreditPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textCreditPolicy == null) {
        break missingId;
      }

      id = R.id.text_get_credits;
      AppCompatTextView textGetCredits = ViewBindings.findChildViewById(rootView, id);
      if (textGetCredits == null) {
        break missingId;
      }

      // All five children were found, and the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentCreditBillsBinding((ConstraintLayout) rootView,
          constraintLayoutGetCreditsButton, pageStatusView, smartRefreshRecyclerView,
          textCreditPolicy, textGetCredits);
    }
    // Only reached by a break; getResourceName yields a name like package:id/text_get_credits when
    // that view is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
