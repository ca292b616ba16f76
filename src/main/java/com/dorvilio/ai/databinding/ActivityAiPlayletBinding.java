/*
 * Wraps the activity_ai_playlet layout so callers reach its views through typed final fields
 * instead of repeated id lookups. Callers either inflate the layout through one of the inflate
 * methods or hand an existing view tree to bind. Both paths end in bind, which resolves every
 * required child by id and passes them all to the private constructor. If a view is missing, bind
 * throws a NullPointerException naming the first id it cannot find. The instance holds no other
 * state, and getRoot returns the outermost ConstraintLayout, for example to use as an activity's
 * content view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ActivityAiPlayletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutIntroductionBg;

  @NonNull
  public final AppCompatImageView imgAiVideoIntroductionIcon1;

  @NonNull
  public final AppCompatImageView imgAiVideoIntroductionIcon2;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgMoreInfo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textCreativeIdeas;

  @NonNull
  public final AppCompatTextView textIntoGreatStories;

  @NonNull
  public final AppCompatTextView textTurningYour;

  @NonNull
  public final AppCompatTextView textVideoTypes;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private ActivityAiPlayletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutIntroductionBg,
      @NonNull AppCompatImageView imgAiVideoIntroductionIcon1,
      @NonNull AppCompatImageView imgAiVideoIntroductionIcon2,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgMoreInfo,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView textCreativeIdeas,
      @NonNull AppCompatTextView textIntoGreatStories, @NonNull AppCompatTextView textTurningYour,
      @NonNull AppCompatTextView textVideoTypes) {
    this.rootView = rootView;
    this.constraintLayoutIntroductionBg = constraintLayoutIntroductionBg;
    this.imgAiVideoIntroductionIcon1 = imgAiVideoIntroductionIcon1;
    this.imgAiVideoIntroductionIcon2 = imgAiVideoIntroductionIcon2;
    this.imgClose = imgClose;
    this.imgMoreInfo = imgMoreInfo;
    this.recyclerView = recyclerView;
    this.textCreativeIdeas = textCreativeIdeas;
    this.textIntoGreatStories = textIntoGreatStories;
    this.textTurningYour = textTurningYour;
    this.textVideoTypes = textVideoTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPlayletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is returned
    // detached, so the caller must attach it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPlayletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching is requested, so the parent is used only to build
    // layout params. The explicit addView below does the attaching, which means attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_playlet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPlayletBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order, so if both img_close and text_video_types are absent,
      // the break happens at img_close and the exception names img_close.
      id = R.id.constraintLayout_introduction_bg;
      ConstraintLayout constraintLayoutIntroductionBg = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutIntroductionBg == null) {
        break missingId;
      }

      id = R.id.img_ai_video_introduction_icon_1;
      AppCompatImageView imgAiVideoIntroductionIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (imgAiVideoIntroductionIcon1 == null) {
        break missingId;
      }

      id = R.id.img_ai_video_introduction_icon_2;
      AppCompatImageView imgAiVideoIntroductionIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (imgAiVideoIntroductionIcon2 == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_more_info;
      AppCompatImageView imgMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgMoreInfo == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_creative_ideas;
      AppCompatTextView textCreativeIdeas = ViewBindings.findChildViewById(rootView, id);
      if (textCreativeIdeas == null) {
        break missingId;
      }

      id = R.id.text_into_great_stories;
      AppCompatTextView textIntoGreatStories = ViewBindings.findChildViewById(rootView, id);
      if (textIntoGreatStories == null) {
        break missingId;
      }

      id = R.id.text_turning_your;
      AppCompatTextView textTurningYour = ViewBindings.findChildViewById(rootView, id);
      if (textTurningYour == null) {
        break missingId;
      }

      id = R.id.text_video_types;
      AppCompatTextView textVideoTypes = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTypes == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, even after all children were found.
      return new ActivityAiPlayletBinding((ConstraintLayout) rootView,
          constraintLayoutIntroductionBg, imgAiVideoIntroductionIcon1, imgAiVideoIntroductionIcon2,
          imgClose, imgMoreInfo, recyclerView, textCreativeIdeas, textIntoGreatStories,
          textTurningYour, textVideoTypes);
    }
    // Reached only through a break, at which point id still holds the id that failed.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
