/*
 * Gives typed, final references to the views of the activity_wink_preview layout so callers use
 * fields instead of repeated id lookups. Both inflate overloads create the layout and pass its
 * root to bind, and bind can also be called on a root that already exists. bind looks up each
 * required child, throws on the first one absent, and only then builds the binding, so an instance
 * never holds a null view. The ConstraintLayout root is reachable both through getRoot and through
 * rlRootView.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.GradientTextView;
import com.dorvilio.ai.view.LoadingVideoView;

/**
 * All fields are final and set once in the private constructor, so a binding refers only to the
 * view tree it was built from.
 */
public final class ActivityWinkPreviewBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ConstraintLayout constraintLayoutUseTemplate;
    @NonNull public final AppCompatImageView imgUseTemplate;
    @NonNull public final AppCompatImageView ivBack;
    @NonNull public final AppCompatImageView ivStopHint;
    @NonNull public final ShapeableImageView ivUserAvatar;
    @NonNull public final LoadingVideoView loadingVideoView;
    @NonNull public final PlayerView playerView;
    /**
     * Same object as rootView: bind fills it by casting the root, not by an id lookup.
     */
    @NonNull public final ConstraintLayout rlRootView;
    @NonNull public final GradientTextView textProgressBar;
    @NonNull public final SimpleDraweeView thumb;
    @NonNull public final AppCompatTextView tvTemplateName;
    @NonNull public final AppCompatTextView tvUseTemplate;
    @NonNull public final AppCompatTextView tvUseTemplateConsumptionCredits;
    @NonNull public final AppCompatTextView tvUserName;

    private ActivityWinkPreviewBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout constraintLayoutUseTemplate,
        @NonNull AppCompatImageView imgUseTemplate, @NonNull AppCompatImageView ivBack,
        @NonNull AppCompatImageView ivStopHint, @NonNull ShapeableImageView ivUserAvatar,
        @NonNull LoadingVideoView loadingVideoView, @NonNull PlayerView playerView,
        @NonNull ConstraintLayout rlRootView, @NonNull GradientTextView textProgressBar,
        @NonNull SimpleDraweeView thumb, @NonNull AppCompatTextView tvTemplateName,
        @NonNull AppCompatTextView tvUseTemplate,
        @NonNull AppCompatTextView tvUseTemplateConsumptionCredits,
        @NonNull AppCompatTextView tvUserName) {
      this.rootView = rootView;
      this.constraintLayoutUseTemplate = constraintLayoutUseTemplate;
      this.imgUseTemplate = imgUseTemplate;
      this.ivBack = ivBack;
      this.ivStopHint = ivStopHint;
      this.ivUserAvatar = ivUserAvatar;
      this.loadingVideoView = loadingVideoView;
      this.playerView = playerView;
      this.rlRootView = rlRootView;
      this.textProgressBar = textProgressBar;
      this.thumb = thumb;
      this.tvTemplateName = tvTemplateName;
      this.tvUseTemplate = tvUseTemplate;
      this.tvUseTemplateConsumptionCredits = tvUseTemplateConsumptionCredits;
      this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no container to build layout params from and the
     * root's layout_ attributes are not applied; the view is left unattached.
     */
    @NonNull
    public static ActivityWinkPreviewBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWinkPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent still supplies layout params, but false stops the inflater from attaching, so
      // it returns the layout root that bind needs; attaching happens below instead.
      View root = inflater.inflate(R.layout.activity_wink_preview, parent, false);
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first absent id: with both iv_back and thumb
     * missing, the error names iv_back and the thumb check never runs.
     */
    @NonNull
    public static ActivityWinkPreviewBinding bind(@NonNull View rootView) {
      // A missing child breaks out of the block with its id kept for the error message.
      int id;
      missingId: {
        id = R.id.constraintLayout_use_template;
        // The view's class comes from the assignment's generic type, so a view of a different
        // class under this id throws ClassCastException rather than breaking to the error.
        ConstraintLayout constraintLayoutUseTemplate = ViewBindings.findChildViewById(rootView, id);
        if (constraintLayoutUseTemplate == null) {
          break missingId;
        }

        id = R.id.img_use_template;
        AppCompatImageView imgUseTemplate = ViewBindings.findChildViewById(rootView, id);
        if (imgUseTemplate == null) {
          break missingId;
        }

        id = R.id.iv_back;
        AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
          break missingId;
        }

        id = R.id.iv_stop_hint;
        AppCompatImageView ivStopHint = ViewBindings.findChildViewById(rootView, id);
        if (ivStopHint == null) {
          break missingId;
        }

        id = R.id.iv_user_avatar;
        ShapeableImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
        if (ivUserAvatar == null) {
          break missingId;
        }

        id = R.id.loading_video_view;
        LoadingVideoView loadingVideoView = ViewBindings.findChildViewById(rootView, id);
        if (loadingVideoView == null) {
          break missingId;
        }

        id = R.id.player_view;
        PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
        if (playerView == null) {
          break missingId;
        }

        // Taken by a cast, not a lookup, so id is left unchanged; a root that is not a
        // ConstraintLayout throws ClassCastException here, before the remaining six lookups.
        ConstraintLayout rlRootView = (ConstraintLayout) rootView;

        id = R.id.text_progress_bar;
        GradientTextView textProgressBar = ViewBindings.findChildViewById(rootView, id);
        if (textProgressBar == null) {
          break missingId;
        }

        id = R.id.thumb;
        SimpleDraweeView thumb = ViewBindings.findChildViewById(rootView, id);
        if (thumb == null) {
          break missingId;
        }

        id = R.id.tv_template_name;
        AppCompatTextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
        if (tvTemplateName == null) {
          break missingId;
        }

        id = R.id.tv_use_template;
        AppCompatTextView tvUseTemplate = ViewBindings.findChildViewById(rootView, id);
        if (tvUseTemplate == null) {
          break missingId;
        }

        id = R.id.tv_use_template_consumption_credits;
        AppCompatTextView tvUseTemplateConsumptionCredits = ViewBindings.findChildViewById(rootView, id);
        if (tvUseTemplateConsumptionCredits == null) {
          break missingId;
        }

        id = R.id.tv_user_name;
        AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
        if (tvUserName == null) {
          break missingId;
        }

        // Reached only when all thirteen lookups found a view; the root passed for rootView is the
        // same object as rlRootView.
        return new ActivityWinkPreviewBinding((ConstraintLayout) rootView,
            constraintLayoutUseTemplate, imgUseTemplate, ivBack, ivStopHint, ivUserAvatar,
            loadingVideoView, playerView, rlRootView, textProgressBar, thumb, tvTemplateName,
            tvUseTemplate, tvUseTemplateConsumptionCredits, tvUserName);
      }
      // Only reached through a break, so id holds the failing lookup's id; getResourceName expands
      // it to package:type/entry form for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
