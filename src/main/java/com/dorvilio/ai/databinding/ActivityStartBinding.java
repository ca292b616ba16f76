/*
 * Binds the start layout: a ConstraintLayout root holding one FrameLayout container and four
 * AppCompatButton views. The inflate overloads build the tree from R.layout.activity_start and
 * pass its root to bind. bind looks up the five ids in order and either builds an instance with
 * all five references or throws for the first one missing. The fields are final and set once, so
 * the binding belongs to that single view tree.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 广告容器
   */
  @NonNull
  public final FrameLayout adContainer;

  /**
   * 初始化按钮
   */
  @NonNull
  public final AppCompatButton buttonInit;

  /**
   * 加载按钮
   */
  @NonNull
  public final AppCompatButton buttonLoad;

  /**
   * 隐私设置按钮
   */
  @NonNull
  public final AppCompatButton buttonPrivacySettings;

  /**
   * 重置按钮
   */
  @NonNull
  public final AppCompatButton buttonReset;

  /**
   * Private: only bind calls it, after every lookup has returned non-null.
   */
  private ActivityStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppCompatButton buttonInit,
      @NonNull AppCompatButton buttonLoad, @NonNull AppCompatButton buttonPrivacySettings,
      @NonNull AppCompatButton buttonReset) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.buttonInit = buttonInit;
    this.buttonLoad = buttonLoad;
    this.buttonPrivacySettings = buttonPrivacySettings;
    this.buttonReset = buttonReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached and the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // Each id is set before its lookup, so a break leaves id naming the absent view. For example,
    // if button_load is missing, ad_container and button_init were found and the message names
    // button_load.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.button_init;
      AppCompatButton buttonInit = ViewBindings.findChildViewById(rootView, id);
      if (buttonInit == null) {
        break missingId;
      }

      id = R.id.button_load;
      AppCompatButton buttonLoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoad == null) {
        break missingId;
      }

      id = R.id.button_privacy_settings;
      AppCompatButton buttonPrivacySettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacySettings == null) {
        break missingId;
      }

      id = R.id.button_reset;
      AppCompatButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type throws ClassCastException here.
      return new ActivityStartBinding((ConstraintLayout) rootView, adContainer, buttonInit,
          buttonLoad, buttonPrivacySettings, buttonReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
