/*
 * Binds the item_list_pay_plan layout, a ConstraintLayout with an AppCompatImageView and an
 * AppCompatTextView. Inflation produces the root without attaching it and adds it to a parent only
 * when asked. bind then looks up both children by id, img_hint_selected first and pay_plan_type
 * second, and throws an exception naming the first one absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemListPayPlanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgHintSelected;

    @NonNull
    public final AppCompatTextView payPlanType;

    /**
     * Private so that instances come only from bind, after both lookups have succeeded.
     */
    private ItemListPayPlanBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgHintSelected, @NonNull AppCompatTextView payPlanType) {
        this.rootView = rootView;
        this.imgHintSelected = imgHintSelected;
        this.payPlanType = payPlanType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListPayPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListPayPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the item root instead of the parent, which is what
        // bind needs. Attachment then goes through addView, which throws NullPointerException if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.item_list_pay_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListPayPlanBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.img_hint_selected;
            AppCompatImageView imgHintSelected = ViewBindings.findChildViewById(rootView, id);
            if (imgHintSelected == null) {
                break missingId;
            }

            id = R.id.pay_plan_type;
            AppCompatTextView payPlanType = ViewBindings.findChildViewById(rootView, id);
            if (payPlanType == null) {
                break missingId;
            }

            // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
            return new ItemListPayPlanBinding((ConstraintLayout) rootView, imgHintSelected, payPlanType);
        }
        // If img_hint_selected is absent, the block exits at once: id is R.id.img_hint_selected,
        // the message names it, and pay_plan_type is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
