/*
 * Binds the views of the fragment_plan_recommend layout to typed final fields, so callers reach
 * each child without repeated lookups. Callers either use an inflate overload, which inflates the
 * layout and hands its root to bind, or pass an already inflated root straight to bind. bind looks
 * up every required child id in a fixed order and stops at the first one that is not found,
 * throwing with that id's resource name. Only when every lookup succeeds does it call the private
 * constructor, which stores each reference once. The layout's root must be a FrameLayout, because
 * bind casts it to one.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.widget.ViewPager2Container;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the layout root
 * through getRoot.
 */
public final class FragmentPlanRecommendBinding implements ViewBinding {
  /**
   * Holds the same view object that bind received, cast to FrameLayout. The public fields below
   * are children found inside it, not the root itself.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast, unlike the typed text
   * and image fields.
   */
  @NonNull
  public final View bgCycleHigh;

  @NonNull
  public final View bgCycleLow;

  @NonNull
  public final ConstraintLayout btnSeeAll;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views it
   * references in the layout.
   */
  @NonNull
  public final Group discountGroup;

  @NonNull
  public final ImageView ivSeeAll;

  @NonNull
  public final ImageView ivShield;

  /**
   * ivTip1 through ivTip5 are five separate required views. A layout that drops any one of them
   * makes bind throw.
   */
  @NonNull
  public final AppCompatImageView ivTip1;

  @NonNull
  public final AppCompatImageView ivTip2;

  @NonNull
  public final AppCompatImageView ivTip3;

  @NonNull
  public final AppCompatImageView ivTip4;

  @NonNull
  public final AppCompatImageView ivTip5;

  @NonNull
  public final ConstraintLayout layoutContinue;

  @NonNull
  public final View lineRestore;

  @NonNull
  public final LinearLayout linearFooter;

  @NonNull
  public final LottieAnimationView lottieDiscount;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ViewPager2Container nestedScrollableHost;

  @NonNull
  public final BaseSkeletonShimmerView skeletonPlanRecommend;

  @NonNull
  public final AppCompatTextView textAutoRenewal;

  @NonNull
  public final AppCompatTextView textCreditsEveryWeek;

  @NonNull
  public final AppCompatTextView textFast;

  @NonNull
  public final AppCompatTextView textNoWatermark;

  @NonNull
  public final AppCompatTextView textUnlock;

  @NonNull
  public final AppCompatTextView textUpToXTasksInQueue;

  @NonNull
  public final AppCompatTextView tvAutoRenewal;

  @NonNull
  public final AppCompatTextView tvContinueView;

  @NonNull
  public final AppCompatTextView tvCycleHighAmount;

  @NonNull
  public final AppCompatTextView tvCycleHighDiscount;

  @NonNull
  public final AppCompatTextView tvCycleHighSubtitle;

  @NonNull
  public final AppCompatTextView tvCycleHighTitle;

  @NonNull
  public final AppCompatTextView tvCycleLowAmount;

  @NonNull
  public final AppCompatTextView tvCycleLowTitle;

  @NonNull
  public final AppCompatTextView tvPriceSelfCycle;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final AppCompatTextView tvRestore;

  @NonNull
  public final AppCompatTextView tvSeeAll;

