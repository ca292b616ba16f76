/*
 * Inflates hd_videoplayer_layout_standard and binds its ConstraintLayout root to four children:
 * two AppCompatImageViews, a Media3 PlayerView and a GradientTextView. Both inflate overloads end
 * in bind. bind looks up the ids in order and throws, naming the first one it cannot find, so a
 * returned binding never holds a null.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.GradientTextView;

public final class HdVideoplayerLayoutStandardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgVolume;

  @NonNull
  public final AppCompatImageView playBtn;

  /**
   * This is the Media3 UI view. The binding only holds the reference and attaches no player to it.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * Declared as GradientTextView, so any other view under this id makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final GradientTextView textProgressBar;

  @NonNull
  public static HdVideoplayerLayoutStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdVideoplayerLayoutStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching happens through addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hd_videoplayer_layout_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private HdVideoplayerLayoutStandardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgVolume, @NonNull AppCompatImageView playBtn,
      @NonNull PlayerView playerView, @NonNull GradientTextView textProgressBar) {
    this.rootView = rootView;
    this.imgVolume = imgVolume;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.textProgressBar = textProgressBar;
  }

  @NonNull
  public static HdVideoplayerLayoutStandardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup reports the missing view.
    int id;
    // A break jumps straight to the throw, so later views are never checked once one is missing.
    missingId: {
      id = R.id.img_volume;
      AppCompatImageView imgVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgVolume == null) {
        break missingId;
      }

      id = R.id.play_btn;
      AppCompatImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.text_progress_bar;
      GradientTextView textProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (textProgressBar == null) {
        break missingId;
      }

      // The two AppCompatImageView arguments share a type, so swapping them compiles but misbinds
      // them. The cast requires the root to be a ConstraintLayout.
      return new HdVideoplayerLayoutStandardBinding((ConstraintLayout) rootView, imgVolume, playBtn,
          playerView, textProgressBar);
    }
    // The message carries the full resource name of whichever id was being checked when the break
    // happened, for example one ending in id/player_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
