/*
 * Binds the activity_tmplate_new_select_pic layout, whose root is a RelativeLayout, to sixteen
 * typed public fields. The inflate overloads create the tree and pass it to bind. bind finds each
 * child by id in field order inside one labeled block and keeps the current id in a local. If any
 * lookup returns null, the block is left at that point, and a NullPointerException with that id's
 * resource name is thrown instead of building the object. A binding object exists only once every
 * field has been found.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;

public final class ActivityTmplateNewSelectPicBinding implements ViewBinding {
  /**
   * The root is returned by getRoot, and bind fills it by casting the given view rather than by an
   * id lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is typed as a TextView, so a layout that declares this id on another view class fails in
   * bind with ClassCastException.
   */
  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final LinearLayout costLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPhotoComplete;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final RelativeLayout layoutBottomBar;

  @NonNull
  public final FrameLayout layoutLoadingOverlay;

  @NonNull
  public final ImageView limitedTimeArrow;

  @NonNull
  public final ImageView limitedTimeIcon;

  @NonNull
  public final ConstraintLayout limitedTimeLayout;

  @NonNull
  public final LinearLayout llyTip;

  /**
   * This comes from the Lottie library, so the layout must declare this id on a
   * LottieAnimationView or a subclass of it.
   */
  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvTip;

  /**
   * The arguments are positional, and many neighbours share a type, such as three ImageViews in a
   * row and three TextViews at the end. Swapping two of them at the call in bind would still
   * compile and would bind the wrong views, so the order must match the field list.
   */
  private ActivityTmplateNewSelectPicBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnCreate, @NonNull LinearLayout costLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivClose,
      @NonNull ImageView ivPhotoComplete, @NonNull ImageView ivTip,
      @NonNull RelativeLayout layoutBottomBar, @NonNull FrameLayout layoutLoadingOverlay,
      @NonNull ImageView limitedTimeArrow, @NonNull ImageView limitedTimeIcon,
      @NonNull ConstraintLayout limitedTimeLayout, @NonNull LinearLayout llyTip,
      @NonNull LottieAnimationView lottieLoading, @NonNull TextView tvCost,
      @NonNull TextView tvLoadingText, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.costLayout = costLayout;
    this.fragmentContainer = fragmentContainer;
    this.ivClose = ivClose;
    this.ivPhotoComplete = ivPhotoComplete;
    this.ivTip = ivTip;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.limitedTimeArrow = limitedTimeArrow;
    this.limitedTimeIcon = limitedTimeIcon;
    this.limitedTimeLayout = limitedTimeLayout;
    this.llyTip = llyTip;
    this.lottieLoading = lottieLoading;
    this.tvCost = tvCost;
    this.tvLoadingText = tvLoadingText;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTmplateNewSelectPicBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload skips the parent, so the tree comes back detached and its root layout params
    // are not fitted to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTmplateNewSelectPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that the tree can be bound first; attaching is done by the addView
    // below only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tmplate_new_select_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTmplateNewSelectPicBinding bind(@NonNull View rootView) {
    // The id is reassigned before every lookup, so when a lookup fails it holds the id of the view
    // that was not found.
    int id;
    // A labeled block gives one shared exit for all sixteen checks, and a break jumps straight to
    // the error code after the block.
    missingId: {
      id = R.id.btnCreate;
      // The generic lookup returns null only when no view has this id; a view found with a
      // mismatched class throws at this assignment.
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.costLayout;
      LinearLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPhotoComplete;
      ImageView ivPhotoComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoComplete == null) {
        break missingId;
      }

      id = R.id.ivTip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.layout_bottom_bar;
      RelativeLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_loading_overlay;
      FrameLayout layoutLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.limitedTimeArrow;
      ImageView limitedTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeArrow == null) {
        break missingId;
      }

      id = R.id.limitedTimeIcon;
      ImageView limitedTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeIcon == null) {
        break missingId;
      }

      id = R.id.limitedTimeLayout;
      ConstraintLayout limitedTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeLayout == null) {
        break missingId;
      }

      id = R.id.llyTip;
      LinearLayout llyTip = ViewBindings.findChildViewById(rootView, id);
      if (llyTip == null) {
        break missingId;
      }

      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.tvCost;
      TextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // This is reached only after all sixteen non-null checks have passed, and the root cast
      // throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityTmplateNewSelectPicBinding((RelativeLayout) rootView, btnCreate,
          costLayout, fragmentContainer, ivClose, ivPhotoComplete, ivTip, layoutBottomBar,
          layoutLoadingOverlay, limitedTimeArrow, limitedTimeIcon, limitedTimeLayout, llyTip,
          lottieLoading, tvCost, tvLoadingText, tvTip);
    }
    // For example, if both ivTip and tvCost are missing, ivTip is checked first, so the message
    // reads "Missing required view with ID: " followed by ivTip's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