  @NonNull
  public final AppCompatTextView tvTermsOfUse;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentPlanRecommendBinding(@NonNull FrameLayout rootView, @NonNull View bgCycleHigh,
      @NonNull View bgCycleLow, @NonNull ConstraintLayout btnSeeAll,
      @NonNull ConstraintLayout contentLayout, @NonNull Group discountGroup,
      @NonNull ImageView ivSeeAll, @NonNull ImageView ivShield, @NonNull AppCompatImageView ivTip1,
      @NonNull AppCompatImageView ivTip2, @NonNull AppCompatImageView ivTip3,
      @NonNull AppCompatImageView ivTip4, @NonNull AppCompatImageView ivTip5,
      @NonNull ConstraintLayout layoutContinue, @NonNull View lineRestore,
      @NonNull LinearLayout linearFooter, @NonNull LottieAnimationView lottieDiscount,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull ViewPager2Container nestedScrollableHost,
      @NonNull BaseSkeletonShimmerView skeletonPlanRecommend,
      @NonNull AppCompatTextView textAutoRenewal, @NonNull AppCompatTextView textCreditsEveryWeek,
      @NonNull AppCompatTextView textFast, @NonNull AppCompatTextView textNoWatermark,
      @NonNull AppCompatTextView textUnlock, @NonNull AppCompatTextView textUpToXTasksInQueue,
      @NonNull AppCompatTextView tvAutoRenewal, @NonNull AppCompatTextView tvContinueView,
      @NonNull AppCompatTextView tvCycleHighAmount, @NonNull AppCompatTextView tvCycleHighDiscount,
      @NonNull AppCompatTextView tvCycleHighSubtitle, @NonNull AppCompatTextView tvCycleHighTitle,
      @NonNull AppCompatTextView tvCycleLowAmount, @NonNull AppCompatTextView tvCycleLowTitle,
      @NonNull AppCompatTextView tvPriceSelfCycle, @NonNull AppCompatTextView tvPrivacyPolicy,
      @NonNull AppCompatTextView tvRestore, @NonNull AppCompatTextView tvSeeAll,
      @NonNull AppCompatTextView tvTermsOfUse, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bgCycleHigh = bgCycleHigh;
    this.bgCycleLow = bgCycleLow;
    this.btnSeeAll = btnSeeAll;
    this.contentLayout = contentLayout;
    this.discountGroup = discountGroup;
    this.ivSeeAll = ivSeeAll;
    this.ivShield = ivShield;
    this.ivTip1 = ivTip1;
    this.ivTip2 = ivTip2;
    this.ivTip3 = ivTip3;
    this.ivTip4 = ivTip4;
    this.ivTip5 = ivTip5;
    this.layoutContinue = layoutContinue;
    this.lineRestore = lineRestore;
    this.linearFooter = linearFooter;
    this.lottieDiscount = lottieDiscount;
    this.nestedScrollView = nestedScrollView;
    this.nestedScrollableHost = nestedScrollableHost;
    this.skeletonPlanRecommend = skeletonPlanRecommend;
    this.textAutoRenewal = textAutoRenewal;
    this.textCreditsEveryWeek = textCreditsEveryWeek;
    this.textFast = textFast;
    this.textNoWatermark = textNoWatermark;
    this.textUnlock = textUnlock;
    this.textUpToXTasksInQueue = textUpToXTasksInQueue;
    this.tvAutoRenewal = tvAutoRenewal;
    this.tvContinueView = tvContinueView;
    this.tvCycleHighAmount = tvCycleHighAmount;
    this.tvCycleHighDiscount = tvCycleHighDiscount;
    this.tvCycleHighSubtitle = tvCycleHighSubtitle;
    this.tvCycleHighTitle = tvCycleHighTitle;
    this.tvCycleLowAmount = tvCycleLowAmount;
    this.tvCycleLowTitle = tvCycleLowTitle;
    this.tvPriceSelfCycle = tvPriceSelfCycle;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRestore = tvRestore;
    this.tvSeeAll = tvSeeAll;
    this.tvTermsOfUse = tvTermsOfUse;
    this.viewPager = viewPager;
  }

