/*
 * Wraps the agent_chat_item_empty layout, whose LinearLayout root is the only view it exposes;
 * inflate creates the tree and bind casts the root without looking up any child.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvilio.ai.R;

public final class AgentChatItemEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private AgentChatItemEmptyBinding(@NonNull LinearLayout rootView) {
      this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AgentChatItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AgentChatItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.agent_chat_item_empty, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static AgentChatItemEmptyBinding bind(@NonNull View rootView) {
      // With no children to look up, this explicit check is the only guard, giving
      // NullPointerException with the message rootView before the cast.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // Any root that is not a LinearLayout throws ClassCastException here.
      return new AgentChatItemEmptyBinding((LinearLayout) rootView);
    }
}
