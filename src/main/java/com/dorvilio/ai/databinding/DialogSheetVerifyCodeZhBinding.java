/*
 * Binds the views of the dialog_sheet_verify_code_zh layout to typed, non-null fields, so callers
 * reach them without repeated id lookups. Both inflate overloads inflate the layout and hand it to
 * bind, and callers can also pass an already inflated tree straight to bind. bind resolves
 * seventeen child views by id and stops with a NullPointerException naming the first id it cannot
 * find. It builds the instance only after every lookup succeeds, so a constructed binding never
 * holds a null field.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

/**
 * Holds view references only; every field is final and set once, when bind succeeds.
 */
public final class DialogSheetVerifyCodeZhBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView againIn;

  @NonNull
  public final AppCompatTextView btnVerify;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * The only editable view here; the others are text, image, progress and container views.
   */
  @NonNull
  public final AppCompatEditText editVerificationCode;

  @NonNull
  public final AppCompatTextView hintEmail;

  @NonNull
  public final AppCompatTextView hintEmailVerificationCode;

  @NonNull
  public final AppCompatImageView imgBackLogin;

  @NonNull
  public final LinearLayout layoutCodeContainer;

  @NonNull
  public final LoadingVideoView progressBar;

  @NonNull
  public final AppCompatTextView textLoginTitle;

  @NonNull
  public final AppCompatTextView textResendCode;

  /**
   * tvCode1 to tvCode6 are six separate text views, which bind looks up and checks in that order.
   */
  @NonNull
  public final AppCompatTextView tvCode1;

  @NonNull
  public final AppCompatTextView tvCode2;

  @NonNull
  public final AppCompatTextView tvCode3;

  @NonNull
  public final AppCompatTextView tvCode4;

  @NonNull
  public final AppCompatTextView tvCode5;

  @NonNull
  public final AppCompatTextView tvCode6;

  /**
   * Private, so only bind can create an instance, and only after checking every lookup; the
   * constructor stores its arguments as given.
   */
  private DialogSheetVerifyCodeZhBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView againIn, @NonNull AppCompatTextView btnVerify,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatEditText editVerificationCode,
      @NonNull AppCompatTextView hintEmail, @NonNull AppCompatTextView hintEmailVerificationCode,
      @NonNull AppCompatImageView imgBackLogin, @NonNull LinearLayout layoutCodeContainer,
      @NonNull LoadingVideoView progressBar, @NonNull AppCompatTextView textLoginTitle,
      @NonNull AppCompatTextView textResendCode, @NonNull AppCompatTextView tvCode1,
      @NonNull AppCompatTextView tvCode2, @NonNull AppCompatTextView tvCode3,
      @NonNull AppCompatTextView tvCode4, @NonNull AppCompatTextView tvCode5,
      @NonNull AppCompatTextView tvCode6) {
    this.rootView = rootView;
    this.againIn = againIn;
    this.btnVerify = btnVerify;
    this.clContent = clContent;
    this.editVerificationCode = editVerificationCode;
    this.hintEmail = hintEmail;
    this.hintEmailVerificationCode = hintEmailVerificationCode;
    this.imgBackLogin = imgBackLogin;
    this.layoutCodeContainer = layoutCodeContainer;
    this.progressBar = progressBar;
    this.textLoginTitle = textLoginTitle;
    this.textResendCode = textResendCode;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvCode5 = tvCode5;
    this.tvCode6 = tvCode6;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetVerifyCodeZhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetVerifyCodeZhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent supplies the layout params
    // and the add happens explicitly below. parent must be non-null whenever attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.dialog_sheet_verify_code_zh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-view failure happens with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogSheetVerifyCodeZhBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step writes its id before searching, so after a break, id still holds the id that
    // failed. For example, if tv_code_3 is absent, the first thirteen lookups pass, id is
    // R.id.tv_code_3 at the break, and tv_code_4 to tv_code_6 are never searched.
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

      id = R.id.layout_code_container;
      LinearLayout layoutCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodeContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic lookup takes its type from this assignment, so a view of another class under
      // this id fails with a ClassCastException rather than the missing-view error.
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

      id = R.id.tv_code_1;
      AppCompatTextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code_2;
      AppCompatTextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code_3;
      AppCompatTextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code_4;
      AppCompatTextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_code_5;
      AppCompatTextView tvCode5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode5 == null) {
        break missingId;
      }

      id = R.id.tv_code_6;
      AppCompatTextView tvCode6 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode6 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups are non-null; the cast requires the layout root to
      // be a NestedScrollView.
      return new DialogSheetVerifyCodeZhBinding((NestedScrollView) rootView, againIn, btnVerify,
          clContent, editVerificationCode, hintEmail, hintEmailVerificationCode, imgBackLogin,
          layoutCodeContainer, progressBar, textLoginTitle, textResendCode, tvCode1, tvCode2,
          tvCode3, tvCode4, tvCode5, tvCode6);
    }
    // getResourceName turns the failing id into its package:type/name form for the message, and it
    // throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
