/*
 * Binds the dialog_pic_ratios_not_support layout to typed fields for its seven required children:
 * two action buttons, two divider views, a guideline, a title and a content text. The inflate
 * overloads inflate the layout and call bind. bind checks each ID in a fixed order and builds the
 * binding over a FrameLayout root only if all are found; otherwise it throws, naming the first
 * missing ID.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogPicRatiosNotSupportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnConfirm;

  /**
   * The dividers are plain View instances, so only generic View operations apply to them.
   */
  @NonNull
  public final View dividerH;

  @NonNull
  public final View dividerV;

  /**
   * A Guideline is looked up like any other child, so its ID must also be present under the root
   * or binding fails.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView tcTitle;

  @NonNull
  public final AppCompatTextView tvContent;

  private DialogPicRatiosNotSupportBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnConfirm,
      @NonNull View dividerH, @NonNull View dividerV, @NonNull Guideline guideline,
      @NonNull AppCompatTextView tcTitle, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.dividerH = dividerH;
    this.dividerV = dividerV;
    this.guideline = guideline;
    this.tcTitle = tcTitle;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPicRatiosNotSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPicRatiosNotSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root; parent only shapes layout params, and
    // attaching requires it to be non-null.
    View root = inflater.inflate(R.layout.dialog_pic_ratios_not_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPicRatiosNotSupportBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    // Example: a layout lacking divider_v but containing everything else passes the two button
    // lookups and divider_h, then breaks with id set to divider_v's ID.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.divider_h;
      View dividerH = ViewBindings.findChildViewById(rootView, id);
      if (dividerH == null) {
        break missingId;
      }

      id = R.id.divider_v;
      View dividerV = ViewBindings.findChildViewById(rootView, id);
      if (dividerV == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tc_title;
      AppCompatTextView tcTitle = ViewBindings.findChildViewById(rootView, id);
      if (tcTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws a ClassCastException at this
      // point.
      return new DialogPicRatiosNotSupportBinding((FrameLayout) rootView, btnCancel, btnConfirm,
          dividerH, dividerV, guideline, tcTitle, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
