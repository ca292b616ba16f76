/*
 * Holds direct references to the views of the item_history_play layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required child by id, stops at the first one not found and throws, and
 * otherwise passes every view to the private constructor. The root must be a ConstraintLayout. It
 * is stored both as the value getRoot returns and as the public container field, so both name the
 * same object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.LoadingVideoView;

/**
 * Instances come only from inflate or bind because the constructor is private. Every public field
 * is final and holds a non-null view once built.
 */
public final class ItemHistoryPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * This is the same object as rootView, because bind casts the root and passes it for both
   * arguments. Changes made through container therefore also affect the view returned by
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final AppCompatImageView imgVideoFlag;

  @NonNull
  public final AppCompatImageView imgVolume;

  @NonNull
  public final AppCompatImageView ivJumpPromtDetail;

  @NonNull
  public final LinearLayout ivWinkTag;

  @NonNull
  public final LinearLayout llUploadImagesContainer;

  @NonNull
  public final LinearLayout llUploadImagesPrompt;

  @NonNull
  public final LoadingVideoView loadingVideoView;

  @NonNull
  public final ConstraintLayout menuConstraintLayout;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatTextView tvTemplateName;

  @NonNull
  public final AppCompatTextView tvUploadPrompt;

  /**
   * Only stores references. All null checks have already run in bind, so each argument is known to
   * exist when this runs.
   */
  private ItemHistoryPlayBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout contentContainer,
      @NonNull CornerImageView cornerImageView, @NonNull AppCompatImageView imgVideoFlag,
      @NonNull AppCompatImageView imgVolume, @NonNull AppCompatImageView ivJumpPromtDetail,
      @NonNull LinearLayout ivWinkTag, @NonNull LinearLayout llUploadImagesContainer,
      @NonNull LinearLayout llUploadImagesPrompt, @NonNull LoadingVideoView loadingVideoView,
      @NonNull ConstraintLayout menuConstraintLayout, @NonNull AppCompatImageView thumb,
      @NonNull AppCompatTextView tvTemplateName, @NonNull AppCompatTextView tvUploadPrompt) {
    this.rootView = rootView;
    this.bg = bg;
    this.container = container;
    this.contentContainer = contentContainer;
    this.cornerImageView = cornerImageView;
    this.imgVideoFlag = imgVideoFlag;
    this.imgVolume = imgVolume;
    this.ivJumpPromtDetail = ivJumpPromtDetail;
    this.ivWinkTag = ivWinkTag;
    this.llUploadImagesContainer = llUploadImagesContainer;
    this.llUploadImagesPrompt = llUploadImagesPrompt;
    this.loadingVideoView = loadingVideoView;
    this.menuConstraintLayout = menuConstraintLayout;
    this.thumb = thumb;
    this.tvTemplateName = tvTemplateName;
    this.tvUploadPrompt = tvUploadPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not turned into layout
    // parameters for any container, and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for that parent type.
    // Attaching is always false here and is done by the addView call below instead. A true
    // attachToParent therefore needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_history_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a break leaves this block, id still
    // names the view that was not found. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.bg;
      // findChildViewById searches beneath rootView. A null result means the inflated layout has
      // no view with that id.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      // There is no lookup here because the root itself serves as the container. The cast throws
      // ClassCastException if bind is handed a root of any other type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.img_video_flag;
      AppCompatImageView imgVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoFlag == null) {
        break missingId;
      }

      id = R.id.img_volume;
      AppCompatImageView imgVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgVolume == null) {
        break missingId;
      }

      id = R.id.iv_jump_promt_detail;
      AppCompatImageView ivJumpPromtDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivJumpPromtDetail == null) {
        break missingId;
      }

      id = R.id.iv_wink_tag;
      LinearLayout ivWinkTag = ViewBindings.findChildViewById(rootView, id);
      if (ivWinkTag == null) {
        break missingId;
      }

      id = R.id.ll_upload_images_container;
      LinearLayout llUploadImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImagesContainer == null) {
        break missingId;
      }

      id = R.id.ll_upload_images_prompt;
      LinearLayout llUploadImagesPrompt = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImagesPrompt == null) {
        break missingId;
      }

      id = R.id.loading_video_view;
      LoadingVideoView loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.menu_constraintLayout;
      ConstraintLayout menuConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuConstraintLayout == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv_template_name;
      AppCompatTextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.tv_upload_prompt;
      AppCompatTextView tvUploadPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadPrompt == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The second cast of rootView yields the
      // same object already passed as container.
      return new ItemHistoryPlayBinding((ConstraintLayout) rootView, bg, container,
          contentContainer, cornerImageView, imgVideoFlag, imgVolume, ivJumpPromtDetail,
          ivWinkTag, llUploadImagesContainer, llUploadImagesPrompt, loadingVideoView,
          menuConstraintLayout, thumb, tvTemplateName, tvUploadPrompt);
    }
    // Converts the numeric id into its full resource name so the error names the missing view
    // instead of showing a number. The failure surfaces as an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
