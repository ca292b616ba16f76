/*
 * Binds the dialog_service_agreement layout, whose root is a CardView, to five typed fields that
 * bind finds by id under that root. inflate creates the view tree and passes its root to bind.
 * bind looks up each id in turn and throws on the first one it cannot find, so a binding that is
 * returned never holds a null field.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * 服务协议弹窗布局资源。
 */
public final class DialogServiceAgreementBinding implements ViewBinding {
    /**
     * This is kept private and exposed through getRoot typed as CardView. Code needing the card's
     * own API therefore does not have to cast.
     */
    @NonNull
    private final CardView rootView;

    /**
     * btnAgreeContinue and btnDisagree are declared as AppCompatTextView, not Button, so callers
     * attach clicks through the general View listener methods.
     */
    @NonNull
    public final AppCompatTextView btnAgreeContinue;

    @NonNull
    public final AppCompatTextView btnDisagree;

    /**
     * Unlike the pay-type layout, this img_close is bound as a plain ImageView.
     */
    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Only bind calls this, once all five lookups have succeeded.
     */
    private DialogServiceAgreementBinding(@NonNull CardView rootView, @NonNull AppCompatTextView btnAgreeContinue,
            @NonNull AppCompatTextView btnDisagree, @NonNull ImageView imgClose,
            @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnAgreeContinue = btnAgreeContinue;
        this.btnDisagree = btnDisagree;
        this.imgClose = imgClose;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogServiceAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogServiceAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the CardView root. Attaching
        // happens below only when asked for, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_service_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogServiceAgreementBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that a break leaves the unfound id in it for the
        // message.
        int id;
        missingId: {
            id = R.id.btn_agree_continue;
            AppCompatTextView btnAgreeContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnAgreeContinue == null) {
                break missingId;
            }

            id = R.id.btn_disagree;
            AppCompatTextView btnDisagree = ViewBindings.findChildViewById(rootView, id);
            if (btnDisagree == null) {
                break missingId;
            }

            // The lookup is scoped to this rootView, so the same img_close id used in other
            // layouts does not interfere.
            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.tv_description;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The CardView cast runs only after all children are found, so a root of another type
            // fails with ClassCastException.
            return new DialogServiceAgreementBinding((CardView) rootView, btnAgreeContinue, btnDisagree, imgClose,
                    tvDescription, tvTitle);
        }
        // The message names the first id in lookup order that is missing, as a full
        // package:id/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
