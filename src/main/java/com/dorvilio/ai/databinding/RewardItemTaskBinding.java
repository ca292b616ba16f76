/*
 * Wraps a task layout whose ConstraintLayout root doubles as the taskReward container, and exposes
 * it alongside a task list and a title text. Inflation runs through bind, which checks the two
 * real child lookups in order and builds the binding only when both exist.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class RewardItemTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout taskList;

  /**
   * Same object as rootView; bind assigns it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout taskReward;

  @NonNull
  public final TextView topStartTitle;

  private RewardItemTaskBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout taskList,
      @NonNull ConstraintLayout taskReward, @NonNull TextView topStartTitle) {
    this.rootView = rootView;
    this.taskList = taskList;
    this.taskReward = taskReward;
    this.topStartTitle = topStartTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params; addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.reward_item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemTaskBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a lookup fails.
    int id;
    missingId: {
      id = R.id.taskList;
      LinearLayout taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself serves as taskReward, so a wrong root
      // type throws ClassCastException rather than the missing-view error.
      ConstraintLayout taskReward = (ConstraintLayout) rootView;

      id = R.id.topStartTitle;
      TextView topStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (topStartTitle == null) {
        break missingId;
      }

      return new RewardItemTaskBinding((ConstraintLayout) rootView, taskList, taskReward,
          topStartTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
