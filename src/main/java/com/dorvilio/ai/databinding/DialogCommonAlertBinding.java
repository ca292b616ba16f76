/*
 * Binds the dialog_common_alert layout to typed fields: three AppCompatTextViews for buttons and
 * titles, an ImageView, a LinearLayout, and two plain Views. Inflation and binding run in
 * sequence. inflate creates the tree and may attach it, then bind resolves each id below the root
 * and passes the results to the private constructor. If any id fails to resolve, bind throws a
 * NullPointerException carrying that id's resource name instead of returning, so every field of a
 * returned binding refers to a live view.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogCommonAlertBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the inflated tree; getRoot hands it back for placing into a
   * dialog.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnLeft;

  @NonNull
  public final AppCompatTextView btnRight;

  @NonNull
  public final ImageView iv;

  /**
   * The LinearLayout under R.id.layout_buttons; bind only stores it and leaves its children alone.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final AppCompatTextView textMainTitle;

  @NonNull
  public final AppCompatTextView textSubTitle;

  /**
   * Typed as plain View, so whatever widget the layout puts under R.id.vLine is accepted without a
   * narrower type check.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLineBtn;

  /**
   * Private, so instances exist only through bind, after every argument has passed its null check.
   */
  private DialogCommonAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnLeft, @NonNull AppCompatTextView btnRight,
      @NonNull ImageView iv, @NonNull LinearLayout layoutButtons,
      @NonNull AppCompatTextView textMainTitle, @NonNull AppCompatTextView textSubTitle,
      @NonNull View vLine, @NonNull View vLineBtn) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.iv = iv;
    this.layoutButtons = layoutButtons;
    this.textMainTitle = textMainTitle;
    this.textSubTitle = textSubTitle;
    this.vLine = vLine;
    this.vLineBtn = vLineBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false; the returned root is unattached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself; attaching
    // is done by hand below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_common_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow the order of the fields, and a failure at any step breaks straight to the
    // throw below. Suppose text_main_title is missing: btn_left, btn_right, iv and layout_buttons
    // resolve, id is set to R.id.text_main_title, and the exception names that id.
    missingId: {
      id = R.id.btn_left;
      // The AppCompatTextView type is checked when the generic lookup result is assigned, so a
      // view of another class under btn_left throws ClassCastException here.
      AppCompatTextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      AppCompatTextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.text_main_title;
      AppCompatTextView textMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMainTitle == null) {
        break missingId;
      }

      id = R.id.text_sub_title;
      AppCompatTextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vLineBtn;
      View vLineBtn = ViewBindings.findChildViewById(rootView, id);
      if (vLineBtn == null) {
        break missingId;
      }

      // The cast makes ConstraintLayout a requirement for the root passed to bind; any other root
      // type throws ClassCastException.
      return new DialogCommonAlertBinding((ConstraintLayout) rootView, btnLeft, btnRight, iv,
          layoutButtons, textMainTitle, textSubTitle, vLine, vLineBtn);
    }
    // Only reached by a break; getResourceName turns the int id into its package:id/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
