/*
 * Binds the activity_ai_playlet_generate_script layout, whose root is a TouchInterceptFrameLayout,
 * to typed fields for its edit box, back image, text labels and two RecyclerViews. A binding is
 * built either by inflate, which creates the tree and delegates to bind, or by calling bind
 * directly on an already inflated tree. bind resolves each child by id in a fixed order. It either
 * returns a fully populated binding or throws a NullPointerException carrying the resource name of
 * the first id it could not find. Fields are final and set once, so a binding reflects one view
 * tree for its lifetime.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.TouchInterceptFrameLayout;

public final class ActivityAiPlayletGenerateScriptBinding implements ViewBinding {
  @NonNull
  private final TouchInterceptFrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutInputDescribe;

  @NonNull
  public final AppCompatEditText editDescribe;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatTextView textGenerateScript;

  @NonNull
  public final AppCompatTextView textInspireMe;

  @NonNull
  public final AppCompatTextView textVideoTypes;

  @NonNull
  public final AppCompatTextView textVisualStyle;

  @NonNull
  public final RecyclerView videoTypesRecyclerView;

  @NonNull
  public final RecyclerView visualStyleRecyclerView;

  private ActivityAiPlayletGenerateScriptBinding(@NonNull TouchInterceptFrameLayout rootView,
      @NonNull ConstraintLayout constraintLayoutInputDescribe,
      @NonNull AppCompatEditText editDescribe, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatTextView textGenerateScript, @NonNull AppCompatTextView textInspireMe,
      @NonNull AppCompatTextView textVideoTypes, @NonNull AppCompatTextView textVisualStyle,
      @NonNull RecyclerView videoTypesRecyclerView, @NonNull RecyclerView visualStyleRecyclerView) {
    this.rootView = rootView;
    this.constraintLayoutInputDescribe = constraintLayoutInputDescribe;
    this.editDescribe = editDescribe;
    this.imgBack = imgBack;
    this.textGenerateScript = textGenerateScript;
    this.textInspireMe = textInspireMe;
    this.textVideoTypes = textVideoTypes;
    this.textVisualStyle = textVisualStyle;
    this.videoTypesRecyclerView = videoTypesRecyclerView;
    this.visualStyleRecyclerView = visualStyleRecyclerView;
  }

  @Override
  @NonNull
  public TouchInterceptFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPlayletGenerateScriptBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, leaving the caller to place
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPlayletGenerateScriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root with the parent's layout
    // params without adding it. The addView below does the attaching, so attachToParent true with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.activity_ai_playlet_generate_script, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPlayletGenerateScriptBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.constraintLayout_input_describe;
      ConstraintLayout constraintLayoutInputDescribe = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutInputDescribe == null) {
        break missingId;
      }

      // If edit_describe is absent, the break leaves id set to it and the seven lookups after it
      // are skipped, so the message names edit_describe even if later views are also missing.
      id = R.id.edit_describe;
      AppCompatEditText editDescribe = ViewBindings.findChildViewById(rootView, id);
      if (editDescribe == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.text_generate_script;
      AppCompatTextView textGenerateScript = ViewBindings.findChildViewById(rootView, id);
      if (textGenerateScript == null) {
        break missingId;
      }

      id = R.id.text_inspire_me;
      AppCompatTextView textInspireMe = ViewBindings.findChildViewById(rootView, id);
      if (textInspireMe == null) {
        break missingId;
      }

      id = R.id.text_video_types;
      AppCompatTextView textVideoTypes = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTypes == null) {
        break missingId;
      }

      id = R.id.text_visual_style;
      AppCompatTextView textVisualStyle = ViewBindings.findChildViewById(rootView, id);
      if (textVisualStyle == null) {
        break missingId;
      }

      id = R.id.videoTypesRecyclerView;
      RecyclerView videoTypesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoTypesRecyclerView == null) {
        break missingId;
      }

      id = R.id.visualStyleRecyclerView;
      RecyclerView visualStyleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (visualStyleRecyclerView == null) {
        break missingId;
      }

      // This cast means bind accepts only a tree whose top view is a TouchInterceptFrameLayout;
      // any other root type throws ClassCastException here.
      return new ActivityAiPlayletGenerateScriptBinding((TouchInterceptFrameLayout) rootView,
          constraintLayoutInputDescribe, editDescribe, imgBack, textGenerateScript, textInspireMe,
          textVideoTypes, textVisualStyle, videoTypesRecyclerView, visualStyleRecyclerView);
    }
    // Only a break from the labelled block gets here, since the block's last statement returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
