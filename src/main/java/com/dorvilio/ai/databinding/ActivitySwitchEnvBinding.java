/*
 * Binds the environment-switch layout, whose LinearLayout root holds copy buttons, two test
 * buttons, a radio group with three RadioButton options, a switch and several text views. inflate
 * builds the tree from R.layout.activity_switch_env and hands its root to bind. bind fetches each
 * required child by id and returns an instance holding all of them, or throws naming the first id
 * it cannot find. Unlike the other fields, container is the root itself, so container and getRoot
 * return the same LinearLayout.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Built only by bind, through the private constructor, so every public field is non-null on any
 * instance.
 */
public final class ActivitySwitchEnvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCopyDeviceId;

  @NonNull
  public final TextView btnCopyFcmToken;

  @NonNull
  public final TextView btnCopyUserId;

  @NonNull
  public final Button btnTestRewardedAd;

  @NonNull
  public final Button btnTestWebView;

  /**
   * Holds the same object as rootView; bind assigns both from the one root view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout layoutFcmToken;

  @NonNull
  public final LinearLayout layoutPacketCapture;

  @NonNull
  public final RadioButton rbDevViva;

  @NonNull
  public final RadioButton rbPreViva;

  @NonNull
  public final RadioButton rbProductViva;

  /**
   * rgEnvironment and the three RadioButton fields are looked up separately, so each button is
   * reachable directly as its own field.
   */
  @NonNull
  public final RadioGroup rgEnvironment;

  @NonNull
  public final Switch switchPacketCapture;

  @NonNull
  public final TextView tvCurrentEnv;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvFcmToken;

  @NonNull
  public final TextView tvFcmTokenLabel;

  @NonNull
  public final TextView tvInterstitialAdDebugInfo;

  @NonNull
  public final TextView tvNativeAdDebugInfo;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final TextView tvUserId;

  /**
   * Takes twenty-two views plus the root and stores them without checks. Argument order must match
   * the field list, because many parameters share the type TextView and a swapped pair would still
   * compile.
   */
  private ActivitySwitchEnvBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCopyDeviceId,
      @NonNull TextView btnCopyFcmToken, @NonNull TextView btnCopyUserId,
      @NonNull Button btnTestRewardedAd, @NonNull Button btnTestWebView,
      @NonNull LinearLayout container, @NonNull AppCompatImageView imgBack,
      @NonNull LinearLayout layoutFcmToken, @NonNull LinearLayout layoutPacketCapture,
      @NonNull RadioButton rbDevViva, @NonNull RadioButton rbPreViva,
      @NonNull RadioButton rbProductViva, @NonNull RadioGroup rgEnvironment,
      @NonNull Switch switchPacketCapture, @NonNull TextView tvCurrentEnv,
      @NonNull TextView tvDeviceId, @NonNull TextView tvFcmToken, @NonNull TextView tvFcmTokenLabel,
      @NonNull TextView tvInterstitialAdDebugInfo, @NonNull TextView tvNativeAdDebugInfo,
      @NonNull AppCompatTextView tvTitle, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.btnCopyDeviceId = btnCopyDeviceId;
    this.btnCopyFcmToken = btnCopyFcmToken;
    this.btnCopyUserId = btnCopyUserId;
    this.btnTestRewardedAd = btnTestRewardedAd;
    this.btnTestWebView = btnTestWebView;
    this.container = container;
    this.imgBack = imgBack;
    this.layoutFcmToken = layoutFcmToken;
    this.layoutPacketCapture = layoutPacketCapture;
    this.rbDevViva = rbDevViva;
    this.rbPreViva = rbPreViva;
    this.rbProductViva = rbProductViva;
    this.rgEnvironment = rgEnvironment;
    this.switchPacketCapture = switchPacketCapture;
    this.tvCurrentEnv = tvCurrentEnv;
    this.tvDeviceId = tvDeviceId;
    this.tvFcmToken = tvFcmToken;
    this.tvFcmTokenLabel = tvFcmTokenLabel;
    this.tvInterstitialAdDebugInfo = tvInterstitialAdDebugInfo;
    this.tvNativeAdDebugInfo = tvNativeAdDebugInfo;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchEnvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens below only when asked, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_switch_env, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a layout missing an id is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Requires a LinearLayout root with all twenty-one child ids below. Lookups follow the field
   * order and stop at the first absent one, so if rbPreViva and tvUserId were both missing, only
   * rbPreViva would be named.
   */
  @NonNull
  public static ActivitySwitchEnvBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.btnCopyDeviceId;
      TextView btnCopyDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyDeviceId == null) {
        break missingId;
      }

      id = R.id.btnCopyFcmToken;
      TextView btnCopyFcmToken = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyFcmToken == null) {
        break missingId;
      }

      id = R.id.btnCopyUserId;
      TextView btnCopyUserId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUserId == null) {
        break missingId;
      }

      id = R.id.btnTestRewardedAd;
      Button btnTestRewardedAd = ViewBindings.findChildViewById(rootView, id);
      if (btnTestRewardedAd == null) {
        break missingId;
      }

      id = R.id.btnTestWebView;
      Button btnTestWebView = ViewBindings.findChildViewById(rootView, id);
      if (btnTestWebView == null) {
        break missingId;
      }

      // container is the root, not a child: findChildViewById searches only the root's children
      // and their descendants, so it would never return the root, and a cast is used instead. A
      // root of another type throws ClassCastException here, before the remaining lookups.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layoutFcmToken;
      LinearLayout layoutFcmToken = ViewBindings.findChildViewById(rootView, id);
      if (layoutFcmToken == null) {
        break missingId;
      }

      id = R.id.layoutPacketCapture;
      LinearLayout layoutPacketCapture = ViewBindings.findChildViewById(rootView, id);
      if (layoutPacketCapture == null) {
        break missingId;
      }

      id = R.id.rbDevViva;
      RadioButton rbDevViva = ViewBindings.findChildViewById(rootView, id);
      if (rbDevViva == null) {
        break missingId;
      }

      id = R.id.rbPreViva;
      RadioButton rbPreViva = ViewBindings.findChildViewById(rootView, id);
      if (rbPreViva == null) {
        break missingId;
      }

      id = R.id.rbProductViva;
      RadioButton rbProductViva = ViewBindings.findChildViewById(rootView, id);
      if (rbProductViva == null) {
        break missingId;
      }

      id = R.id.rgEnvironment;
      // If the id matches a view whose class differs from the declared type, the assignment throws
      // ClassCastException instead of breaking to the missing-view error.
      RadioGroup rgEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (rgEnvironment == null) {
        break missingId;
      }

      id = R.id.switchPacketCapture;
      Switch switchPacketCapture = ViewBindings.findChildViewById(rootView, id);
      if (switchPacketCapture == null) {
        break missingId;
      }

      id = R.id.tvCurrentEnv;
      TextView tvCurrentEnv = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentEnv == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvFcmToken;
      TextView tvFcmToken = ViewBindings.findChildViewById(rootView, id);
      if (tvFcmToken == null) {
        break missingId;
      }

      id = R.id.tvFcmTokenLabel;
      TextView tvFcmTokenLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFcmTokenLabel == null) {
        break missingId;
      }

      id = R.id.tv_interstitial_ad_debug_info;
      TextView tvInterstitialAdDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInterstitialAdDebugInfo == null) {
        break missingId;
      }

      id = R.id.tv_native_ad_debug_info;
      TextView tvNativeAdDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeAdDebugInfo == null) {
        break missingId;
      }

      // Uses the same tv_title id as the settings layout's binding; each binding searches only its
      // own tree, so the shared name does not clash.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; rootView is cast again here, so this
      // instance's container and rootView are the same object.
      return new ActivitySwitchEnvBinding((LinearLayout) rootView, btnCopyDeviceId, btnCopyFcmToken,
          btnCopyUserId, btnTestRewardedAd, btnTestWebView, container, imgBack, layoutFcmToken,
          layoutPacketCapture, rbDevViva, rbPreViva, rbProductViva, rgEnvironment,
          switchPacketCapture, tvCurrentEnv, tvDeviceId, tvFcmToken, tvFcmTokenLabel,
          tvInterstitialAdDebugInfo, tvNativeAdDebugInfo, tvTitle, tvUserId);
    }
    // Builds the message from the full resource name, for example "com.dorvilio.ai:id/tvUserId". It
    // throws NullPointerException even though the cause is a layout mismatch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
