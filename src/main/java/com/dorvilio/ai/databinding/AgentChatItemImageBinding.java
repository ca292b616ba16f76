/*
 * Inflates agent_chat_item_image and binds its ConstraintLayout root, an ImageView, a ProgressBar
 * and a RecyclerView into final fields. inflate always inflates detached, adds the root to the
 * parent only on request, then hands the tree to bind. bind checks the ids in the order ivRetry,
 * progressLoading, rvImage. The first id not found among the root's descendants stops binding and
 * is reported by resource name in a NullPointerException.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class AgentChatItemImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvImage;

  private AgentChatItemImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRetry,
      @NonNull ProgressBar progressLoading, @NonNull RecyclerView rvImage) {
    this.rootView = rootView;
    this.ivRetry = ivRetry;
    this.progressLoading = progressLoading;
    this.rvImage = rvImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentChatItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentChatItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but a real parent gives the root layout params from that
    // parent, while the single addView below does the only attach. A true flag with a null parent
    // reaches addView on null.
    View root = inflater.inflate(R.layout.agent_chat_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentChatItemImageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error path with the missing id.
    int id;
    missingId: {
      id = R.id.ivRetry;
      ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rvImage;
      // findChildViewById returns a generic type, so a view with this id that is not a
      // RecyclerView fails this assignment with a ClassCastException rather than taking the
      // missing-id path.
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      return new AgentChatItemImageBinding((ConstraintLayout) rootView, ivRetry, progressLoading,
          rvImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
