/*
 * Binds the activity_free_user_popup layout. inflate builds it and passes the root to bind, which
 * looks up each child by id in a fixed order. bind stops at the first missing view with a
 * NullPointerException naming that id, and only otherwise constructs the binding. The root
 * ConstraintLayout is held twice: privately as rootLayout behind getRoot, and in the public
 * rootView field, both referring to the same view.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvilio.ai.R;

public final class ActivityFreeUserPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Placeholder placeHolder;

  @NonNull
  public final RadioButton rbCredits;

  @NonNull
  public final AppCompatRadioButton rbSubscribe;

  @NonNull
  public final RadioGroup rgTab;

  /**
   * Same object as rootLayout. bind passes the cast root for both, with no id lookup of its own.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvSingleTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityFreeUserPopupBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivClose, @NonNull Placeholder placeHolder, @NonNull RadioButton rbCredits,
      @NonNull AppCompatRadioButton rbSubscribe, @NonNull RadioGroup rgTab,
      @NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvSingleTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.placeHolder = placeHolder;
    this.rbCredits = rbCredits;
    this.rbSubscribe = rbSubscribe;
    this.rgTab = rgTab;
    this.rootView = rootView;
    this.tvSingleTitle = tvSingleTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFreeUserPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeUserPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater so that bind always gets the layout root. With
    // attachToParent true the parent must be non-null, since addView is called on it with no
    // check.
    View root = inflater.inflate(R.layout.activity_free_user_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeUserPopupBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.place_holder;
      Placeholder placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rb_credits;
      RadioButton rbCredits = ViewBindings.findChildViewById(rootView, id);
      if (rbCredits == null) {
        break missingId;
      }

      id = R.id.rb_subscribe;
      AppCompatRadioButton rbSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (rbSubscribe == null) {
        break missingId;
      }

      id = R.id.rg_tab;
      RadioGroup rgTab = ViewBindings.findChildViewById(rootView, id);
      if (rgTab == null) {
        break missingId;
      }

      // The root needs no lookup: it is cast directly, so it can never take the missing-id path. A
      // root that is not a ConstraintLayout throws ClassCastException here, before tv_single_title
      // and view_pager are checked.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.tv_single_title;
      AppCompatTextView tvSingleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootLayout and, through rootView1, as the public
      // rootView field.
      return new ActivityFreeUserPopupBinding((ConstraintLayout) rootView, ivClose, placeHolder,
          rbCredits, rbSubscribe, rgTab, rootView1, tvSingleTitle, viewPager);
    }
    // Reached only through a break, where id is the first missing id in lookup order. For example,
    // it is rb_credits when ivClose and place_holder were both found. getResourceName turns that
    // id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
