/*
 * Inflates agent_chat_item_video_list_item and binds its ConstraintLayout root and five child
 * views: two ImageViews, a ProgressBar, a TextView and a plain View. inflate inflates detached,
 * adds the root to the parent if asked, and calls bind; bind can also wrap a tree inflated
 * elsewhere. Lookups run in the order ivChatVideoItem, ivPlay, progressGenerating,
 * tvGeneratingStatus, viewGeneratingMask. The first id not found among the root's descendants
 * aborts with a NullPointerException giving its resource name, so a layout missing two ids reports
 * only the earlier one.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class AgentChatItemVideoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChatVideoItem;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ProgressBar progressGenerating;

  @NonNull
  public final TextView tvGeneratingStatus;

  /**
   * Typed as View, so the element with this id may be of any view class.
   */
  @NonNull
  public final View viewGeneratingMask;

  private AgentChatItemVideoListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChatVideoItem, @NonNull ImageView ivPlay,
      @NonNull ProgressBar progressGenerating, @NonNull TextView tvGeneratingStatus,
      @NonNull View viewGeneratingMask) {
    this.rootView = rootView;
    this.ivChatVideoItem = ivChatVideoItem;
    this.ivPlay = ivPlay;
    this.progressGenerating = progressGenerating;
    this.tvGeneratingStatus = tvGeneratingStatus;
    this.viewGeneratingMask = viewGeneratingMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentChatItemVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentChatItemVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.agent_chat_item_video_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentChatItemVideoListItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error path with the missing id.
    int id;
    missingId: {
      id = R.id.ivChatVideoItem;
      ImageView ivChatVideoItem = ViewBindings.findChildViewById(rootView, id);
      if (ivChatVideoItem == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.progressGenerating;
      ProgressBar progressGenerating = ViewBindings.findChildViewById(rootView, id);
      if (progressGenerating == null) {
        break missingId;
      }

      id = R.id.tvGeneratingStatus;
      TextView tvGeneratingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratingStatus == null) {
        break missingId;
      }

      id = R.id.viewGeneratingMask;
      // This is the last lookup. If it fails, the exception names viewGeneratingMask, because each
      // step assigns id before searching.
      View viewGeneratingMask = ViewBindings.findChildViewById(rootView, id);
      if (viewGeneratingMask == null) {
        break missingId;
      }

      return new AgentChatItemVideoListItemBinding((ConstraintLayout) rootView, ivChatVideoItem,
          ivPlay, progressGenerating, tvGeneratingStatus, viewGeneratingMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