  /**
   * Returns the exact root passed to bind. If inflate was called with attachToParent true, this
   * view is already a child of that parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. Per LayoutInflater rules, the root's layout_ attributes are
   * then not resolved against any parent, and the caller must attach getRoot() themselves.
   */
  @NonNull
  public static FragmentPlanRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and true, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static FragmentPlanRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching was requested.
    // LayoutInflater.inflate with attach true returns the parent rather than the layout's own
    // root, and bind needs the layout's root. Attaching is therefore done by hand just below.
    View root = inflater.inflate(R.layout.fragment_plan_recommend, parent, false);
    // Attaching happens before bind runs. If bind then throws for a missing view, the inflated
    // root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding's root is the inflated view, not parent, whatever attachToParent was.
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of this layout. A root of another type passes every
   * lookup but fails with ClassCastException at the constructor call.
   */
  @NonNull
  public static FragmentPlanRecommendBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block and reassigned before each lookup, so after a break it still
    // holds the id that was not found.
    int id;
    // The only normal exit from this block is the return at its end. Reaching the code after the
    // block therefore always means some lookup broke out.
    missingId: {
      id = R.id.bg_cycle_high;
      // Each lookup searches the children of rootView for the id. The generic return type is
      // checked against the declared type on assignment, so a view with the right id but the wrong
      // class fails with ClassCastException rather than taking the missing-id path.
      View bgCycleHigh = ViewBindings.findChildViewById(rootView, id);
      if (bgCycleHigh == null) {
        break missingId;
      }

      // Lookups run strictly in sequence. For example, if bg_cycle_high is found but bg_cycle_low
      // is not, id equals R.id.bg_cycle_low at the break, the exception names it, and none of the
      // later ids are searched.
      id = R.id.bg_cycle_low;
      View bgCycleLow = ViewBindings.findChildViewById(rootView, id);
      if (bgCycleLow == null) {
        break missingId;
      }

      id = R.id.btn_see_all;
      ConstraintLayout btnSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAll == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.discount_group;
      // A Group is looked up like any other view, so a layout without discount_group also ends in
      // the missing-view exception.
      Group discountGroup = ViewBindings.findChildViewById(rootView, id);
      if (discountGroup == null) {
        break missingId;
      }

      id = R.id.iv_see_all;
      ImageView ivSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSeeAll == null) {
        break missingId;
      }

      id = R.id.iv_shield;
      ImageView ivShield = ViewBindings.findChildViewById(rootView, id);
      if (ivShield == null) {
        break missingId;
      }

