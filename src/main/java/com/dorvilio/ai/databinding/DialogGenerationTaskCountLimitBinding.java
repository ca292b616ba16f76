/*
 * Binds the dialog_generation_task_count_limit layout to typed fields, so callers reach its seven
 * required child views without looking each one up. Both inflate overloads inflate the layout and
 * pass the root to bind. bind resolves every child by ID in a fixed order and builds the binding
 * only when all are present; otherwise it throws, naming the first missing ID. The layout root
 * must be a ConstraintLayout because bind casts it to that type.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Instances are made only through bind, so every field of a constructed binding refers to a view
 * that was found.
 */
public final class DialogGenerationTaskCountLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgSubscribe;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final AppCompatImageView iconSubscribe;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvLater;

  @NonNull
  public final AppCompatTextView tvSubscribeText;

  /**
   * Holds the stub itself; once a ViewStub is inflated it removes itself from the hierarchy, so
   * this reference does not lead to the inflated content.
   */
  @NonNull
  public final ViewStub viewStub;

  private DialogGenerationTaskCountLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgSubscribe, @NonNull FrameLayout iconContainer,
      @NonNull AppCompatImageView iconSubscribe, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvLater, @NonNull AppCompatTextView tvSubscribeText,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.bgSubscribe = bgSubscribe;
    this.iconContainer = iconContainer;
    this.iconSubscribe = iconSubscribe;
    this.tvContent = tvContent;
    this.tvLater = tvLater;
    this.tvSubscribeText = tvSubscribeText;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not apply the root's layout_ attributes, so the caller must
   * supply layout params when it adds getRoot() somewhere.
   */
  @NonNull
  public static DialogGenerationTaskCountLimitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenerationTaskCountLimitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from it
    // without attaching. Attaching is done separately so that bind receives the layout root and
    // not the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.dialog_generation_task_count_limit, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenerationTaskCountLimitBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    // Example: if tv_later is absent, the block exits with id still set to tv_later's ID, and none
    // of the lookups after it run.
    missingId: {
      id = R.id.bg_subscribe;
      View bgSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (bgSubscribe == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.icon_subscribe;
      AppCompatImageView iconSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (iconSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_later;
      AppCompatTextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_text;
      AppCompatTextView tvSubscribeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeText == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The cast is unchecked: a root of any other type fails here with a ClassCastException
      // rather than the missing-view error.
      return new DialogGenerationTaskCountLimitBinding((ConstraintLayout) rootView, bgSubscribe,
          iconContainer, iconSubscribe, tvContent, tvLater, tvSubscribeText, viewStub);
    }
    // getResourceName returns the full package:type/entry form, so the message ends in id/tv_later
    // for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
