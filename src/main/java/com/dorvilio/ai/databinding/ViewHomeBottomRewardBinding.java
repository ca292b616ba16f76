/*
 * Binds the home bottom reward layout, a FrameLayout root with a single text view for the reward
 * time left. inflate loads the layout and passes the root to bind. bind looks up that one child
 * and either wraps it together with the root or throws, naming its id.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ViewHomeBottomRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvRewardTimeLeft;

  private ViewHomeBottomRewardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvRewardTimeLeft) {
    this.rootView = rootView;
    this.tvRewardTimeLeft = tvRewardTimeLeft;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeBottomRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeBottomRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is explicit below, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_bottom_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBottomRewardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_reward_time_left;
      TextView tvRewardTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTimeLeft == null) {
        break missingId;
      }

      // With a single lookup, the missing-view message can only name tv_reward_time_left; a root
      // that is not a FrameLayout fails this cast with a ClassCastException instead.
      return new ViewHomeBottomRewardBinding((FrameLayout) rootView, tvRewardTimeLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
