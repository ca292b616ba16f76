/*
 * Binds the discount-plan screen. inflate builds the tree from
 * R.layout.fragment_discount_plan_detail, bind fetches fourteen required children, and the private
 * constructor stores them with the ConstraintLayout root. Every instance is created through bind,
 * so a returned object never holds a null view. A layout that lacks any listed id therefore fails
 * at binding time, not when the view is first used. Resource ids are snake_case and map one to one
 * onto the camelCase fields, for example R.id.tv_origin_price onto tvOriginPrice.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.SimpleAutoSizeTextView;

public final class FragmentDiscountPlanDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgTimer;

  @NonNull
  public final AppCompatImageView bgTree;

  /**
   * A ConstraintLayout Group is a helper that applies visibility to the views it references. It is
   * still a View found by id, so it is required like the others.
   */
  @NonNull
  public final Group groupTimer;

  @NonNull
  public final AppCompatImageView icClock;

  @NonNull
  public final AppCompatImageView icStar;

  /**
   * Lottie animation view; the binding only locates it and starts no animation.
   */
  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvDiscountOff;

  /**
   * Declared as the app's own SimpleAutoSizeTextView, so the layout must place a view of that
   * class under tv_discount_plan_title.
   */
  @NonNull
  public final SimpleAutoSizeTextView tvDiscountPlanTitle;

  @NonNull
  public final AppCompatTextView tvDiscountPrice;

  @NonNull
  public final AppCompatTextView tvGetNow;

  @NonNull
  public final AppCompatTextView tvNotNow;

  @NonNull
  public final AppCompatTextView tvOriginPrice;

  /**
   * Takes the root followed by the fourteen views in lookup order; only bind calls it.
   */
  private FragmentDiscountPlanDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgTimer, @NonNull AppCompatImageView bgTree, @NonNull Group groupTimer,
      @NonNull AppCompatImageView icClock, @NonNull AppCompatImageView icStar,
      @NonNull LottieAnimationView lottieLoading, @NonNull AppCompatTextView time,
      @NonNull AppCompatTextView tvDiscount, @NonNull AppCompatTextView tvDiscountOff,
      @NonNull SimpleAutoSizeTextView tvDiscountPlanTitle,
      @NonNull AppCompatTextView tvDiscountPrice, @NonNull AppCompatTextView tvGetNow,
      @NonNull AppCompatTextView tvNotNow, @NonNull AppCompatTextView tvOriginPrice) {
    this.rootView = rootView;
    this.bgTimer = bgTimer;
    this.bgTree = bgTree;
    this.groupTimer = groupTimer;
    this.icClock = icClock;
    this.icStar = icStar;
    this.lottieLoading = lottieLoading;
    this.time = time;
    this.tvDiscount = tvDiscount;
    this.tvDiscountOff = tvDiscountOff;
    this.tvDiscountPlanTitle = tvDiscountPlanTitle;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvGetNow = tvGetNow;
    this.tvNotNow = tvNotNow;
    this.tvOriginPrice = tvOriginPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscountPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscountPlanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call, so bind receives the layout root itself. The manual
    // addView afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_discount_plan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscountPlanDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Fourteen lookups follow in field order. Each result is assigned to its declared type, so a
      // view of a different class under the same id throws ClassCastException instead of breaking
      // out.
      id = R.id.bg_timer;
      View bgTimer = ViewBindings.findChildViewById(rootView, id);
      if (bgTimer == null) {
        break missingId;
      }

      id = R.id.bg_tree;
      AppCompatImageView bgTree = ViewBindings.findChildViewById(rootView, id);
      if (bgTree == null) {
        break missingId;
      }

      id = R.id.group_timer;
      Group groupTimer = ViewBindings.findChildViewById(rootView, id);
      if (groupTimer == null) {
        break missingId;
      }

      id = R.id.ic_clock;
      AppCompatImageView icClock = ViewBindings.findChildViewById(rootView, id);
      if (icClock == null) {
        break missingId;
      }

      id = R.id.ic_star;
      AppCompatImageView icStar = ViewBindings.findChildViewById(rootView, id);
      if (icStar == null) {
        break missingId;
      }

      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_discount_off;
      AppCompatTextView tvDiscountOff = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountOff == null) {
        break missingId;
      }

      // A miss here reports tv_discount_plan_title, and the four views after it are never
      // searched.
      id = R.id.tv_discount_plan_title;
      SimpleAutoSizeTextView tvDiscountPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPlanTitle == null) {
        break missingId;
      }

      id = R.id.tv_discount_price;
      AppCompatTextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tv_get_now;
      AppCompatTextView tvGetNow = ViewBindings.findChildViewById(rootView, id);
      if (tvGetNow == null) {
        break missingId;
      }

      id = R.id.tv_not_now;
      AppCompatTextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      AppCompatTextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; it is reached only
      // when all fourteen lookups have succeeded.
      return new FragmentDiscountPlanDetailBinding((ConstraintLayout) rootView, bgTimer, bgTree,
          groupTimer, icClock, icStar, lottieLoading, time, tvDiscount, tvDiscountOff,
          tvDiscountPlanTitle, tvDiscountPrice, tvGetNow, tvNotNow, tvOriginPrice);
    }
    // Example: if tv_get_now is absent, the break leaves id at R.id.tv_get_now, and the thrown
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
