/*
 * Inflates the agent_chat_item_history_header layout and keeps direct references to its
 * FrameLayout root and three child views in final fields, so callers never look them up again.
 * Both inflate overloads end in bind, and bind can also wrap a view tree inflated elsewhere. bind
 * looks up each required child in a fixed order, and the object is built only when all three are
 * present. The first absent id stops binding with a NullPointerException naming that id's
 * resource, and a root that is not a FrameLayout fails the cast with a ClassCastException.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class AgentChatItemHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView tvHint;

  private AgentChatItemHistoryHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressLoading,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.progressLoading = progressLoading;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentChatItemHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes have no parent to resolve against, and
    // false leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentChatItemHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, and attaching is left
    // to addView below. With attachToParent true the parent must be non-null, or addView is called
    // on null.
    View root = inflater.inflate(R.layout.agent_chat_item_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentChatItemHistoryHeaderBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error path with the missing id.
    int id;
    missingId: {
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new AgentChatItemHistoryHeaderBinding((FrameLayout) rootView, layoutContent,
          progressLoading, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
