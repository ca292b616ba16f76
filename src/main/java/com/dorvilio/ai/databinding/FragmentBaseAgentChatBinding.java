/*
 * Builds final, typed references to the views of the fragment_base_agent_chat layout: thirteen
 * plain views plus two included sub-layouts, each held as its own binding object rather than as a
 * raw view. Callers get an instance from either inflate overload, or from bind on an existing
 * tree. bind checks each id in a fixed order and stops at the first missing one with a
 * NullPointerException that names it. So a returned instance holds every looked-up view, and
 * getRoot hands back the root cast to ConstraintLayout.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.EmptyStateView;

public final class FragmentBaseAgentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the sub-layout included with id bottomInputLayout, not the included view
   * itself; that view's children are reached through this object.
   */
  @NonNull
  public final AgentChatItemTabInputBinding bottomInputLayout;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivScrollToBottom;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final LinearLayout layoutSaveTips;

  @NonNull
  public final FrameLayout refreshLayout;

  @NonNull
  public final RecyclerView rvAgentChat;

  @NonNull
  public final RecyclerView rvSelectedMedias;

  @NonNull
  public final LinearLayout topEndBackground;

  @NonNull
  public final ImageView topEndIcon;

  @NonNull
  public final TextView topEndText;

  @NonNull
  public final ImageView topStartIcon;

  @NonNull
  public final TextView topStartText;

  /**
   * Like bottomInputLayout, this is the binding of an included sub-layout built from the view
   * found under id topVideoTipLayout.
   */
  @NonNull
  public final AgentChatItemEmptyVideoBinding topVideoTipLayout;

  @NonNull
  public final TextView tvSaved;

  @NonNull
  public static FragmentBaseAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseAgentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_base_agent_chat, parent, false);
    // The root is added before bind runs, so if a required view is missing it is already inside
    // parent when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentBaseAgentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgentChatItemTabInputBinding bottomInputLayout, @NonNull ImageView ivCheck,
      @NonNull ImageView ivScrollToBottom, @NonNull EmptyStateView layoutError,
      @NonNull LinearLayout layoutSaveTips, @NonNull FrameLayout refreshLayout,
      @NonNull RecyclerView rvAgentChat, @NonNull RecyclerView rvSelectedMedias,
      @NonNull LinearLayout topEndBackground, @NonNull ImageView topEndIcon,
      @NonNull TextView topEndText, @NonNull ImageView topStartIcon,
      @NonNull TextView topStartText, @NonNull AgentChatItemEmptyVideoBinding topVideoTipLayout,
      @NonNull TextView tvSaved) {
    this.rootView = rootView;
    this.bottomInputLayout = bottomInputLayout;
    this.ivCheck = ivCheck;
    this.ivScrollToBottom = ivScrollToBottom;
    this.layoutError = layoutError;
    this.layoutSaveTips = layoutSaveTips;
    this.refreshLayout = refreshLayout;
    this.rvAgentChat = rvAgentChat;
    this.rvSelectedMedias = rvSelectedMedias;
    this.topEndBackground = topEndBackground;
    this.topEndIcon = topEndIcon;
    this.topEndText = topEndText;
    this.topStartIcon = topStartIcon;
    this.topStartText = topStartText;
    this.topVideoTipLayout = topVideoTipLayout;
    this.tvSaved = tvSaved;
  }

  @NonNull
  public static FragmentBaseAgentChatBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so when a lookup breaks out of the labelled block it
    // still holds the id that failed, and the code after the block reports exactly that one.
    int id;
    missingId: {
      id = R.id.bottomInputLayout;
      // An included layout is first found as a plain View and null-checked; only a found view is
      // passed to the nested binding's bind.
      View bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }
      // The binding_ prefix keeps this wrapped binding apart from the raw view local above, and
      // the wrapped one is what the constructor receives.
      AgentChatItemTabInputBinding binding_bottomInputLayout = AgentChatItemTabInputBinding.bind(bottomInputLayout);

      // Lookups run in alphabetical order of the field names, not in layout order: if both ivCheck
      // and tvSaved are missing, the message names ivCheck.
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivScrollToBottom;
      ImageView ivScrollToBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollToBottom == null) {
        break missingId;
      }

      id = R.id.layoutError;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layoutSaveTips;
      LinearLayout layoutSaveTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveTips == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      FrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvAgentChat;
      RecyclerView rvAgentChat = ViewBindings.findChildViewById(rootView, id);
      if (rvAgentChat == null) {
        break missingId;
      }

      id = R.id.rvSelectedMedias;
      RecyclerView rvSelectedMedias = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedMedias == null) {
        break missingId;
      }

      id = R.id.topEndBackground;
      LinearLayout topEndBackground = ViewBindings.findChildViewById(rootView, id);
      if (topEndBackground == null) {
        break missingId;
      }

      id = R.id.topEndIcon;
      ImageView topEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (topEndIcon == null) {
        break missingId;
      }

      id = R.id.topEndText;
      TextView topEndText = ViewBindings.findChildViewById(rootView, id);
      if (topEndText == null) {
        break missingId;
      }

      id = R.id.topStartIcon;
      ImageView topStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (topStartIcon == null) {
        break missingId;
      }

      id = R.id.topStartText;
      TextView topStartText = ViewBindings.findChildViewById(rootView, id);
      if (topStartText == null) {
        break missingId;
      }

      id = R.id.topVideoTipLayout;
      View topVideoTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (topVideoTipLayout == null) {
        break missingId;
      }
      AgentChatItemEmptyVideoBinding binding_topVideoTipLayout = AgentChatItemEmptyVideoBinding.bind(topVideoTipLayout);

      id = R.id.tvSaved;
      TextView tvSaved = ViewBindings.findChildViewById(rootView, id);
      if (tvSaved == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new FragmentBaseAgentChatBinding((ConstraintLayout) rootView, binding_bottomInputLayout,
          ivCheck, ivScrollToBottom, layoutError, layoutSaveTips, refreshLayout, rvAgentChat,
          rvSelectedMedias, topEndBackground, topEndIcon, topEndText, topStartIcon, topStartText,
          binding_topVideoTipLayout, tvSaved);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
