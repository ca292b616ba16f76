/*
 * Wraps the views of the dialog_effect_upoad_image layout in final fields; the root is a CardView.
 * Its children are four AppCompatTextView views, an ImageView, a LinearLayout and two plain View
 * children. inflate creates the layout and forwards its root to bind, and bind can also wrap a
 * root inflated elsewhere. Either way the eight children are looked up by id in declaration order
 * and handed to the private constructor. Once built, the binding's fields never change, and
 * getRoot returns the CardView passed in.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogEffectUpoadImageBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView btnLeft;

    @NonNull
    public final AppCompatTextView btnRight;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final LinearLayout layoutButtons;

    @NonNull
    public final AppCompatTextView textMainTitle;

    @NonNull
    public final AppCompatTextView textSubTitle;

    @NonNull
    public final View vLine;

    @NonNull
    public final View vLineBtn;

    private DialogEffectUpoadImageBinding(@NonNull CardView rootView, @NonNull AppCompatTextView btnLeft,
            @NonNull AppCompatTextView btnRight, @NonNull ImageView iv, @NonNull LinearLayout layoutButtons,
            @NonNull AppCompatTextView textMainTitle, @NonNull AppCompatTextView textSubTitle, @NonNull View vLine,
            @NonNull View vLineBtn) {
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
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEffectUpoadImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and nothing attached, so the caller decides where the
        // CardView goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEffectUpoadImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false keeps the returned view the CardView root while
        // letting the inflater use the parent for layout params. addView then attaches it only on
        // request, and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_effect_upoad_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEffectUpoadImageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.btn_left;
            // Each lookup is a generic call. If the view under an id is of another class, the
            // assignment throws ClassCastException instead of yielding null, so such a mismatch
            // bypasses the missing-id message.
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
            // Typed as plain View, so any view class under vLine is accepted; only its absence
            // fails.
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            id = R.id.vLineBtn;
            View vLineBtn = ViewBindings.findChildViewById(rootView, id);
            if (vLineBtn == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null; the CardView cast still
            // throws if the root is another class.
            return new DialogEffectUpoadImageBinding((CardView) rootView, btnLeft, btnRight, iv, layoutButtons,
                    textMainTitle, textSubTitle, vLine, vLineBtn);
        }
        // id here is the last one assigned before the break. For example, it is
        // R.id.layout_buttons when btn_left, btn_right and iv were found but layout_buttons was
        // not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
