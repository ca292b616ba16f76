/*
 * Holds typed references to the views of the dialog_select_pay_type layout, so callers reach each
 * child as a non-null field instead of looking it up themselves. Both inflate overloads end in
 * bind. bind resolves all thirteen child ids in a fixed order and builds the instance only after
 * every lookup succeeds, so a binding either has every field set or is never created. The
 * constructor is private, which leaves bind as the single way to get an instance, and getRoot
 * returns the ConstraintLayout root that was inflated or passed in.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * 支付方式选择弹窗布局资源。
 */
public final class DialogSelectPayTypeBinding implements ViewBinding {
    /**
     * The root of the bound tree is kept private and read through getRoot, which narrows the
     * ViewBinding return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Alipay and WeChat Pay options each come as four fields set from separate ids: a
     * container layout, an image, a RadioButton and a label.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutAlipay;

    @NonNull
    public final ConstraintLayout constraintlayoutWechatPay;

    @NonNull
    public final AppCompatImageView imgAlipay;

    @NonNull
    public final AppCompatImageView imgClose;

    @NonNull
    public final AppCompatImageView imgWechatPay;

    @NonNull
    public final RadioButton radioAlipay;

    @NonNull
    public final RadioButton radioWechatPay;

    @NonNull
    public final AppCompatTextView textAlipay;

    /**
     * The binding only finds these text views and writes nothing into them, so the amount, unit
     * and VIP type shown are whatever the layout or the caller sets after binding.
     */
    @NonNull
    public final AppCompatTextView textAmount;

    @NonNull
    public final AppCompatTextView textConfirmPayment;

    @NonNull
    public final AppCompatTextView textPayUnit;

    @NonNull
    public final AppCompatTextView textVipType;

    @NonNull
    public final AppCompatTextView textWechatPay;

    /**
     * Only bind calls this, and only after every lookup returned a view, so none of the arguments
     * reaching here is null.
     */
    private DialogSelectPayTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayoutAlipay,
            @NonNull ConstraintLayout constraintlayoutWechatPay, @NonNull AppCompatImageView imgAlipay,
            @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgWechatPay,
            @NonNull RadioButton radioAlipay, @NonNull RadioButton radioWechatPay, @NonNull AppCompatTextView textAlipay,
            @NonNull AppCompatTextView textAmount, @NonNull AppCompatTextView textConfirmPayment,
            @NonNull AppCompatTextView textPayUnit, @NonNull AppCompatTextView textVipType,
            @NonNull AppCompatTextView textWechatPay) {
        this.rootView = rootView;
        this.constraintLayoutAlipay = constraintLayoutAlipay;
        this.constraintlayoutWechatPay = constraintlayoutWechatPay;
        this.imgAlipay = imgAlipay;
        this.imgClose = imgClose;
        this.imgWechatPay = imgWechatPay;
        this.radioAlipay = radioAlipay;
        this.radioWechatPay = radioWechatPay;
        this.textAlipay = textAlipay;
        this.textAmount = textAmount;
        this.textConfirmPayment = textConfirmPayment;
        this.textPayUnit = textPayUnit;
        this.textVipType = textVipType;
        this.textWechatPay = textWechatPay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root gets no LayoutParams from a container, and the new
        // view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectPayTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root's LayoutParams come from that parent, but attachToRoot
        // is always false so that inflate returns the layout root itself rather than the parent;
        // attaching is done by hand just below.
        View root = inflater.inflate(R.layout.dialog_select_pay_type, parent, false);
        // When attachToParent is true, parent must be non-null; otherwise parent.addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if an id is missing the exception is thrown while the view
        // is already a child of parent.
        return bind(root);
    }

    @NonNull
    public static DialogSelectPayTypeBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block and set before each lookup, so after a break it
        // still holds the id that was not found.
        int id;
        // A break out of this block is the only way to reach the exception below, because the
        // block always ends in a return when every view is found.
        missingId: {
            // Lookups run in this order and stop at the first miss. If both img_close and
            // text_amount were absent, only img_close would be named in the message.
            id = R.id.constraintLayout_alipay;
            ConstraintLayout constraintLayoutAlipay = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutAlipay == null) {
                break missingId;
            }

            id = R.id.constraintlayout_wechat_pay;
            ConstraintLayout constraintlayoutWechatPay = ViewBindings.findChildViewById(rootView, id);
            if (constraintlayoutWechatPay == null) {
                break missingId;
            }

            id = R.id.img_alipay;
            AppCompatImageView imgAlipay = ViewBindings.findChildViewById(rootView, id);
            if (imgAlipay == null) {
                break missingId;
            }

            id = R.id.img_close;
            AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_wechat_pay;
            AppCompatImageView imgWechatPay = ViewBindings.findChildViewById(rootView, id);
            if (imgWechatPay == null) {
                break missingId;
            }

            id = R.id.radio_alipay;
            RadioButton radioAlipay = ViewBindings.findChildViewById(rootView, id);
            if (radioAlipay == null) {
                break missingId;
            }

            id = R.id.radio_wechat_pay;
            RadioButton radioWechatPay = ViewBindings.findChildViewById(rootView, id);
            if (radioWechatPay == null) {
                break missingId;
            }

            id = R.id.text_alipay;
            AppCompatTextView textAlipay = ViewBindings.findChildViewById(rootView, id);
            if (textAlipay == null) {
                break missingId;
            }

            id = R.id.text_amount;
            AppCompatTextView textAmount = ViewBindings.findChildViewById(rootView, id);
            if (textAmount == null) {
                break missingId;
            }

            id = R.id.text_confirm_payment;
            AppCompatTextView textConfirmPayment = ViewBindings.findChildViewById(rootView, id);
            if (textConfirmPayment == null) {
                break missingId;
            }

            id = R.id.text_pay_unit;
            AppCompatTextView textPayUnit = ViewBindings.findChildViewById(rootView, id);
            if (textPayUnit == null) {
                break missingId;
            }

            id = R.id.text_vip_type;
            AppCompatTextView textVipType = ViewBindings.findChildViewById(rootView, id);
            if (textVipType == null) {
                break missingId;
            }

            id = R.id.text_wechat_pay;
            AppCompatTextView textWechatPay = ViewBindings.findChildViewById(rootView, id);
            if (textWechatPay == null) {
                break missingId;
            }

            // The root is cast only after all thirteen children were found, so a root that is not
            // a ConstraintLayout fails here with ClassCastException rather than the missing-view
            // message.
            return new DialogSelectPayTypeBinding((ConstraintLayout) rootView, constraintLayoutAlipay,
                    constraintlayoutWechatPay, imgAlipay, imgClose, imgWechatPay, radioAlipay, radioWechatPay,
                    textAlipay, textAmount, textConfirmPayment, textPayUnit, textVipType, textWechatPay);
        }
        // getResourceName gives the full package:type/entry name, so a missing img_close yields a
        // message ending in a name of the form ...:id/img_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
