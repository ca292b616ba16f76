/*
 * Holds typed references to the views of the dialog_sheet_setting layout: a RecyclerView, two
 * MaterialButtons, and ConstraintLayout, image, text and plain View children. inflate produces the
 * root and passes it to bind. bind resolves sixteen child ids under the root and also stores the
 * root itself a second time, as constraintLayoutView. Only bind reaches the private constructor,
 * so a returned binding has every field set. A missing id makes bind throw with that id's resource
 * name instead of returning.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvilio.ai.R;

public final class DialogSheetSettingBinding implements ViewBinding {
  /**
   * The top view passed to bind, exposed through getRoot; it is the same object as
   * constraintLayoutView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomSheetMenu;

  @NonNull
  public final MaterialButton btnEditVideo;

  @NonNull
  public final MaterialButton btnRemix;

  /**
   * Refers to the root view itself, not a separate child, so it and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutView;

  @NonNull
  public final ConstraintLayout copyPromptConstraintLayout;

  @NonNull
  public final ConstraintLayout deleteConstraintLayout;

  @NonNull
  public final ConstraintLayout downloadConstraintLayout;

  @NonNull
  public final AppCompatImageView imgCopyPrompt;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgDownload;

  /**
   * Typed as plain View, like lineDownload, so only base View methods are available without a
   * cast.
   */
  @NonNull
  public final View lineCopyPrompt;

  @NonNull
  public final View lineDownload;

  @NonNull
  public final ConstraintLayout menuConstraintLayout;

  @NonNull
  public final AppCompatTextView textCopyPrompt;

  @NonNull
  public final AppCompatTextView textDelete;

  @NonNull
  public final AppCompatTextView textDownload;

  @NonNull
  public final AppCompatTextView textShare;

  /**
   * Private, so instances come only from bind, which has already ensured no argument is null; the
   * constructor itself stores references without checks.
   */
  private DialogSheetSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomSheetMenu, @NonNull MaterialButton btnEditVideo,
      @NonNull MaterialButton btnRemix, @NonNull ConstraintLayout constraintLayoutView,
      @NonNull ConstraintLayout copyPromptConstraintLayout,
      @NonNull ConstraintLayout deleteConstraintLayout,
      @NonNull ConstraintLayout downloadConstraintLayout, @NonNull AppCompatImageView imgCopyPrompt,
      @NonNull AppCompatImageView imgDelete, @NonNull AppCompatImageView imgDownload,
      @NonNull View lineCopyPrompt, @NonNull View lineDownload,
      @NonNull ConstraintLayout menuConstraintLayout, @NonNull AppCompatTextView textCopyPrompt,
      @NonNull AppCompatTextView textDelete, @NonNull AppCompatTextView textDownload,
      @NonNull AppCompatTextView textShare) {
    this.rootView = rootView;
    this.bottomSheetMenu = bottomSheetMenu;
    this.btnEditVideo = btnEditVideo;
    this.btnRemix = btnRemix;
    this.constraintLayoutView = constraintLayoutView;
    this.copyPromptConstraintLayout = copyPromptConstraintLayout;
    this.deleteConstraintLayout = deleteConstraintLayout;
    this.downloadConstraintLayout = downloadConstraintLayout;
    this.imgCopyPrompt = imgCopyPrompt;
    this.imgDelete = imgDelete;
    this.imgDownload = imgDownload;
    this.lineCopyPrompt = lineCopyPrompt;
    this.lineDownload = lineDownload;
    this.menuConstraintLayout = menuConstraintLayout;
    this.textCopyPrompt = textCopyPrompt;
    this.textDelete = textDelete;
    this.textDownload = textDownload;
    this.textShare = textShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to attach the returned root.
   */
  @NonNull
  public static DialogSheetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here; parent only supplies layout params. attachToParent true
   * needs a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static DialogSheetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sheet_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first sets id, so a break leaves id on the view that was missing; if several are
   * missing, the first one in this order is reported. A view of the wrong class under an id fails
   * with ClassCastException at the assignment rather than a null.
   */
  @NonNull
  public static DialogSheetSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSheetMenu;
      RecyclerView bottomSheetMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMenu == null) {
        break missingId;
      }

      id = R.id.btn_edit_video;
      MaterialButton btnEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditVideo == null) {
        break missingId;
      }

      id = R.id.btn_remix;
      MaterialButton btnRemix = ViewBindings.findChildViewById(rootView, id);
      if (btnRemix == null) {
        break missingId;
      }

      // Not looked up: the root is cast directly, so no null check is needed. A root that is not a
      // ConstraintLayout throws ClassCastException here, but only once the first three lookups
      // have passed.
      ConstraintLayout constraintLayoutView = (ConstraintLayout) rootView;

      id = R.id.copy_prompt_constraintLayout;
      ConstraintLayout copyPromptConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyPromptConstraintLayout == null) {
        break missingId;
      }

      id = R.id.delete_constraintLayout;
      ConstraintLayout deleteConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteConstraintLayout == null) {
        break missingId;
      }

      id = R.id.download_constraintLayout;
      ConstraintLayout downloadConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadConstraintLayout == null) {
        break missingId;
      }

      id = R.id.img_copy_prompt;
      AppCompatImageView imgCopyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (imgCopyPrompt == null) {
        break missingId;
      }

      id = R.id.img_delete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_download;
      AppCompatImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.line_copy_prompt;
      View lineCopyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (lineCopyPrompt == null) {
        break missingId;
      }

      id = R.id.line_download;
      View lineDownload = ViewBindings.findChildViewById(rootView, id);
      if (lineDownload == null) {
        break missingId;
      }

      id = R.id.menuConstraintLayout;
      ConstraintLayout menuConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuConstraintLayout == null) {
        break missingId;
      }

      id = R.id.text_copy_prompt;
      AppCompatTextView textCopyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (textCopyPrompt == null) {
        break missingId;
      }

      id = R.id.text_delete;
      AppCompatTextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.text_download;
      AppCompatTextView textDownload = ViewBindings.findChildViewById(rootView, id);
      if (textDownload == null) {
        break missingId;
      }

      id = R.id.text_share;
      AppCompatTextView textShare = ViewBindings.findChildViewById(rootView, id);
      if (textShare == null) {
        break missingId;
      }

      // This cast repeats the one for constraintLayoutView, so the rootView field and
      // constraintLayoutView end up holding the same object.
      return new DialogSheetSettingBinding((ConstraintLayout) rootView, bottomSheetMenu,
          btnEditVideo, btnRemix, constraintLayoutView, copyPromptConstraintLayout,
          deleteConstraintLayout, downloadConstraintLayout, imgCopyPrompt, imgDelete, imgDownload,
          lineCopyPrompt, lineDownload, menuConstraintLayout, textCopyPrompt, textDelete,
          textDownload, textShare);
    }
    // Reached only after a break. getResourceName renders id in package:type/entry form; for
    // example, a missing btn_remix view gives a message ending in id/btn_remix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
