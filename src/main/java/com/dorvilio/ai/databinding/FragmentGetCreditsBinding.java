/*
 * Holds typed references to the views of the fragment_get_credits layout, so callers can reach
 * them without repeated ID lookups. The constructor is private, so an instance comes only from one
 * of the two inflate overloads or from bind. Both inflate paths end in bind, which looks up each
 * of the eleven child views by ID and throws if any is absent. A built instance keeps the root
 * ConstraintLayout and every child in final fields, so the references stay fixed for the life of
 * the binding.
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
import com.dorvilio.ai.widget.ViewPager2Container;

public final class FragmentGetCreditsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which meets the ViewBinding contract; its
   * static type is ConstraintLayout, so bind must receive a root of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintlayoutRemainingCredits;

  @NonNull
  public final ConstraintLayout constraintlayoutTabLayout;

  @NonNull
  public final AppCompatImageView imgCreditsRight;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView textAvailableCredits;

  @NonNull
  public final AppCompatTextView textCreditsInfo;

  @NonNull
  public final AppCompatTextView textCreditsInfo2;

  @NonNull
  public final AppCompatTextView textCreditsInfo3;

  @NonNull
  public final AppCompatTextView textRemainingCredits;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ViewPager2Container viewPagerContainer;

  /**
   * Private so that instances exist only after bind has found every view; it just stores the
   * arguments, and bind passes only lookups it has already checked for null.
   */
  private FragmentGetCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintlayoutRemainingCredits,
      @NonNull ConstraintLayout constraintlayoutTabLayout,
      @NonNull AppCompatImageView imgCreditsRight, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView textAvailableCredits, @NonNull AppCompatTextView textCreditsInfo,
      @NonNull AppCompatTextView textCreditsInfo2, @NonNull AppCompatTextView textCreditsInfo3,
      @NonNull AppCompatTextView textRemainingCredits, @NonNull ViewPager2 viewPager,
      @NonNull ViewPager2Container viewPagerContainer) {
    this.rootView = rootView;
    this.constraintlayoutRemainingCredits = constraintlayoutRemainingCredits;
    this.constraintlayoutTabLayout = constraintlayoutTabLayout;
    this.imgCreditsRight = imgCreditsRight;
    this.tabLayout = tabLayout;
    this.textAvailableCredits = textAvailableCredits;
    this.textCreditsInfo = textCreditsInfo;
    this.textCreditsInfo2 = textCreditsInfo2;
    this.textCreditsInfo3 = textCreditsInfo3;
    this.textRemainingCredits = textRemainingCredits;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the caller must add the returned root to a container
   * itself.
   */
  @NonNull
  public static FragmentGetCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in only so the inflater can build matching LayoutParams for the root, and
    // attaching is left to addView below, so the value returned here is the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_get_credits, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches fragment_get_credits, not only one from inflate; the root
   * must be a ConstraintLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentGetCreditsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // id is set before every lookup, so after a break it still holds the ID that failed; if
    // img_credits_right is absent, for example, the first two lookups succeed, id is left at
    // R.id.img_credits_right, and that name ends up in the message.
    missingId: {
      id = R.id.constraintlayout_remaining_credits;
      ConstraintLayout constraintlayoutRemainingCredits = ViewBindings.findChildViewById(rootView, id);
      if (constraintlayoutRemainingCredits == null) {
        break missingId;
      }

      id = R.id.constraintlayout_tab_layout;
      ConstraintLayout constraintlayoutTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintlayoutTabLayout == null) {
        break missingId;
      }

      id = R.id.img_credits_right;
      AppCompatImageView imgCreditsRight = ViewBindings.findChildViewById(rootView, id);
      if (imgCreditsRight == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_available_credits;
      AppCompatTextView textAvailableCredits = ViewBindings.findChildViewById(rootView, id);
      if (textAvailableCredits == null) {
        break missingId;
      }

      id = R.id.text_credits_info;
      AppCompatTextView textCreditsInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsInfo == null) {
        break missingId;
      }

      id = R.id.text_credits_info2;
      AppCompatTextView textCreditsInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsInfo2 == null) {
        break missingId;
      }

      id = R.id.text_credits_info3;
      AppCompatTextView textCreditsInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsInfo3 == null) {
        break missingId;
      }

      id = R.id.text_remaining_credits;
      AppCompatTextView textRemainingCredits = ViewBindings.findChildViewById(rootView, id);
      if (textRemainingCredits == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      ViewPager2Container viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views, and the root is cast only at this
      // point, after the lookups.
      return new FragmentGetCreditsBinding((ConstraintLayout) rootView,
          constraintlayoutRemainingCredits, constraintlayoutTabLayout, imgCreditsRight, tabLayout,
          textAvailableCredits, textCreditsInfo, textCreditsInfo2, textCreditsInfo3,
          textRemainingCredits, viewPager, viewPagerContainer);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its package:type/entry
    // name for the message, and NullPointerException is unchecked, so callers need no try block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
