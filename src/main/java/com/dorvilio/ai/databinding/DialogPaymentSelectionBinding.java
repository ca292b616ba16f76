/*
 * Binds the dialog_payment_selection layout, whose root is a RelativeLayout, to eight typed child
 * fields covering a confirm control, a close icon, two payment option rows with their radio
 * buttons, and plan name and price text. The inflate overloads produce the view tree and hand it
 * to bind. bind fetches each child by ID in declaration order and constructs the binding only if
 * every lookup succeeds; otherwise it reports the first absent ID in a NullPointerException.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogPaymentSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a TextView, not a Button; a caller wanting click handling attaches a listener to it
   * like any view.
   */
  @NonNull
  public final TextView btnConfirmPayment;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutAliPay;

  @NonNull
  public final LinearLayout layoutWechatPay;

  /**
   * The two RadioButtons are separate fields, and nothing in this class links them, so any mutual
   * exclusion comes from the layout or from the caller.
   */
  @NonNull
  public final RadioButton rbAlipay;

  @NonNull
  public final RadioButton rbWechat;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPrice;

  private DialogPaymentSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnConfirmPayment, @NonNull ImageView ivClose,
      @NonNull LinearLayout layoutAliPay, @NonNull LinearLayout layoutWechatPay,
      @NonNull RadioButton rbAlipay, @NonNull RadioButton rbWechat, @NonNull TextView tvPlanName,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnConfirmPayment = btnConfirmPayment;
    this.ivClose = ivClose;
    this.layoutAliPay = layoutAliPay;
    this.layoutWechatPay = layoutWechatPay;
    this.rbAlipay = rbAlipay;
    this.rbWechat = rbWechat;
    this.tvPlanName = tvPlanName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout params; attaching is deferred so that
    // bind always gets the inflated root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_payment_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentSelectionBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    // Example: if both rbWechat and tvPrice are missing, the search stops at rbWechat, whose ID is
    // the one reported, and tvPrice is never looked up.
    missingId: {
      id = R.id.btnConfirmPayment;
      TextView btnConfirmPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPayment == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutAliPay;
      LinearLayout layoutAliPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutAliPay == null) {
        break missingId;
      }

      id = R.id.layoutWechatPay;
      LinearLayout layoutWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechatPay == null) {
        break missingId;
      }

      id = R.id.rbAlipay;
      RadioButton rbAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rbAlipay == null) {
        break missingId;
      }

      id = R.id.rbWechat;
      RadioButton rbWechat = ViewBindings.findChildViewById(rootView, id);
      if (rbWechat == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The unchecked cast means a layout whose root is not a RelativeLayout fails here with a
      // ClassCastException.
      return new DialogPaymentSelectionBinding((RelativeLayout) rootView, btnConfirmPayment,
          ivClose, layoutAliPay, layoutWechatPay, rbAlipay, rbWechat, tvPlanName, tvPrice);
    }
    // The reported text is the resource name of the ID held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