      id = R.id.iv_tip_1;
      AppCompatImageView ivTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip1 == null) {
        break missingId;
      }

      id = R.id.iv_tip_2;
      AppCompatImageView ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.iv_tip_3;
      AppCompatImageView ivTip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip3 == null) {
        break missingId;
      }

      id = R.id.iv_tip_4;
      AppCompatImageView ivTip4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip4 == null) {
        break missingId;
      }

      id = R.id.iv_tip_5;
      AppCompatImageView ivTip5 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip5 == null) {
        break missingId;
      }

      // The layout uses a camel-case id here, while the neighbouring ids use underscores. The Java
      // field name stays layoutContinue either way.
      id = R.id.layoutContinue;
      ConstraintLayout layoutContinue = ViewBindings.findChildViewById(rootView, id);
      if (layoutContinue == null) {
        break missingId;
      }

      id = R.id.line_restore;
      View lineRestore = ViewBindings.findChildViewById(rootView, id);
      if (lineRestore == null) {
        break missingId;
      }

      id = R.id.linear_footer;
      LinearLayout linearFooter = ViewBindings.findChildViewById(rootView, id);
      if (linearFooter == null) {
        break missingId;
      }

      id = R.id.lottie_discount;
      LottieAnimationView lottieDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lottieDiscount == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nested_scrollable_host;
      // The assignment checks the view against ViewPager2Container. A plain view given this id
      // would fail the cast rather than count as missing.
      ViewPager2Container nestedScrollableHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollableHost == null) {
        break missingId;
      }

      id = R.id.skeleton_plan_recommend;
      // The declared type is BaseSkeletonShimmerView, so the view with this id in the layout must
      // be that class or a subclass.
      BaseSkeletonShimmerView skeletonPlanRecommend = ViewBindings.findChildViewById(rootView, id);
      if (skeletonPlanRecommend == null) {
        break missingId;
      }

      id = R.id.text_auto_renewal;
      AppCompatTextView textAutoRenewal = ViewBindings.findChildViewById(rootView, id);
      if (textAutoRenewal == null) {
        break missingId;
      }

      id = R.id.text_credits_every_week;
      AppCompatTextView textCreditsEveryWeek = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsEveryWeek == null) {
        break missingId;
      }

      id = R.id.text_fast;
      AppCompatTextView textFast = ViewBindings.findChildViewById(rootView, id);
      if (textFast == null) {
        break missingId;
      }

      id = R.id.text_no_watermark;
      AppCompatTextView textNoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (textNoWatermark == null) {
        break missingId;
      }

      id = R.id.text_unlock;
      AppCompatTextView textUnlock = ViewBindings.findChildViewById(rootView, id);
      if (textUnlock == null) {
        break missingId;
      }

      id = R.id.text_up_to_x_tasks_in_queue;
      AppCompatTextView textUpToXTasksInQueue = ViewBindings.findChildViewById(rootView, id);
      if (textUpToXTasksInQueue == null) {
        break missingId;
      }

      id = R.id.tv_auto_renewal;
      AppCompatTextView tvAutoRenewal = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRenewal == null) {
        break missingId;
      }

      id = R.id.tv_continue_view;
      AppCompatTextView tvContinueView = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueView == null) {
        break missingId;
      }

      id = R.id.tv_cycle_high_amount;
      AppCompatTextView tvCycleHighAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleHighAmount == null) {
        break missingId;
      }

      id = R.id.tv_cycle_high_discount;
      AppCompatTextView tvCycleHighDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleHighDiscount == null) {
        break missingId;
      }

      id = R.id.tv_cycle_high_subtitle;
      AppCompatTextView tvCycleHighSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleHighSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_cycle_high_title;
      AppCompatTextView tvCycleHighTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleHighTitle == null) {
        break missingId;
      }

      id = R.id.tv_cycle_low_amount;
      AppCompatTextView tvCycleLowAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleLowAmount == null) {
        break missingId;
      }

      id = R.id.tv_cycle_low_title;
      AppCompatTextView tvCycleLowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleLowTitle == null) {
        break missingId;
      }

      id = R.id.tv_price_self_cycle;
      AppCompatTextView tvPriceSelfCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSelfCycle == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      AppCompatTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      AppCompatTextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      AppCompatTextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      AppCompatTextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // This is the last of the required lookups. Passing this check means every field for the
      // constructor has been found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Many parameters share
      // the same type, so swapping two AppCompatTextView arguments would still compile but bind
      // the wrong views.
      return new FragmentPlanRecommendBinding((FrameLayout) rootView, bgCycleHigh, bgCycleLow,
          btnSeeAll, contentLayout, discountGroup, ivSeeAll, ivShield, ivTip1, ivTip2, ivTip3,
          ivTip4, ivTip5, layoutContinue, lineRestore, linearFooter, lottieDiscount, nestedScrollView,
          nestedScrollableHost, skeletonPlanRecommend, textAutoRenewal, textCreditsEveryWeek,
          textFast, textNoWatermark, textUnlock, textUpToXTasksInQueue, tvAutoRenewal, tvContinueView,
          tvCycleHighAmount, tvCycleHighDiscount, tvCycleHighSubtitle, tvCycleHighTitle,
          tvCycleLowAmount, tvCycleLowTitle, tvPriceSelfCycle, tvPrivacyPolicy, tvRestore,
          tvSeeAll, tvTermsOfUse, viewPager);
    }
    // Resources.getResourceName returns the full name in the form package:type/entry. For
    // R.id.tv_restore, the text therefore ends in id/tv_restore, which identifies the failing
    // lookup without a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the @NonNull return type of bind always holds for
    // callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
