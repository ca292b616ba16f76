/*
 * Inflates agent_chat_item_user_image_list_item and binds its ConstraintLayout root and one
 * ImageView. Both inflate overloads lead into bind, which looks up the single ivChatImageItem id
 * among the root's descendants. If that id is absent, bind throws a NullPointerException carrying
 * the id's resource name. A root of any type other than ConstraintLayout fails the cast when the
 * binding is built.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class AgentChatItemUserImageListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChatImageItem;

  private AgentChatItemUserImageListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChatImageItem) {
    this.rootView = rootView;
    this.ivChatImageItem = ivChatImageItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentChatItemUserImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentChatItemUserImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false; the parent, when given, only shapes the root's layout
    // params. addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.agent_chat_item_user_image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentChatItemUserImageListItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error path with the missing id.
    int id;
    missingId: {
      id = R.id.ivChatImageItem;
      ImageView ivChatImageItem = ViewBindings.findChildViewById(rootView, id);
      if (ivChatImageItem == null) {
        break missingId;
      }

      return new AgentChatItemUserImageListItemBinding((ConstraintLayout) rootView, ivChatImageItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
