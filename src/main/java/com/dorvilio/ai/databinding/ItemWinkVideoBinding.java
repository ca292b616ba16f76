/*
 * Binds the item_wink_video layout, a LinearLayout root holding an ad container, user row, video
 * image, title and view and like counters, to typed fields so callers need no repeated
 * findViewById calls. Callers either call inflate, which builds the view tree and hands it to
 * bind, or call bind directly on a tree that is already inflated. bind resolves each of the
 * fifteen child views in a fixed order and stops at the first one that is absent, raising an error
 * that names it. Only when all fifteen resolve does it construct the binding, whose fields are all
 * final.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.OvalImageView;

/**
 * The constructor is private, so instances come only through inflate or bind, and both guarantee
 * that every public field was found before the object exists.
 */
public final class ItemWinkVideoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adFragment;

  @NonNull
  public final ConstraintLayout clUserGroup;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final AppCompatImageView flagVideo;

  /**
   * A ConstraintLayout Group holds no views of its own; setting its visibility changes the
   * visibility of every view it references together.
   */
  @NonNull
  public final Group groupViewCount;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final SimpleDraweeView imgUserAvator;

  @NonNull
  public final OvalImageView imgVideo;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AppCompatTextView tvVideoLikeCount;

  @NonNull
  public final AppCompatTextView tvVideoTitle;

  @NonNull
  public final AppCompatTextView tvVideoViewCount;

  /**
   * Like groupViewCount, this Group toggles the visibility of the views it references as a set
   * rather than one at a time.
   */
  @NonNull
  public final Group userGroup;

  /**
   * Only bind calls this, after it has checked every argument for null.
   */
  private ItemWinkVideoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adFragment,
      @NonNull ConstraintLayout clUserGroup, @NonNull ConstraintLayout constraintLayout,
      @NonNull CornerImageView cornerImageView, @NonNull AppCompatImageView flagVideo,
      @NonNull Group groupViewCount, @NonNull AppCompatImageView imgLike,
      @NonNull SimpleDraweeView imgUserAvator, @NonNull OvalImageView imgVideo,
      @NonNull ImageView imgView, @NonNull AppCompatTextView tvUserName,
      @NonNull AppCompatTextView tvVideoLikeCount, @NonNull AppCompatTextView tvVideoTitle,
      @NonNull AppCompatTextView tvVideoViewCount, @NonNull Group userGroup) {
    this.rootView = rootView;
    this.adFragment = adFragment;
    this.clUserGroup = clUserGroup;
    this.constraintLayout = constraintLayout;
    this.cornerImageView = cornerImageView;
    this.flagVideo = flagVideo;
    this.groupViewCount = groupViewCount;
    this.imgLike = imgLike;
    this.imgUserAvator = imgUserAvator;
    this.imgVideo = imgVideo;
    this.imgView = imgView;
    this.tvUserName = tvUserName;
    this.tvVideoLikeCount = tvVideoLikeCount;
    this.tvVideoTitle = tvVideoTitle;
    this.tvVideoViewCount = tvVideoViewCount;
    this.userGroup = userGroup;
  }

  /**
   * Returns the top view of the layout, the same object on every call; this is what a caller adds
   * to a container or list.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root's layout_ attributes from the XML are dropped, because there
   * is no parent to turn them into layout params.
   */
  @NonNull
  public static ItemWinkVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWinkVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so the root receives params built by parent
    // from the XML while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.item_wink_video, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child view is missing the exception comes once the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemWinkVideoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its id in id before searching, so a break leaves id naming
    // exactly the view not found and control drops to the throw below. The lookup order decides
    // which missing view is reported: if both img_like and tv_user_name are absent, img_like is
    // named because it is searched first.
    missingId: {
      id = R.id.ad_fragment;
      FrameLayout adFragment = ViewBindings.findChildViewById(rootView, id);
      if (adFragment == null) {
        break missingId;
      }

      id = R.id.cl_user_group;
      ConstraintLayout clUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (clUserGroup == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.flag_video;
      AppCompatImageView flagVideo = ViewBindings.findChildViewById(rootView, id);
      if (flagVideo == null) {
        break missingId;
      }

      id = R.id.group_view_count;
      Group groupViewCount = ViewBindings.findChildViewById(rootView, id);
      if (groupViewCount == null) {
        break missingId;
      }

      id = R.id.img_like;
      AppCompatImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.img_user_avator;
      SimpleDraweeView imgUserAvator = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvator == null) {
        break missingId;
      }

      id = R.id.img_video;
      OvalImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.img_view;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_video_like_count;
      AppCompatTextView tvVideoLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      AppCompatTextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_view_count;
      AppCompatTextView tvVideoViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoViewCount == null) {
        break missingId;
      }

      id = R.id.user_group;
      Group userGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGroup == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if bind is given a tree whose
      // top view is of another type.
      return new ItemWinkVideoBinding((LinearLayout) rootView, adFragment, clUserGroup,
          constraintLayout, cornerImageView, flagVideo, groupViewCount, imgLike, imgUserAvator,
          imgVideo, imgView, tvUserName, tvVideoLikeCount, tvVideoTitle, tvVideoViewCount,
          userGroup);
    }
    // Resolves the id to its full resource name, for example "com.dorvilio.ai:id/img_like", so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with a descriptive message, instead of leaving a field null, keeps the @NonNull
    // promise on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
