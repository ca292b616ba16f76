/*
 * Gives typed access to the views of the activity_credit_bills layout: a ConstraintLayout, a close
 * image, a policy image, a TabLayout, a title and a ViewPager2. inflate builds the tree and hands
 * it to bind. bind locates the six required children by id and returns a binding only when all
 * exist; otherwise it throws a NullPointerException naming the first missing one.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorvilio.ai.R;

public final class ActivityCreditBillsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintlayoutTablayout;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgCreditPolicy;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Reached only from bind once every view has been found, so no field is ever null.
   */
  private ActivityCreditBillsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintlayoutTablayout, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgCreditPolicy, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.constraintlayoutTablayout = constraintlayoutTablayout;
    this.imgClose = imgClose;
    this.imgCreditPolicy = imgCreditPolicy;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditBillsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any parent; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attachment happens in addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_credit_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditBillsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error: with both tab_layout and view_pager absent, the break at
      // tab_layout leaves id on it and view_pager is never checked.
      id = R.id.constraintlayout_tablayout;
      ConstraintLayout constraintlayoutTablayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintlayoutTablayout == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_credit_policy;
      AppCompatImageView imgCreditPolicy = ViewBindings.findChildViewById(rootView, id);
      if (imgCreditPolicy == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException after all lookups succeeded.
      return new ActivityCreditBillsBinding((ConstraintLayout) rootView,
          constraintlayoutTablayout, imgClose, imgCreditPolicy, tabLayout, tvTitle, viewPager);
    }
    // id still holds the id of the failed lookup, which getResourceName renders in
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
