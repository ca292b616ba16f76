/*
 * Inflates icon_generation_task_limit_not_vip and binds its FrameLayout root to six children:
 * three plain Views, an ImageView, an AnimatedImageView and an AppCompatTextView. Both inflate
 * overloads end in bind, which checks each id in order. It builds the binding only when all six
 * are present and otherwise throws, naming the first one that is missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.dorvilio.ai.R;

public final class IconGenerationTaskLimitNotVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bg, iconMulti and iconSingle are typed as plain View, so any view class under those ids passes
   * the lookup.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final View iconMulti;

  @NonNull
  public final View iconSingle;

  @NonNull
  public final ImageView iconVip;

  /**
   * The view under R.id.progressBar must be an AnimatedImageView. A different widget under that id
   * would throw ClassCastException in bind.
   */
  @NonNull
  public final AnimatedImageView progressBar;

  @NonNull
  public final AppCompatTextView textCount;

  @NonNull
  public static IconGenerationTaskLimitNotVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconGenerationTaskLimitNotVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params. addView below attaches the
    // view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.icon_generation_task_limit_not_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private IconGenerationTaskLimitNotVipBinding(@NonNull FrameLayout rootView, @NonNull View bg,
      @NonNull View iconMulti, @NonNull View iconSingle, @NonNull ImageView iconVip,
      @NonNull AnimatedImageView progressBar, @NonNull AppCompatTextView textCount) {
    this.rootView = rootView;
    this.bg = bg;
    this.iconMulti = iconMulti;
    this.iconSingle = iconSingle;
    this.iconVip = iconVip;
    this.progressBar = progressBar;
    this.textCount = textCount;
  }

  @NonNull
  public static IconGenerationTaskLimitNotVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup reports the missing view.
    int id;
    // The order here matches the constructor parameters. The first missing id stops the sequence
    // and is the one reported.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.icon_multi;
      View iconMulti = ViewBindings.findChildViewById(rootView, id);
      if (iconMulti == null) {
        break missingId;
      }

      id = R.id.icon_single;
      View iconSingle = ViewBindings.findChildViewById(rootView, id);
      if (iconSingle == null) {
        break missingId;
      }

      id = R.id.icon_vip;
      ImageView iconVip = ViewBindings.findChildViewById(rootView, id);
      if (iconVip == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AnimatedImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_count;
      AppCompatTextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      // bg, iconMulti and iconSingle are passed by position and share the View type, so reordering
      // them compiles but misbinds them. The cast needs a FrameLayout root.
      return new IconGenerationTaskLimitNotVipBinding((FrameLayout) rootView, bg, iconMulti,
          iconSingle, iconVip, progressBar, textCount);
    }
    // Example: with both icon_vip and text_count absent, the break happens at icon_vip, so only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
