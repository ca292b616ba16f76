/*
 * Binds the views of the icon_generation_task_limit_vip layout to typed, final fields so callers
 * can reach them without repeated lookups. Both inflate overloads lead into bind, which looks up
 * each required child by id in field order. It then either builds the holder or throws, naming the
 * first id it could not find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.dorvilio.ai.R;

public final class IconGenerationTaskLimitVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View iconMulti;

  @NonNull
  public final AnimatedImageView progressBar;

  @NonNull
  public final AppCompatTextView textCount;

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static IconGenerationTaskLimitVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconGenerationTaskLimitVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while the next step decides on attaching. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.icon_generation_task_limit_vip, parent, false);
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

  private IconGenerationTaskLimitVipBinding(@NonNull FrameLayout rootView,
      @NonNull View iconMulti, @NonNull AnimatedImageView progressBar,
      @NonNull AppCompatTextView textCount) {
    this.rootView = rootView;
    this.iconMulti = iconMulti;
    this.progressBar = progressBar;
    this.textCount = textCount;
  }

  @NonNull
  public static IconGenerationTaskLimitVipBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path. Since id always holds the id
    // tried last, a missing progressBar makes the message name progressBar rather than icon_multi.
    missingId: {
      id = R.id.icon_multi;
      View iconMulti = ViewBindings.findChildViewById(rootView, id);
      if (iconMulti == null) {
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

      // The cast throws ClassCastException if the layout's top element is not a FrameLayout.
      return new IconGenerationTaskLimitVipBinding((FrameLayout) rootView, iconMulti, progressBar,
          textCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
