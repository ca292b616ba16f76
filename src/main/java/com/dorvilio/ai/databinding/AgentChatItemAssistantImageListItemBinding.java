/*
 * Binds the agent_chat_item_assistant_image_list_item layout, a ConstraintLayout whose ten
 * required children are looked up by id and kept as public final fields. The inflate overloads
 * create the view tree and pass its root to bind, which checks each child in declaration order,
 * throws on the first one missing, and otherwise builds the binding. getRoot returns the root for
 * adding to a container.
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

/**
 * No field aliases the root itself, so getRoot is the only way to reach it.
 */
public final class AgentChatItemAssistantImageListItemBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ImageView iconGeneratingStatus;
    @NonNull public final ImageView ivChatImageItem;
    @NonNull public final ImageView ivChatImageItemDownload;
    @NonNull public final ImageView ivChatImageItemExpand;
    /**
     * Declared as plain View, like layoutGeneratingStatus and viewGeneratingMask, so bind accepts
     * any view class under this id and callers get only the View API for it.
     */
    @NonNull public final View ivChatImageItemOperateBackground;
    @NonNull public final View ivChatImageItemOperateBackgroundCenterDivider;
    @NonNull public final View layoutGeneratingStatus;
    @NonNull public final ProgressBar progressGenerating;
    @NonNull public final TextView tvGeneratingStatus;
    @NonNull public final View viewGeneratingMask;

    /**
     * Reached only from bind, which passes views it has already checked for null.
     */
    private AgentChatItemAssistantImageListItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView iconGeneratingStatus, @NonNull ImageView ivChatImageItem,
        @NonNull ImageView ivChatImageItemDownload, @NonNull ImageView ivChatImageItemExpand,
        @NonNull View ivChatImageItemOperateBackground,
        @NonNull View ivChatImageItemOperateBackgroundCenterDivider,
        @NonNull View layoutGeneratingStatus, @NonNull ProgressBar progressGenerating,
        @NonNull TextView tvGeneratingStatus, @NonNull View viewGeneratingMask) {
      this.rootView = rootView;
      this.iconGeneratingStatus = iconGeneratingStatus;
      this.ivChatImageItem = ivChatImageItem;
      this.ivChatImageItemDownload = ivChatImageItemDownload;
      this.ivChatImageItemExpand = ivChatImageItemExpand;
      this.ivChatImageItemOperateBackground = ivChatImageItemOperateBackground;
      this.ivChatImageItemOperateBackgroundCenterDivider = ivChatImageItemOperateBackgroundCenterDivider;
      this.layoutGeneratingStatus = layoutGeneratingStatus;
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
    public static AgentChatItemAssistantImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
      // Uses a null parent and no attachment, so the root gets no layout params from a container
      // and the caller must add the view itself.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AgentChatItemAssistantImageListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // With attachToRoot false the inflater returns the layout root, which bind needs, while the
      // parent still supplies layout params; attaching is done separately below.
      View root = inflater.inflate(R.layout.agent_chat_item_assistant_image_list_item, parent, false);
      // A true flag with a null parent throws NullPointerException at addView.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static AgentChatItemAssistantImageListItemBinding bind(@NonNull View rootView) {
      // A missing child breaks out of the block with its id kept for the error message.
      int id;
      missingId: {
        // First lookup; a missing iconGeneratingStatus stops the method here and the message names
        // it, even if later ids are also missing.
        id = R.id.iconGeneratingStatus;
        // The view's class comes from the assignment's generic type, so a different class under
        // this id throws ClassCastException instead of breaking to the error.
        ImageView iconGeneratingStatus = ViewBindings.findChildViewById(rootView, id);
        if (iconGeneratingStatus == null) {
          break missingId;
        }

        id = R.id.ivChatImageItem;
        ImageView ivChatImageItem = ViewBindings.findChildViewById(rootView, id);
        if (ivChatImageItem == null) {
          break missingId;
        }

        id = R.id.ivChatImageItemDownload;
        ImageView ivChatImageItemDownload = ViewBindings.findChildViewById(rootView, id);
        if (ivChatImageItemDownload == null) {
          break missingId;
        }

        id = R.id.ivChatImageItemExpand;
        ImageView ivChatImageItemExpand = ViewBindings.findChildViewById(rootView, id);
        if (ivChatImageItemExpand == null) {
          break missingId;
        }

        id = R.id.ivChatImageItemOperateBackground;
        View ivChatImageItemOperateBackground = ViewBindings.findChildViewById(rootView, id);
        if (ivChatImageItemOperateBackground == null) {
          break missingId;
        }

        id = R.id.ivChatImageItemOperateBackgroundCenterDivider;
        View ivChatImageItemOperateBackgroundCenterDivider = ViewBindings.findChildViewById(rootView, id);
        if (ivChatImageItemOperateBackgroundCenterDivider == null) {
          break missingId;
        }

        id = R.id.layoutGeneratingStatus;
        View layoutGeneratingStatus = ViewBindings.findChildViewById(rootView, id);
        if (layoutGeneratingStatus == null) {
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
        View viewGeneratingMask = ViewBindings.findChildViewById(rootView, id);
        if (viewGeneratingMask == null) {
          break missingId;
        }

        // The cast succeeds only when the root is a ConstraintLayout; otherwise ClassCastException
        // is thrown after all ten children were found.
        return new AgentChatItemAssistantImageListItemBinding((ConstraintLayout) rootView,
            iconGeneratingStatus, ivChatImageItem, ivChatImageItemDownload, ivChatImageItemExpand,
            ivChatImageItemOperateBackground, ivChatImageItemOperateBackgroundCenterDivider,
            layoutGeneratingStatus, progressGenerating, tvGeneratingStatus, viewGeneratingMask);
      }
      // id still holds the value from the lookup that failed, which getResourceName expands to
      // package:type/entry form for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
