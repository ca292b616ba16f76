/*
 * Inflates the fragment_home_template layout, or takes an already inflated view, and resolves
 * nineteen named child views into public final fields so callers reach them without their own
 * findViewById calls. Both inflate overloads end in bind, and bind is the only place instances are
 * made. It looks each id up in a fixed order and calls the private constructor only when every
 * lookup succeeds. A missing view stops the lookups at once and raises a NullPointerException
 * naming that id, so a binding object never holds a null field.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.EmptyStateView;

public final class FragmentHomeTemplateBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed through getRoot. Every public field
   * below lives somewhere beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView ivTxt2imgRight;

  @NonNull
  public final AppCompatImageView ivTxt2videoRight;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final EmptyStateView layoutErrorList;

  @NonNull
  public final ConstraintLayout layoutTxt2img;

  @NonNull
  public final ConstraintLayout layoutTxt2video;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout rlyBanner;

  @NonNull
  public final BaseSkeletonShimmerView shimmerContainer;

  @NonNull
  public final ImageView skeletonItem2;

  @NonNull
  public final ImageView skeletonItem3;

  @NonNull
  public final AppCompatTextView tvTxt2imgSubtitle;

  @NonNull
  public final AppCompatTextView tvTxt2imgTitle;

  @NonNull
  public final AppCompatTextView tvTxt2videoSubtitle;

  @NonNull
  public final AppCompatTextView tvTxt2videoTitle;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null. The constructor only stores the references and does no checks of its own.
   */
  private FragmentHomeTemplateBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatImageView ivTxt2imgRight,
      @NonNull AppCompatImageView ivTxt2videoRight, @NonNull EmptyStateView layoutError,
      @NonNull EmptyStateView layoutErrorList, @NonNull ConstraintLayout layoutTxt2img,
      @NonNull ConstraintLayout layoutTxt2video, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout rlyBanner,
      @NonNull BaseSkeletonShimmerView shimmerContainer, @NonNull ImageView skeletonItem2,
      @NonNull ImageView skeletonItem3, @NonNull AppCompatTextView tvTxt2imgSubtitle,
      @NonNull AppCompatTextView tvTxt2imgTitle, @NonNull AppCompatTextView tvTxt2videoSubtitle,
      @NonNull AppCompatTextView tvTxt2videoTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.ivTxt2imgRight = ivTxt2imgRight;
    this.ivTxt2videoRight = ivTxt2videoRight;
    this.layoutError = layoutError;
    this.layoutErrorList = layoutErrorList;
    this.layoutTxt2img = layoutTxt2img;
    this.layoutTxt2video = layoutTxt2video;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rlyBanner = rlyBanner;
    this.shimmerContainer = shimmerContainer;
    this.skeletonItem2 = skeletonItem2;
    this.skeletonItem3 = skeletonItem3;
    this.tvTxt2imgSubtitle = tvTxt2imgSubtitle;
    this.tvTxt2imgTitle = tvTxt2imgTitle;
    this.tvTxt2videoSubtitle = tvTxt2videoSubtitle;
    this.tvTxt2videoTitle = tvTxt2videoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build the root's layout params from the parent
    // while deferring the attach. The root view, not the parent, comes back and can be bound.
    View root = inflater.inflate(R.layout.fragment_home_template, parent, false);
    // When attachToParent is true, parent must be non-null despite the annotation, or addView
    // throws NullPointerException. The attach happens before bind, so the view is already added
    // even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTemplateBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup break straight to the throw below. Control never
    // falls off its end, because the block finishes with a return.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById looks among rootView's children and their descendants. A null result
      // means this id is absent from the inflated tree.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.iv_txt2img_right;
      AppCompatImageView ivTxt2imgRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTxt2imgRight == null) {
        break missingId;
      }

      id = R.id.iv_txt2video_right;
      AppCompatImageView ivTxt2videoRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTxt2videoRight == null) {
        break missingId;
      }

      id = R.id.layoutError;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layoutErrorList;
      EmptyStateView layoutErrorList = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorList == null) {
        break missingId;
      }

      id = R.id.layout_txt2img;
      ConstraintLayout layoutTxt2img = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt2img == null) {
        break missingId;
      }

      id = R.id.layout_txt2video;
      ConstraintLayout layoutTxt2video = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt2video == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rlyBanner;
      ConstraintLayout rlyBanner = ViewBindings.findChildViewById(rootView, id);
      if (rlyBanner == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      BaseSkeletonShimmerView shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both skeleton_item_2 and skeleton_item_3 are
      // absent, the error names only skeleton_item_2, the first one checked.
      id = R.id.skeleton_item_2;
      ImageView skeletonItem2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItem2 == null) {
        break missingId;
      }

      id = R.id.skeleton_item_3;
      ImageView skeletonItem3 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItem3 == null) {
        break missingId;
      }

      id = R.id.tv_txt2img_subtitle;
      AppCompatTextView tvTxt2imgSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt2imgSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_txt2img_title;
      AppCompatTextView tvTxt2imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt2imgTitle == null) {
        break missingId;
      }

      id = R.id.tv_txt2video_subtitle;
      AppCompatTextView tvTxt2videoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt2videoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_txt2video_title;
      AppCompatTextView tvTxt2videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt2videoTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The cast to FrameLayout comes
      // last, so a missing child is reported before a wrong root type, which would throw
      // ClassCastException here.
      return new FragmentHomeTemplateBinding((FrameLayout) rootView, appBarLayout, contentLayout,
          coordinatorLayout, ivTxt2imgRight, ivTxt2videoRight, layoutError, layoutErrorList,
          layoutTxt2img, layoutTxt2video, recyclerView, refreshLayout, rlyBanner, shimmerContainer,
          skeletonItem2, skeletonItem3, tvTxt2imgSubtitle, tvTxt2imgTitle, tvTxt2videoSubtitle,
          tvTxt2videoTitle);
    }
    // id still holds the id that failed. getResourceName turns it into package:type/entry form,
    // and throws Resources.NotFoundException instead if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
