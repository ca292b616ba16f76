/*
 * Binds the ten identified views of the dialog_sheet_verify_code layout, whose root is a
 * NestedScrollView, to typed final fields. The inflate overloads inflate the layout and hand its
 * root to bind; bind resolves each id in a set order and throws on the first one it cannot find,
 * so a returned binding always carries every view.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.LoadingVideoView;

public final class DialogSheetVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView againIn;

  /**
   * bind assigns the view under btn_verify to AppCompatTextView, so the layout element must be
   * that class or a subclass, or bind throws a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btnVerify;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatEditText editVerificationCode;

  @NonNull
  public final AppCompatTextView hintEmail;

  @NonNull
  public final AppCompatTextView hintEmailVerificationCode;

  @NonNull
  public final AppCompatImageView imgBackLogin;

  /**
   * Typed as the app's LoadingVideoView, so only that class's methods are reachable through this
   * field, whatever the field name suggests.
   */
  @NonNull
  public final LoadingVideoView progressBar;

  @NonNull
  public final AppCompatTextView textLoginTitle;

  @NonNull
  public final AppCompatTextView textResendCode;

  private DialogSheetVerifyCodeBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView againIn, @NonNull AppCompatTextView btnVerify,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatEditText editVerificationCode,
      @NonNull AppCompatTextView hintEmail, @NonNull AppCompatTextView hintEmailVerificationCode,
      @NonNull AppCompatImageView imgBackLogin, @NonNull LoadingVideoView progressBar,
      @NonNull AppCompatTextView textLoginTitle, @NonNull AppCompatTextView textResendCode) {
    this.rootView = rootView;
    this.againIn = againIn;
    this.btnVerify = btnVerify;
    this.clContent = clContent;
    this.editVerificationCode = editVerificationCode;
    this.hintEmail = hintEmail;
    this.hintEmailVerificationCode = hintEmailVerificationCode;
    this.imgBackLogin = imgBackLogin;
    this.progressBar = progressBar;
    this.textLoginTitle = textLoginTitle;
    this.textResendCode = textResendCode;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and its layout parameters unresolved
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout parameters here; attaching waits for the explicit add
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sheet_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetVerifyCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw after this block, so that code runs only with id holding
    // the first id that was not found.
    missingId: {
      id = R.id.again_in;
      AppCompatTextView againIn = ViewBindings.findChildViewById(rootView, id);
      if (againIn == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      AppCompatTextView btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.edit_verification_code;
      AppCompatEditText editVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (editVerificationCode == null) {
        break missingId;
      }

      id = R.id.hint_email;
      AppCompatTextView hintEmail = ViewBindings.findChildViewById(rootView, id);
      if (hintEmail == null) {
        break missingId;
      }

      id = R.id.hint_email_verification_code;
      AppCompatTextView hintEmailVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (hintEmailVerificationCode == null) {
        break missingId;
      }

      id = R.id.img_back_login;
      AppCompatImageView imgBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgBackLogin == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // When several ids are absent, the one checked first is named: with both progressBar and
      // text_resend_code missing, the message names progressBar.
      LoadingVideoView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_login_title;
      AppCompatTextView textLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLoginTitle == null) {
        break missingId;
      }

      id = R.id.text_resend_code;
      AppCompatTextView textResendCode = ViewBindings.findChildViewById(rootView, id);
      if (textResendCode == null) {
        break missingId;
      }

      // The cast assumes a NestedScrollView root; any other root fails here with a
      // ClassCastException rather than the missing-view message.
      return new DialogSheetVerifyCodeBinding((NestedScrollView) rootView, againIn, btnVerify,
          clContent, editVerificationCode, hintEmail, hintEmailVerificationCode, imgBackLogin,
          progressBar, textLoginTitle, textResendCode);
    }
    // getResourceName returns the package:type/entry form, so a missing again_in yields a message
    // ending in :id/again_in.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
