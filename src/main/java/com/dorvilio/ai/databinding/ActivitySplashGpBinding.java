/*
 * Binds the splash layout: a FrameLayout root and six children found by ID, among them a
 * LoadingVideoView, the welcome texts and the continue button. Instances come only from bind,
 * reached directly or through either inflate overload, and bind checks all six children before
 * building, so no field is ever null.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.LoadingVideoView;

public final class ActivitySplashGpBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final ImageView ivCoverVideo;

  @NonNull
  public final LoadingVideoView progressBar;

  @NonNull
  public final AppCompatTextView tvWelcomeSubtitle;

  @NonNull
  public final AppCompatTextView tvWelcomeTitle;

  @NonNull
  public final LinearLayout welcomeContent;

  private ActivitySplashGpBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnContinue, @NonNull ImageView ivCoverVideo,
      @NonNull LoadingVideoView progressBar, @NonNull AppCompatTextView tvWelcomeSubtitle,
      @NonNull AppCompatTextView tvWelcomeTitle, @NonNull LinearLayout welcomeContent) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ivCoverVideo = ivCoverVideo;
    this.progressBar = progressBar;
    this.tvWelcomeSubtitle = tvWelcomeSubtitle;
    this.tvWelcomeTitle = tvWelcomeTitle;
    this.welcomeContent = welcomeContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashGpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then calls addView itself, so the parent must be non-null
   * whenever attachToParent is true; a null parent with false gives a root without parent layout
   * parameters.
   */
  @NonNull
  public static ActivitySplashGpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash_gp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashGpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup leaves the block early with id set to that view's ID; for example, a
    // layout without iv_cover_video fails at that step even though btnContinue was found, and the
    // message names iv_cover_video.
    missingId: {
      id = R.id.btnContinue;
      AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iv_cover_video;
      ImageView ivCoverVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverVideo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LoadingVideoView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvWelcomeSubtitle;
      AppCompatTextView tvWelcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeSubtitle == null) {
        break missingId;
      }

      id = R.id.tvWelcomeTitle;
      AppCompatTextView tvWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.welcomeContent;
      LinearLayout welcomeContent = ViewBindings.findChildViewById(rootView, id);
      if (welcomeContent == null) {
        break missingId;
      }

      // The root cast happens only after all six children are found, so a root that is not a
      // FrameLayout gives a ClassCastException instead of the missing-view message.
      return new ActivitySplashGpBinding((FrameLayout) rootView, btnContinue, ivCoverVideo,
          progressBar, tvWelcomeSubtitle, tvWelcomeTitle, welcomeContent);
    }
    // The resource name of the last ID tried goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
