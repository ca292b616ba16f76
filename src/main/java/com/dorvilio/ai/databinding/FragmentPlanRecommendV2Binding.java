/*
 * Holds typed references to the views of the fragment_plan_recommend_v2 layout, so callers reach
 * them without repeated id lookups. A caller either calls inflate, which inflates the layout
 * resource and hands its root to bind, or calls bind directly on a view tree it already has. bind
 * resolves all forty required views by id in a fixed order. It then either builds the holder
 * through the private constructor or throws, naming the first id it could not find. Once built,
 * every reference is final and points into the one view tree whose root getRoot returns; the
 * holder keeps no other state.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.HorizontalAutoCarouselView;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class FragmentPlanRecommendV2Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; typed as ConstraintLayout because bind casts the
   * view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the constructor, and bind calls the constructor
   * only after every lookup returned non-null, so none of these fields is null on a built
   * instance.
   */
  @NonNull
  public final AppCompatImageView arrowComparePlans;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bgContinue;

  @NonNull
  public final RelativeLayout bgWeekly;

  @NonNull
  public final RelativeLayout bgYearly;

  @NonNull
  public final HorizontalAutoCarouselView carouselView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A ConstraintLayout helper rather than a drawn view; setting its visibility applies that
   * visibility to the views it references.
   */
  @NonNull
  public final Group groupContinueSubtitle;

  @NonNull
  public final Group groupSeeAll;

  @NonNull
  public final AppCompatImageView iconCredit;

  @NonNull
  public final AppCompatImageView ivSeeAll;

  @NonNull
  public final AppCompatImageView ivShield;

  @NonNull
  public final AppCompatImageView ivVideoCover;

  @NonNull
  public final ConstraintLayout layoutContinue;

  @NonNull
  public final FrameLayout layoutProductList;

  @NonNull
  public final View linePlanA;

  @NonNull
  public final View linePlanB;

  @NonNull
  public final LinearLayout linearFooter;

  @NonNull
  public final ConstraintLayout llProducts;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Only the view reference is held here; nothing in this class attaches a player to it.
   */
  @NonNull
  public final PlayerView player;

  @NonNull
  public final View skeletonBtnContinue;

  @NonNull
  public final LinearLayout skeletonProducts;

  @NonNull
  public final AppCompatTextView textAutoRenewal;

  @NonNull
  public final AppCompatTextView textSubtitle;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView tvContinueSubtitle;

  @NonNull
  public final AppCompatTextView tvContinueView;

  @NonNull
  public final AppCompatTextView tvCreditPlanA;

  @NonNull
  public final AppCompatTextView tvCreditPlanB;

  @NonNull
  public final AppCompatTextView tvDesPlanA;

  @NonNull
  public final AppCompatTextView tvDesPlanB;

  @NonNull
  public final AppCompatTextView tvDiscountOff;

  @NonNull
  public final AppCompatTextView tvPricePlanA;

  @NonNull
  public final AppCompatTextView tvPricePlanB;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final AppCompatTextView tvRestore;

  @NonNull
  public final AppCompatTextView tvSeeAll;

  @NonNull
  public final AppCompatTextView tvTermsOfUse;

  @NonNull
  public final AppCompatTextView tvTitlePlanA;

  @NonNull
  public final AppCompatTextView tvTitlePlanB;

  /**
   * Private so that instances come only from bind, which keeps the non-null guarantee. Many
   * parameters share the type AppCompatTextView, so swapping two arguments in the call in bind
   * would still compile but would wire the wrong view to a field.
   */
  private FragmentPlanRecommendV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowComparePlans, @NonNull View bgContinue,
      @NonNull RelativeLayout bgWeekly, @NonNull RelativeLayout bgYearly,
      @NonNull HorizontalAutoCarouselView carouselView, @NonNull ConstraintLayout contentLayout,
      @NonNull Group groupContinueSubtitle, @NonNull Group groupSeeAll,
      @NonNull AppCompatImageView iconCredit, @NonNull AppCompatImageView ivSeeAll,
      @NonNull AppCompatImageView ivShield, @NonNull AppCompatImageView ivVideoCover,
      @NonNull ConstraintLayout layoutContinue, @NonNull FrameLayout layoutProductList,
      @NonNull View linePlanA, @NonNull View linePlanB, @NonNull LinearLayout linearFooter,
      @NonNull ConstraintLayout llProducts, @NonNull NestedScrollView nestedScrollView,
      @NonNull PlayerView player, @NonNull View skeletonBtnContinue,
      @NonNull LinearLayout skeletonProducts, @NonNull AppCompatTextView textAutoRenewal,
      @NonNull AppCompatTextView textSubtitle, @NonNull AppCompatTextView textTitle,
      @NonNull AppCompatTextView tvContinueSubtitle, @NonNull AppCompatTextView tvContinueView,
      @NonNull AppCompatTextView tvCreditPlanA, @NonNull AppCompatTextView tvCreditPlanB,
      @NonNull AppCompatTextView tvDesPlanA, @NonNull AppCompatTextView tvDesPlanB,
      @NonNull AppCompatTextView tvDiscountOff, @NonNull AppCompatTextView tvPricePlanA,
      @NonNull AppCompatTextView tvPricePlanB, @NonNull AppCompatTextView tvPrivacyPolicy,
      @NonNull AppCompatTextView tvRestore, @NonNull AppCompatTextView tvSeeAll,
      @NonNull AppCompatTextView tvTermsOfUse, @NonNull AppCompatTextView tvTitlePlanA,
      @NonNull AppCompatTextView tvTitlePlanB) {
    this.rootView = rootView;
    this.arrowComparePlans = arrowComparePlans;
    this.bgContinue = bgContinue;
    this.bgWeekly = bgWeekly;
    this.bgYearly = bgYearly;
    this.carouselView = carouselView;
    this.contentLayout = contentLayout;
    this.groupContinueSubtitle = groupContinueSubtitle;
    this.groupSeeAll = groupSeeAll;
    this.iconCredit = iconCredit;
    this.ivSeeAll = ivSeeAll;
    this.ivShield = ivShield;
    this.ivVideoCover = ivVideoCover;
    this.layoutContinue = layoutContinue;
    this.layoutProductList = layoutProductList;
    this.linePlanA = linePlanA;
    this.linePlanB = linePlanB;
    this.linearFooter = linearFooter;
    this.llProducts = llProducts;
    this.nestedScrollView = nestedScrollView;
    this.player = player;
    this.skeletonBtnContinue = skeletonBtnContinue;
    this.skeletonProducts = skeletonProducts;
    this.textAutoRenewal = textAutoRenewal;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
    this.tvContinueSubtitle = tvContinueSubtitle;
    this.tvContinueView = tvContinueView;
    this.tvCreditPlanA = tvCreditPlanA;
    this.tvCreditPlanB = tvCreditPlanB;
    this.tvDesPlanA = tvDesPlanA;
    this.tvDesPlanB = tvDesPlanB;
    this.tvDiscountOff = tvDiscountOff;
    this.tvPricePlanA = tvPricePlanA;
    this.tvPricePlanB = tvPricePlanB;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRestore = tvRestore;
    this.tvSeeAll = tvSeeAll;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvTitlePlanA = tvTitlePlanA;
    this.tvTitlePlanB = tvTitlePlanB;
  }

  /**
   * Returns the outermost view, the one inflate created or the one passed to bind, with its
   * narrower ConstraintLayout type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. The root therefore gets no layout params from a
   * parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentPlanRecommendV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanRecommendV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though the inflater is told not to attach, so the inflater can
    // build the root's layout params from it. Attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_plan_recommend_v2, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException. The view is added before bind runs, so it stays in the parent even if
    // bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. If any required id is absent beneath it, bind throws
   * NullPointerException; if the root is not a ConstraintLayout, the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentPlanRecommendV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned just before each lookup, so whichever break fires, id still holds the id that
    // failed. A successful run returns from inside the block, so the code after it runs only when
    // a view is missing.
    missingId: {
      id = R.id.arrow_compare_plans;
      // findChildViewById searches beneath rootView and returns a generic type, so the cast
      // happens at this assignment. A view of another class carrying this id fails here with
      // ClassCastException instead of breaking out.
      AppCompatImageView arrowComparePlans = ViewBindings.findChildViewById(rootView, id);
      if (arrowComparePlans == null) {
        break missingId;
      }

      id = R.id.bg_continue;
      View bgContinue = ViewBindings.findChildViewById(rootView, id);
      if (bgContinue == null) {
        break missingId;
      }

      id = R.id.bgWeekly;
      RelativeLayout bgWeekly = ViewBindings.findChildViewById(rootView, id);
      if (bgWeekly == null) {
        break missingId;
      }

      id = R.id.bgYearly;
      RelativeLayout bgYearly = ViewBindings.findChildViewById(rootView, id);
      if (bgYearly == null) {
        break missingId;
      }

      // Looked up like the framework views; the custom type only matters at the assignment cast.
      id = R.id.carouselView;
      HorizontalAutoCarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Found by id like any other view, so a layout without this helper fails bind just as a
      // missing visible view would.
      id = R.id.group_continue_subtitle;
      Group groupContinueSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (groupContinueSubtitle == null) {
        break missingId;
      }

      id = R.id.group_see_all;
      Group groupSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (groupSeeAll == null) {
        break missingId;
      }

      id = R.id.icon_credit;
      AppCompatImageView iconCredit = ViewBindings.findChildViewById(rootView, id);
      if (iconCredit == null) {
        break missingId;
      }

      id = R.id.iv_see_all;
      AppCompatImageView ivSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSeeAll == null) {
        break missingId;
      }

      id = R.id.iv_shield;
      AppCompatImageView ivShield = ViewBindings.findChildViewById(rootView, id);
      if (ivShield == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      AppCompatImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.layoutContinue;
      ConstraintLayout layoutContinue = ViewBindings.findChildViewById(rootView, id);
      if (layoutContinue == null) {
        break missingId;
      }

      id = R.id.layout_product_list;
      FrameLayout layoutProductList = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductList == null) {
        break missingId;
      }

      id = R.id.line_planA;
      View linePlanA = ViewBindings.findChildViewById(rootView, id);
      if (linePlanA == null) {
        break missingId;
      }

      id = R.id.line_planB;
      View linePlanB = ViewBindings.findChildViewById(rootView, id);
      if (linePlanB == null) {
        break missingId;
      }

      id = R.id.linear_footer;
      LinearLayout linearFooter = ViewBindings.findChildViewById(rootView, id);
      if (linearFooter == null) {
        break missingId;
      }

      id = R.id.ll_products;
      ConstraintLayout llProducts = ViewBindings.findChildViewById(rootView, id);
      if (llProducts == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The lookup order matters only for reporting. If both player and tvRestore were absent, the
      // message would name player, because it is checked first.
      id = R.id.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.skeleton_btn_continue;
      View skeletonBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (skeletonBtnContinue == null) {
        break missingId;
      }

      id = R.id.skeleton_products;
      LinearLayout skeletonProducts = ViewBindings.findChildViewById(rootView, id);
      if (skeletonProducts == null) {
        break missingId;
      }

      id = R.id.text_auto_renewal;
      AppCompatTextView textAutoRenewal = ViewBindings.findChildViewById(rootView, id);
      if (textAutoRenewal == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      AppCompatTextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_continue_subtitle;
      AppCompatTextView tvContinueSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_continue_view;
      AppCompatTextView tvContinueView = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueView == null) {
        break missingId;
      }

      id = R.id.tv_credit_planA;
      AppCompatTextView tvCreditPlanA = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditPlanA == null) {
        break missingId;
      }

      id = R.id.tv_credit_planB;
      AppCompatTextView tvCreditPlanB = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditPlanB == null) {
        break missingId;
      }

      id = R.id.tv_des_planA;
      AppCompatTextView tvDesPlanA = ViewBindings.findChildViewById(rootView, id);
      if (tvDesPlanA == null) {
        break missingId;
      }

      id = R.id.tv_des_planB;
      AppCompatTextView tvDesPlanB = ViewBindings.findChildViewById(rootView, id);
      if (tvDesPlanB == null) {
        break missingId;
      }

      id = R.id.tv_discount_off;
      AppCompatTextView tvDiscountOff = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountOff == null) {
        break missingId;
      }

      id = R.id.tv_price_planA;
      AppCompatTextView tvPricePlanA = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePlanA == null) {
        break missingId;
      }

      id = R.id.tv_price_planB;
      AppCompatTextView tvPricePlanB = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePlanB == null) {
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

      id = R.id.tvTitlePlanA;
      AppCompatTextView tvTitlePlanA = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePlanA == null) {
        break missingId;
      }

      id = R.id.tvTitlePlanB;
      AppCompatTextView tvTitlePlanB = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePlanB == null) {
        break missingId;
      }

      // Reached only after all forty lookups succeed. The arguments follow the constructor's
      // parameter order exactly, and the root cast is the only check of the root's own type.
      return new FragmentPlanRecommendV2Binding((ConstraintLayout) rootView, arrowComparePlans,
          bgContinue, bgWeekly, bgYearly, carouselView, contentLayout, groupContinueSubtitle,
          groupSeeAll, iconCredit, ivSeeAll, ivShield, ivVideoCover, layoutContinue,
          layoutProductList, linePlanA, linePlanB, linearFooter, llProducts, nestedScrollView,
          player, skeletonBtnContinue, skeletonProducts, textAutoRenewal, textSubtitle, textTitle,
          tvContinueSubtitle, tvContinueView, tvCreditPlanA, tvCreditPlanB, tvDesPlanA, tvDesPlanB,
          tvDiscountOff, tvPricePlanA, tvPricePlanB, tvPrivacyPolicy, tvRestore, tvSeeAll,
          tvTermsOfUse, tvTitlePlanA, tvTitlePlanB);
    }
    // getResourceName turns the numeric id into its full name, such as
    // <package>:id/skeleton_btn_continue when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a layout that lacks a required view fails at bind time
    // rather than on the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
