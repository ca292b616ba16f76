/*
 * Maps the dialog_sheet_login layout onto fourteen typed, final fields plus a private root, giving
 * callers direct access to the email field, the close and sign-in images, the overlay and the text
 * links. Control runs from an inflate overload to bind. bind looks up each child in a fixed order
 * and either builds the instance through the private constructor or throws, naming the first id it
 * failed to find. Nothing is cached between calls, so each bind call performs every lookup again
 * and returns a new object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.LoadingVideoView;

public final class DialogSheetLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final AppCompatEditText editEmail;

  /**
   * Group and Guideline are ConstraintLayout helper views, but bind treats them like any other
   * required child. Removing either from the layout makes bind throw.
   */
  @NonNull
  public final Group groupLoginContent;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgLogDiscord;

  @NonNull
  public final AppCompatImageView imgLogFb;

  @NonNull
  public final AppCompatImageView imgLogGoogle;

  @NonNull
  public final AppCompatImageView imgLoginAnimation;

  /**
   * The id for this field is R.id.progressBar rather than a snake_case name like the others.
   * Renaming it in the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final LoadingVideoView progressBar;

  @NonNull
  public final AppCompatTextView textLoginTitle;

  /**
   * Declared as plain View, so any view class that carries view_dim_overlay satisfies the lookup.
   */
  @NonNull
  public final View viewDimOverlay;

  @NonNull
  public final AppCompatTextView vivaPrivacyPolicy;

  @NonNull
  public final AppCompatTextView vivaTermsOfUse;

  /**
   * Private, so bind is the only way to build an instance. Arguments arrive in the same order that
   * bind collects them.
   */
  private DialogSheetLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnContinue, @NonNull AppCompatEditText editEmail,
      @NonNull Group groupLoginContent, @NonNull Guideline guidelineVertical,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgLogDiscord,
      @NonNull AppCompatImageView imgLogFb, @NonNull AppCompatImageView imgLogGoogle,
      @NonNull AppCompatImageView imgLoginAnimation, @NonNull LoadingVideoView progressBar,
      @NonNull AppCompatTextView textLoginTitle, @NonNull View viewDimOverlay,
      @NonNull AppCompatTextView vivaPrivacyPolicy, @NonNull AppCompatTextView vivaTermsOfUse) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.editEmail = editEmail;
    this.groupLoginContent = groupLoginContent;
    this.guidelineVertical = guidelineVertical;
    this.imgClose = imgClose;
    this.imgLogDiscord = imgLogDiscord;
    this.imgLogFb = imgLogFb;
    this.imgLogGoogle = imgLogGoogle;
    this.imgLoginAnimation = imgLoginAnimation;
    this.progressBar = progressBar;
    this.textLoginTitle = textLoginTitle;
    this.viewDimOverlay = viewDimOverlay;
    this.vivaPrivacyPolicy = vivaPrivacyPolicy;
    this.vivaTermsOfUse = vivaTermsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast, so callers get the narrower type without
    // casting again.
    return rootView;
  }

  @NonNull
  public static DialogSheetLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a requested attach is done by hand below. Passing
    // attachToParent as true with a null parent throws NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.dialog_sheet_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run top to bottom, so this order decides which id is reported when several views are
    // missing at once.
    missingId: {
      id = R.id.btn_continue;
      // The result is cast to the declared local type on assignment. A view with this id but of
      // another class throws ClassCastException instead of reaching the missing-id path.
      AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.edit_email;
      AppCompatEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.group_login_content;
      Group groupLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (groupLoginContent == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_log_discord;
      AppCompatImageView imgLogDiscord = ViewBindings.findChildViewById(rootView, id);
      if (imgLogDiscord == null) {
        break missingId;
      }

      id = R.id.img_log_fb;
      AppCompatImageView imgLogFb = ViewBindings.findChildViewById(rootView, id);
      if (imgLogFb == null) {
        break missingId;
      }

      id = R.id.img_log_google;
      AppCompatImageView imgLogGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imgLogGoogle == null) {
        break missingId;
      }

      id = R.id.img_login_animation;
      AppCompatImageView imgLoginAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginAnimation == null) {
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

      // Reached only after all fourteen lookups return non-null. The cast then requires the layout
      // root to be a ConstraintLayout.
      return new DialogSheetLoginBinding((ConstraintLayout) rootView, btnContinue, editEmail,
          groupLoginContent, guidelineVertical, imgClose, imgLogDiscord, imgLogFb, imgLogGoogle,
          imgLoginAnimation, progressBar, textLoginTitle, viewDimOverlay, vivaPrivacyPolicy,
          vivaTermsOfUse);
    }
    // For example, if every view up to img_log_fb is found and img_log_google is absent, id holds
    // R.id.img_log_google at the break. The message then names that entry, and the six later views
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
