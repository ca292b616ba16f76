/*
 * Gives typed access to the views of the activity_generation layout, so callers use fields instead
 * of repeated ID lookups. An instance comes from inflate, which inflates the layout and passes its
 * root to bind, or from bind called directly on a view that is already inflated. bind looks up
 * every required ID in a fixed order and binds the included layout through
 * LayoutTxt2videoButtonsBinding. Only when every lookup succeeds does it call the private
 * constructor, which stores each reference once in a final field. A missing ID stops the lookups
 * and throws a NullPointerException that names that ID, so a partly filled instance never exists.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;

public final class ActivityGenerationBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the view it is given to ConstraintLayout, so the
   * top element of the layout must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final FrameLayout bgContainer;

  @NonNull
  public final ConstraintLayout bgDialog;

  @NonNull
  public final View bgGradientParams;

  @NonNull
  public final View bgGradientParamsDetail;

  @NonNull
  public final AppCompatImageView btnClearPrompt;

  @NonNull
  public final AppCompatImageView btnNotification;

  @NonNull
  public final AppCompatImageView btnParamsFunction;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout costLayout;

  @NonNull
  public final View dividerParams;

  @NonNull
  public final AppCompatEditText editTextToVideo;

  /**
   * A ConstraintLayout Group draws nothing itself. It is a helper that applies its visibility and
   * elevation to every view it references, so changing one member directly can be overridden by
   * the group.
   */
  @NonNull
  public final Group groupParams;

  @NonNull
  public final Group groupParamsFunction;

  /**
   * Binding for the included layout, built in bind by LayoutTxt2videoButtonsBinding.bind. Views
   * inside the included layout are reached through this object, such as include.someView, not as
   * fields of this class.
   */
  @NonNull
  public final LayoutTxt2videoButtonsBinding include;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout layoutLoadingOverlay;

  @NonNull
  public final LinearLayout llParamsContainer;

  @NonNull
  public final LottieAnimationView lottieLoading;

  /**
   * A ConstraintLayout Placeholder draws nothing itself, but it can take over the position and
   * constraints of another view chosen by ID.
   */
  @NonNull
  public final Placeholder placeHolder;

  @NonNull
  public final RecyclerView rvInputImage;

  /**
   * This field is typed as HorizontalScrollView, not RecyclerView, even though it shares the rv
   * prefix with the two list fields, so it has no adapter or layout manager.
   */
  @NonNull
  public final HorizontalScrollView rvParams;

  @NonNull
  public final RecyclerView rvParamsDetail;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final AppCompatTextView tvPromptTextCount;

  @NonNull
  public final View view;

  /**
   * The constructor is private, so bind is the only way to get an instance. bind passes an
   * argument here only after its lookup returned non-null.
   */
  private ActivityGenerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bg, @NonNull FrameLayout bgContainer,
      @NonNull ConstraintLayout bgDialog, @NonNull View bgGradientParams,
      @NonNull View bgGradientParamsDetail, @NonNull AppCompatImageView btnClearPrompt,
      @NonNull AppCompatImageView btnNotification, @NonNull AppCompatImageView btnParamsFunction,
      @NonNull FrameLayout container, @NonNull LinearLayout costLayout,
      @NonNull View dividerParams, @NonNull AppCompatEditText editTextToVideo,
      @NonNull Group groupParams, @NonNull Group groupParamsFunction,
      @NonNull LayoutTxt2videoButtonsBinding include, @NonNull ImageView ivClose,
      @NonNull FrameLayout layoutLoadingOverlay, @NonNull LinearLayout llParamsContainer,
      @NonNull LottieAnimationView lottieLoading, @NonNull Placeholder placeHolder,
      @NonNull RecyclerView rvInputImage, @NonNull HorizontalScrollView rvParams,
      @NonNull RecyclerView rvParamsDetail, @NonNull TextView tvCost,
      @NonNull TextView tvLoadingText, @NonNull AppCompatTextView tvPromptTextCount,
      @NonNull View view) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgContainer = bgContainer;
    this.bgDialog = bgDialog;
    this.bgGradientParams = bgGradientParams;
    this.bgGradientParamsDetail = bgGradientParamsDetail;
    this.btnClearPrompt = btnClearPrompt;
    this.btnNotification = btnNotification;
    this.btnParamsFunction = btnParamsFunction;
    this.container = container;
    this.costLayout = costLayout;
    this.dividerParams = dividerParams;
    this.editTextToVideo = editTextToVideo;
    this.groupParams = groupParams;
    this.groupParamsFunction = groupParamsFunction;
    this.include = include;
    this.ivClose = ivClose;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.llParamsContainer = llParamsContainer;
    this.lottieLoading = lottieLoading;
    this.placeHolder = placeHolder;
    this.rvInputImage = rvInputImage;
    this.rvParams = rvParams;
    this.rvParamsDetail = rvParamsDetail;
    this.tvCost = tvCost;
    this.tvLoadingText = tvLoadingText;
    this.tvPromptTextCount = tvPromptTextCount;
    this.view = view;
  }

  /**
   * Returns the same view that was passed to bind. This is the view to hand to setContentView or
   * to add to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Without a parent, LayoutInflater cannot resolve the root element's
   * layout_ attributes, so they are dropped. Use the three-argument form when a parent is known.
   */
  @NonNull
  public static ActivityGenerationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, even when the caller asks to attach. The parent is used
    // only to build the root's layout params, and the attaching is done by addView below, so root
    // stays the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_generation, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException after
    // inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenerationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block. Each lookup stores its ID in id before searching, so a break leaves id
    // holding the first ID not found, in the order listed here. Views later in the list are never
    // checked, so the error reports only one missing ID at a time.
    missingId: {
      id = R.id.bg;
      // findChildViewById searches under rootView and returns null when no view has the ID. The
      // result type is inferred from the local variable, so a view of a different class with this
      // ID throws ClassCastException here instead of returning null.
      AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_container;
      FrameLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.bg_dialog;
      ConstraintLayout bgDialog = ViewBindings.findChildViewById(rootView, id);
      if (bgDialog == null) {
        break missingId;
      }

      id = R.id.bg_gradient_params;
      View bgGradientParams = ViewBindings.findChildViewById(rootView, id);
      if (bgGradientParams == null) {
        break missingId;
      }

      id = R.id.bg_gradient_params_detail;
      View bgGradientParamsDetail = ViewBindings.findChildViewById(rootView, id);
      if (bgGradientParamsDetail == null) {
        break missingId;
      }

      id = R.id.btn_clear_prompt;
      AppCompatImageView btnClearPrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPrompt == null) {
        break missingId;
      }

      id = R.id.btn_notification;
      AppCompatImageView btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      id = R.id.btn_params_function;
      AppCompatImageView btnParamsFunction = ViewBindings.findChildViewById(rootView, id);
      if (btnParamsFunction == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.costLayout;
      LinearLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = R.id.divider_params;
      View dividerParams = ViewBindings.findChildViewById(rootView, id);
      if (dividerParams == null) {
        break missingId;
      }

      id = R.id.edit_text_to_video;
      AppCompatEditText editTextToVideo = ViewBindings.findChildViewById(rootView, id);
      if (editTextToVideo == null) {
        break missingId;
      }

      id = R.id.group_params;
      Group groupParams = ViewBindings.findChildViewById(rootView, id);
      if (groupParams == null) {
        break missingId;
      }

      id = R.id.group_params_function;
      Group groupParamsFunction = ViewBindings.findChildViewById(rootView, id);
      if (groupParamsFunction == null) {
        break missingId;
      }

      // The included layout is first found as a plain View and then bound by its own binding
      // class. That class runs its own ID checks, so a view missing inside the include throws from
      // there before any lookup below runs.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTxt2videoButtonsBinding binding_include = LayoutTxt2videoButtonsBinding.bind(include);

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_loading_overlay;
      FrameLayout layoutLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.ll_params_container;
      LinearLayout llParamsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llParamsContainer == null) {
        break missingId;
      }

      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.place_holder;
      Placeholder placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.rv_input_image;
      RecyclerView rvInputImage = ViewBindings.findChildViewById(rootView, id);
      if (rvInputImage == null) {
        break missingId;
      }

      id = R.id.rv_params;
      HorizontalScrollView rvParams = ViewBindings.findChildViewById(rootView, id);
      if (rvParams == null) {
        break missingId;
      }

      id = R.id.rv_params_detail;
      RecyclerView rvParamsDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvParamsDetail == null) {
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

      id = R.id.tv_prompt_text_count;
      AppCompatTextView tvPromptTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptTextCount == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityGenerationBinding((ConstraintLayout) rootView, bg, bgContainer, bgDialog,
          bgGradientParams, bgGradientParamsDetail, btnClearPrompt, btnNotification,
          btnParamsFunction, container, costLayout, dividerParams, editTextToVideo, groupParams,
          groupParamsFunction, binding_include, ivClose, layoutLoadingOverlay, llParamsContainer,
          lottieLoading, placeHolder, rvInputImage, rvParams, rvParamsDetail, tvCost, tvLoadingText,
          tvPromptTextCount, view);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a missing
    // R.id.view gives a message ending in id/view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
