/*
 * Inflates agent_chat_item_tab_input and gathers its ConstraintLayout root and ten child views
 * into final fields: an EditText, five ImageViews, an AppCompatImageView, a nested
 * ConstraintLayout, an AgentVoiceWaveView and a plain View. Control runs from inflate into bind,
 * or straight into bind for a view tree that already exists. bind resolves the ten ids among the
 * root's descendants in declaration order. At the first absent id it throws a NullPointerException
 * with that id's resource name, and the views found so far are dropped. The field root is not
 * looked up at all: it is the root view itself, so root and getRoot() return the same instance.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.ui.agent.widget.AgentVoiceWaveView;

public final class AgentChatItemTabInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View flCamera;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivVoiceAction;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view with this id must be that
   * class or a subclass, or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivVoiceDelete;

  /**
   * Same object as rootView, exposed under the layout's own root id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText tvInput;

  @NonNull
  public final ConstraintLayout voiceLayout;

  @NonNull
  public final AgentVoiceWaveView voiceWaveView;

  private AgentChatItemTabInputBinding(@NonNull ConstraintLayout rootView, @NonNull View flCamera,
      @NonNull ImageView ivCamera, @NonNull ImageView ivClose, @NonNull ImageView ivMic,
      @NonNull ImageView ivSend, @NonNull ImageView ivVoiceAction,
      @NonNull AppCompatImageView ivVoiceDelete, @NonNull ConstraintLayout root,
      @NonNull EditText tvInput, @NonNull ConstraintLayout voiceLayout,
      @NonNull AgentVoiceWaveView voiceWaveView) {
    this.rootView = rootView;
    this.flCamera = flCamera;
    this.ivCamera = ivCamera;
    this.ivClose = ivClose;
    this.ivMic = ivMic;
    this.ivSend = ivSend;
    this.ivVoiceAction = ivVoiceAction;
    this.ivVoiceDelete = ivVoiceDelete;
    this.root = root;
    this.tvInput = tvInput;
    this.voiceLayout = voiceLayout;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentChatItemTabInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes are not applied and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentChatItemTabInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps a single attach point, the addView below. The parent still
    // shapes the root's layout params, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.agent_chat_item_tab_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentChatItemTabInputBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error path with the missing id.
    int id;
    missingId: {
      id = R.id.flCamera;
      View flCamera = ViewBindings.findChildViewById(rootView, id);
      if (flCamera == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ivVoiceAction;
      ImageView ivVoiceAction = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceAction == null) {
        break missingId;
      }

      id = R.id.ivVoiceDelete;
      AppCompatImageView ivVoiceDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceDelete == null) {
        break missingId;
      }

      // The root needs no lookup because findChildViewById searches below rootView. Because this
      // cast runs before tvInput, a root of another type throws ClassCastException here, before
      // tvInput, voiceLayout or voiceWaveView are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvInput;
      EditText tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      ConstraintLayout voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }

      id = R.id.voiceWaveView;
      AgentVoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      return new AgentChatItemTabInputBinding((ConstraintLayout) rootView, flCamera, ivCamera,
          ivClose, ivMic, ivSend, ivVoiceAction, ivVoiceDelete, root, tvInput, voiceLayout,
          voiceWaveView);
    }
    // id still holds the last id tried, which is the one that failed; getResourceName turns it
    // into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
