/*
 * Binds the standard video player layout: a RelativeLayout root with a LoadingVideoView, a Media3
 * PlayerView, a thumbnail ImageView, and a play button with its own RelativeLayout. The static
 * inflate methods load the layout and pass the root to bind. bind resolves the five children in
 * the order loading view, play button, play button layout, player view, thumbnail, then builds the
 * binding with final fields. A missing child stops the sequence at once and raises a
 * NullPointerException carrying that child's resource name.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.LoadingVideoView;

public final class VideoplayerLayoutStandardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingVideoView loadingVideoView;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final RelativeLayout playBtnLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView thumb;

  private VideoplayerLayoutStandardBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingVideoView loadingVideoView, @NonNull ImageView playBtn,
      @NonNull RelativeLayout playBtnLayout, @NonNull PlayerView playerView,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.loadingVideoView = loadingVideoView;
    this.playBtn = playBtn;
    this.playBtnLayout = playBtnLayout;
    this.playerView = playerView;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoplayerLayoutStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoplayerLayoutStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.videoplayer_layout_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoplayerLayoutStandardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loading_video_view;
      LoadingVideoView loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.play_btn_layout;
      RelativeLayout playBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (playBtnLayout == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Under this same id, VideoLayoutCoverBinding expects a RelativeLayout, while here the view
      // must be an ImageView. Each binding must therefore get a root inflated from its own layout,
      // or the generic lookup's inferred type fails with a ClassCastException.
      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws a ClassCastException
      // after all five lookups have already succeeded.
      return new VideoplayerLayoutStandardBinding((RelativeLayout) rootView, loadingVideoView,
          playBtn, playBtnLayout, playerView, thumb);
    }
    // Only the first null is reported. For example, if both play_btn and player_view are absent,
    // the message names play_btn, because the block exits before player_view is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
