/*
 * Binds the item_play_history_video layout to typed references, so callers reach its nineteen
 * child views without repeated findViewById calls. Both inflate overloads build the view tree and
 * hand it to bind. bind looks up each child id in a fixed order and passes them with the root to
 * the private constructor only when all are present. The object holds nothing but these final
 * references. An absent child ends binding with a NullPointerException that names that child's
 * resource.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.LoadingVideoView;

public final class ItemPlayHistoryVideoBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgBottomPan;

  @NonNull
  public final View bgDownload;

  @NonNull
  public final View bgReEdit;

  @NonNull
  public final CornerImageView cornerImageView;

  /**
   * A ConstraintLayout Group is a helper, not a drawn view. Setting its visibility applies to
   * every view it references, so several views can be shown or hidden in one call.
   */
  @NonNull
  public final Group groupReEdit;

  /**
   * Also a Group helper, so its visibility is likewise carried over to each view it references.
   */
  @NonNull
  public final Group groupWatermark;

  @NonNull
  public final AppCompatImageView icWatermark;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivReEdit;

  @NonNull
  public final FrameLayout ivWatermarkClose;

  @NonNull
  public final LinearLayout layoutWinkName;

  @NonNull
  public final LoadingVideoView loadingView;

  /**
   * Media3 PlayerView shows whatever Player is attached to it; binding only finds this view and
   * attaches no player.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatImageView thumbBg;

  @NonNull
  public final AppCompatTextView tvDownload;

  @NonNull
  public final AppCompatTextView tvReEdit;

  @NonNull
  public final AppCompatTextView tvWinkName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores the arguments and does nothing else.
   */
  private ItemPlayHistoryVideoBinding(@NonNull ConstraintLayout rootView, @NonNull View bgBottomPan,
      @NonNull View bgDownload, @NonNull View bgReEdit, @NonNull CornerImageView cornerImageView,
      @NonNull Group groupReEdit, @NonNull Group groupWatermark,
      @NonNull AppCompatImageView icWatermark, @NonNull AppCompatImageView ivDownload,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatImageView ivReEdit,
      @NonNull FrameLayout ivWatermarkClose, @NonNull LinearLayout layoutWinkName,
      @NonNull LoadingVideoView loadingView, @NonNull PlayerView playerView,
      @NonNull AppCompatImageView thumb, @NonNull AppCompatImageView thumbBg,
      @NonNull AppCompatTextView tvDownload, @NonNull AppCompatTextView tvReEdit,
      @NonNull AppCompatTextView tvWinkName) {
    this.rootView = rootView;
    this.bgBottomPan = bgBottomPan;
    this.bgDownload = bgDownload;
    this.bgReEdit = bgReEdit;
    this.cornerImageView = cornerImageView;
    this.groupReEdit = groupReEdit;
    this.groupWatermark = groupWatermark;
    this.icWatermark = icWatermark;
    this.ivDownload = ivDownload;
    this.ivPlay = ivPlay;
    this.ivReEdit = ivReEdit;
    this.ivWatermarkClose = ivWatermarkClose;
    this.layoutWinkName = layoutWinkName;
    this.loadingView = loadingView;
    this.playerView = playerView;
    this.thumb = thumb;
    this.thumbBg = thumbBg;
    this.tvDownload = tvDownload;
    this.tvReEdit = tvReEdit;
    this.tvWinkName = tvWinkName;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so the view and this binding always
   * refer to one tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's
   * layout_width and layout_height from the XML are dropped.
   */
  @NonNull
  public static ItemPlayHistoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayHistoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params of parent's
    // type for the root. Attaching is left to the check below.
    View root = inflater.inflate(R.layout.item_play_history_video, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ItemPlayHistoryVideoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order. For example, if both bg_download and thumb are absent, id holds
    // bg_download when the first break fires, so only that name is reported.
    missingId: {
      id = R.id.bg_bottom_pan;
      View bgBottomPan = ViewBindings.findChildViewById(rootView, id);
      if (bgBottomPan == null) {
        break missingId;
      }

      id = R.id.bg_download;
      View bgDownload = ViewBindings.findChildViewById(rootView, id);
      if (bgDownload == null) {
        break missingId;
      }

      id = R.id.bg_re_edit;
      View bgReEdit = ViewBindings.findChildViewById(rootView, id);
      if (bgReEdit == null) {
        break missingId;
      }

      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.group_re_edit;
      Group groupReEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupReEdit == null) {
        break missingId;
      }

      id = R.id.group_watermark;
      Group groupWatermark = ViewBindings.findChildViewById(rootView, id);
      if (groupWatermark == null) {
        break missingId;
      }

      id = R.id.ic_watermark;
      AppCompatImageView icWatermark = ViewBindings.findChildViewById(rootView, id);
      if (icWatermark == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_re_edit;
      AppCompatImageView ivReEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivReEdit == null) {
        break missingId;
      }

      id = R.id.iv_watermark_close;
      FrameLayout ivWatermarkClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermarkClose == null) {
        break missingId;
      }

      id = R.id.layout_wink_name;
      LinearLayout layoutWinkName = ViewBindings.findChildViewById(rootView, id);
      if (layoutWinkName == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingVideoView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumb_bg;
      AppCompatImageView thumbBg = ViewBindings.findChildViewById(rootView, id);
      if (thumbBg == null) {
        break missingId;
      }

      id = R.id.tv_download;
      AppCompatTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_re_edit;
      AppCompatTextView tvReEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvReEdit == null) {
        break missingId;
      }

      id = R.id.tv_wink_name;
      AppCompatTextView tvWinkName = ViewBindings.findChildViewById(rootView, id);
      if (tvWinkName == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout. Any other root type fails here
      // with ClassCastException, even though every child was found.
      return new ItemPlayHistoryVideoBinding((ConstraintLayout) rootView, bgBottomPan, bgDownload,
          bgReEdit, cornerImageView, groupReEdit, groupWatermark, icWatermark, ivDownload, ivPlay,
          ivReEdit, ivWatermarkClose, layoutWinkName, loadingView, playerView, thumb, thumbBg,
          tvDownload, tvReEdit, tvWinkName);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
