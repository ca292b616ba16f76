/*
 * Connects the dialog_sheet_login_zh layout to twelve final, typed fields: phone and
 * verification-code inputs, a MaterialCheckBox, a nested ConstraintLayout, text views, an
 * AnimatedImageView and a WebView. An inflate overload produces the tree and passes its root to
 * bind. bind resolves every child by id in a fixed order and either constructs the instance or
 * throws, naming the first id it could not find. Each call to bind repeats all lookups and returns
 * a new object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.dorvilio.ai.R;

public final class DialogSheetLoginZhBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final MaterialCheckBox checkbox;

  /**
   * A nested ConstraintLayout, separate from the root, found by its own id; bind fails if the
   * layout drops it.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutVerificationCode;

  @NonNull
  public final AppCompatEditText editPhone;

  @NonNull
  public final AppCompatEditText editVerificationCode;

  @NonNull
  public final AppCompatImageView imgLoginAppLogo;

  /**
   * Typed AnimatedImageView and looked up by the camelCase id progressBar, unlike the snake_case
   * ids beside it.
   */
  @NonNull
  public final AnimatedImageView progressBar;

  @NonNull
  public final AppCompatTextView textAutoRegisterPhoneNum;

  @NonNull
  public final AppCompatTextView textLoginTitle;

  @NonNull
  public final AppCompatTextView textSendVerificationCode;

  @NonNull
  public final AppCompatTextView vivaTermsOfUse;

  /**
   * Required like every other child, so a layout variant without web_view makes bind throw.
   */
  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, and only with every argument non-null.
   */
  private DialogSheetLoginZhBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnContinue, @NonNull MaterialCheckBox checkbox,
      @NonNull ConstraintLayout constraintLayoutVerificationCode,
      @NonNull AppCompatEditText editPhone, @NonNull AppCompatEditText editVerificationCode,
      @NonNull AppCompatImageView imgLoginAppLogo, @NonNull AnimatedImageView progressBar,
      @NonNull AppCompatTextView textAutoRegisterPhoneNum, @NonNull AppCompatTextView textLoginTitle,
      @NonNull AppCompatTextView textSendVerificationCode, @NonNull AppCompatTextView vivaTermsOfUse,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.checkbox = checkbox;
    this.constraintLayoutVerificationCode = constraintLayoutVerificationCode;
    this.editPhone = editPhone;
    this.editVerificationCode = editVerificationCode;
    this.imgLoginAppLogo = imgLoginAppLogo;
    this.progressBar = progressBar;
    this.textAutoRegisterPhoneNum = textAutoRegisterPhoneNum;
    this.textLoginTitle = textLoginTitle;
    this.textSendVerificationCode = textSendVerificationCode;
    this.vivaTermsOfUse = vivaTermsOfUse;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetLoginZhBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and its layout attributes
    // wait for a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetLoginZhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never delegated to the inflater; the manual add below handles it. attachToParent
    // as true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_sheet_login_zh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetLoginZhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Fixed lookup order decides which id is reported when several views are missing.
    missingId: {
      id = R.id.btn_continue;
      AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // The assignment casts to MaterialCheckBox. A view with this id of another class throws
      // ClassCastException, not the missing-id exception.
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.constraintLayout_verification_code;
      ConstraintLayout constraintLayoutVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutVerificationCode == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      AppCompatEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.edit_verification_code;
      AppCompatEditText editVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (editVerificationCode == null) {
        break missingId;
      }

      id = R.id.img_login_app_logo;
      AppCompatImageView imgLoginAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginAppLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AnimatedImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_auto_register_phone_num;
      AppCompatTextView textAutoRegisterPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (textAutoRegisterPhoneNum == null) {
        break missingId;
      }

      id = R.id.text_login_title;
      AppCompatTextView textLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLoginTitle == null) {
        break missingId;
      }

      id = R.id.text_send_verification_code;
      AppCompatTextView textSendVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (textSendVerificationCode == null) {
        break missingId;
      }

      id = R.id.viva_terms_of_use;
      AppCompatTextView vivaTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (vivaTermsOfUse == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return non-null. The cast requires the layout root
      // to be a ConstraintLayout.
      return new DialogSheetLoginZhBinding((ConstraintLayout) rootView, btnContinue, checkbox,
          constraintLayoutVerificationCode, editPhone, editVerificationCode, imgLoginAppLogo,
          progressBar, textAutoRegisterPhoneNum, textLoginTitle, textSendVerificationCode,
          vivaTermsOfUse, webView);
    }
    // For example, if every view through text_send_verification_code is found and
    // viva_terms_of_use is absent, id holds R.id.viva_terms_of_use. The message names it, and
    // web_view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
