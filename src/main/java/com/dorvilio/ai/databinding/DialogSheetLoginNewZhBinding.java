/*
 * Binds the dialog_sheet_login_new_zh layout to thirteen final, typed fields, including a phone
 * input, a terms checkbox image with its FrameLayout, and a LinearLayout around the terms links.
 * An inflate overload builds the tree and calls bind. bind finds each child by id in a fixed order
 * and either returns a new instance from the private constructor or throws NullPointerException,
 * naming the first missing id. Every field must resolve, so the layout may not drop any of these
 * views without bind failing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.LoadingVideoView;

public final class DialogSheetLoginNewZhBinding implements ViewBinding {
  /**
   * Private root, handed out only by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final AppCompatEditText editPhone;

  /**
   * Looked up by the camelCase id flCheckbox, as are llyTermsUse and progressBar. The remaining
   * ids in this class use snake_case, so each lookup must match the layout's spelling exactly.
   */
  @NonNull
  public final FrameLayout flCheckbox;

  /**
   * A ConstraintLayout Group is a helper view, yet it is required here like any visible child.
   */
  @NonNull
  public final Group groupLoginContent;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgLoginAnimation;

  @NonNull
  public final AppCompatImageView imgTermsCheckbox;

  @NonNull
  public final LinearLayout llyTermsUse;

  @NonNull
  public final LoadingVideoView progressBar;

  @NonNull
  public final AppCompatTextView textLoginTitle;

  /**
   * Plain View type, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View viewDimOverlay;

  @NonNull
  public final AppCompatTextView vivaPrivacyPolicy;

  @NonNull
  public final AppCompatTextView vivaTermsOfUse;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private DialogSheetLoginNewZhBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnContinue, @NonNull AppCompatEditText editPhone,
      @NonNull FrameLayout flCheckbox, @NonNull Group groupLoginContent,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgLoginAnimation,
      @NonNull AppCompatImageView imgTermsCheckbox, @NonNull LinearLayout llyTermsUse,
      @NonNull LoadingVideoView progressBar, @NonNull AppCompatTextView textLoginTitle,
      @NonNull View viewDimOverlay, @NonNull AppCompatTextView vivaPrivacyPolicy,
      @NonNull AppCompatTextView vivaTermsOfUse) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.editPhone = editPhone;
    this.flCheckbox = flCheckbox;
    this.groupLoginContent = groupLoginContent;
    this.imgClose = imgClose;
    this.imgLoginAnimation = imgLoginAnimation;
    this.imgTermsCheckbox = imgTermsCheckbox;
    this.llyTermsUse = llyTermsUse;
    this.progressBar = progressBar;
    this.textLoginTitle = textLoginTitle;
    this.viewDimOverlay = viewDimOverlay;
    this.vivaPrivacyPolicy = vivaPrivacyPolicy;
    this.vivaTermsOfUse = vivaTermsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetLoginNewZhBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is returned detached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetLoginNewZhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, the root is added below
    // instead. That branch needs a non-null parent, or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sheet_login_new_zh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetLoginNewZhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of lookups fixes which id is reported when more than one view is missing.
    missingId: {
      id = R.id.btn_continue;
      // Assignment casts the found view to the declared type. A matching id on a different view
      // class throws ClassCastException rather than taking the missing-id path.
      AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      AppCompatEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.flCheckbox;
      FrameLayout flCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (flCheckbox == null) {
        break missingId;
      }

      id = R.id.group_login_content;
      Group groupLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (groupLoginContent == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_login_animation;
      AppCompatImageView imgLoginAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginAnimation == null) {
        break missingId;
      }

      id = R.id.img_terms_checkbox;
      AppCompatImageView imgTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imgTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.llyTermsUse;
      LinearLayout llyTermsUse = ViewBindings.findChildViewById(rootView, id);
      if (llyTermsUse == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LoadingVideoView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_login_title;
      AppCompatTextView textLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLoginTitle == null) {
        break missingId;
      }

      id = R.id.view_dim_overlay;
      View viewDimOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewDimOverlay == null) {
        break missingId;
      }

      id = R.id.viva_privacy_policy;
      AppCompatTextView vivaPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (vivaPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.viva_terms_of_use;
      AppCompatTextView vivaTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (vivaTermsOfUse == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast additionally requires the layout
      // root to be a ConstraintLayout.
      return new DialogSheetLoginNewZhBinding((ConstraintLayout) rootView, btnContinue, editPhone,
          flCheckbox, groupLoginContent, imgClose, imgLoginAnimation, imgTermsCheckbox, llyTermsUse,
          progressBar, textLoginTitle, viewDimOverlay, vivaPrivacyPolicy, vivaTermsOfUse);
    }
    // For example, if btn_continue and edit_phone are found but flCheckbox is absent, id holds
    // R.id.flCheckbox. The message names it, and the ten later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
