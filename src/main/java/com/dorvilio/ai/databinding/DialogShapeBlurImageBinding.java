/*
 * Binds the dialog_shape_blur_image layout, whose root is a CardView, to eight child views. These
 * are a main and a sub title, an image iv, a left and a right text button inside layout_buttons,
 * and two bare View fields, vLine and vLineBtn. Callers create it through inflate or bind. bind
 * finds every id before constructing, and throws naming the first missing id, so every public
 * field is non-null once an instance exists.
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

/**
 * 带图片和双按钮的提示弹窗布局资源。
 */
public final class DialogShapeBlurImageBinding implements ViewBinding {
    /**
     * The root is private and reached through getRoot, typed as CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView btnLeft;

    @NonNull
    public final AppCompatTextView btnRight;

    /**
     * The field name iv mirrors the layout id R.id.iv unchanged.
     */
    @NonNull
    public final ImageView iv;

    /**
     * layout_buttons holds btnLeft and btnRight in the layout, but they are bound directly by
     * their own ids, not looked up through this LinearLayout.
     */
    @NonNull
    public final LinearLayout layoutButtons;

    @NonNull
    public final AppCompatTextView textMainTitle;

    @NonNull
    public final AppCompatTextView textSubTitle;

    /**
     * vLine and vLineBtn are declared as plain View, so bind accepts any view class at these ids,
     * and callers get only View methods without casting.
     */
    @NonNull
    public final View vLine;

    @NonNull
    public final View vLineBtn;

    /**
     * This is reached only from bind, after all eight lookups have returned non-null views.
     */
    private DialogShapeBlurImageBinding(@NonNull CardView rootView, @NonNull AppCompatTextView btnLeft,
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
    public static DialogShapeBlurImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShapeBlurImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the CardView rather than the parent. The
        // manual addView below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_shape_blur_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a failed lookup leaves the view already inside parent.
        return bind(root);
    }

    @NonNull
    public static DialogShapeBlurImageBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id first. A break therefore carries the unfound id out of the block, and
        // lookups after the first miss never run.
        missingId: {
            id = R.id.btn_left;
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

            // vLine and vLineBtn are camelCase ids, unlike the snake_case ones above, and the
            // fields keep the same spelling.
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

            // The CardView cast comes last, so a wrong root type shows as ClassCastException only
            // when every child id was present.
            return new DialogShapeBlurImageBinding((CardView) rootView, btnLeft, btnRight, iv, layoutButtons,
                    textMainTitle, textSubTitle, vLine, vLineBtn);
        }
        // getResourceName turns the numeric id into its package:id/name form for the message. For
        // example, a missing vLineBtn ends the text with id/vLineBtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
