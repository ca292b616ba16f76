/*
 * Wraps the pay_user_show_pop layout so callers reach its root ConstraintLayout and four child
 * views through typed final fields instead of repeated lookups. Both inflate overloads build the
 * view tree and pass it to bind, and bind can also be called alone on a tree that already exists.
 * bind is the only caller of the private constructor, so every instance has all four children
 * present.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class PayUserShowPopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View overlay;

    @NonNull
    public final View popCardView;

    @NonNull
    public final AppCompatTextView textShow;

    @NonNull
    public final AppCompatTextView tvContinue;

    @NonNull
    public static PayUserShowPopBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent the inflated root gets no layout params from a container, so the caller
        // must add it to a hierarchy itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PayUserShowPopBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params and attaching
        // happens below; attachToParent true with a null parent makes addView throw
        // NullPointerException.
        View root = layoutInflater.inflate(R.layout.pay_user_show_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private PayUserShowPopBinding(@NonNull ConstraintLayout rootView, @NonNull View overlay,
            @NonNull View popCardView, @NonNull AppCompatTextView textShow,
            @NonNull AppCompatTextView tvContinue) {
        this.rootView = rootView;
        this.overlay = overlay;
        this.popCardView = popCardView;
        this.textShow = textShow;
        this.tvContinue = tvContinue;
    }

    @NonNull
    public static PayUserShowPopBinding bind(@NonNull View view) {
        // id is set before each lookup so that, when the block is left, it still holds the view
        // that was missing. For example, if textShow is absent, the message ends with id/textShow
        // and tvContinue is never looked up.
        int id;
        missingId: {
            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(view, id);
            if (overlay == null) {
                break missingId;
            }
            id = R.id.popCardView;
            View popCardView = ViewBindings.findChildViewById(view, id);
            if (popCardView == null) {
                break missingId;
            }
            id = R.id.textShow;
            AppCompatTextView textShow = ViewBindings.findChildViewById(view, id);
            if (textShow == null) {
                break missingId;
            }
            id = R.id.tvContinue;
            AppCompatTextView tvContinue = ViewBindings.findChildViewById(view, id);
            if (tvContinue == null) {
                break missingId;
            }
            // Throws ClassCastException if the bound view is not a ConstraintLayout; this cast
            // runs only after all four children were found.
            return new PayUserShowPopBinding((ConstraintLayout) view, overlay, popCardView, textShow, tvContinue);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
