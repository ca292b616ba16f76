/*
 * Inflates agent_chat_item_text and binds its LinearLayout root, an ImageView, a ProgressBar and a
 * MarkdownTextView into final fields. inflate delegates to bind, which also works on an existing
 * tree. bind looks up ivRetry, progressLoading and tvTextMessage among the root's descendants in
 * that order and throws a NullPointerException naming the first one missing. The root field is the
 * root view itself, reached by a cast instead of a lookup, so root and getRoot() are the same
 * object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.MarkdownTextView;

public final class AgentChatItemTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MarkdownTextView tvTextMessage;

  private AgentChatItemTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRetry,
      @NonNull ProgressBar progressLoading, @NonNull LinearLayout root,
      @NonNull MarkdownTextView tvTextMessage) {
    this.rootView = rootView;
    this.ivRetry = ivRetry;
    this.progressLoading = progressLoading;
    this.root = root;
    this.tvTextMessage = tvTextMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentChatItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentChatItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation against the parent, only for layout params. Attaching happens solely
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.agent_chat_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentChatItemTextBinding bind(@NonNull View rootView) {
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

      // The cast sits between lookups. A root that is not a LinearLayout throws ClassCastException
      // here once ivRetry and progressLoading are found, before tvTextMessage is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvTextMessage;
      MarkdownTextView tvTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTextMessage == null) {
        break missingId;
      }

      return new AgentChatItemTextBinding((LinearLayout) rootView, ivRetry, progressLoading, root,
          tvTextMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
