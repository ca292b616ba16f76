/*
 * Binds the item_list_trade_info layout, a ConstraintLayout holding four AppCompatTextViews. Both
 * inflate overloads build the root without attaching it, add it to a parent only when asked, and
 * hand it to bind. bind looks up the four text views by id in a fixed order. It builds the binding
 * once all are found and otherwise throws an exception naming the first id it could not find.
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

/**
 * Fields are final and set once by the private constructor, so a binding keeps pointing at the
 * same views for its whole lifetime.
 */
public final class ItemListTradeInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView textHintExpiration;

    @NonNull
    public final AppCompatTextView textHintTitle;

    @NonNull
    public final AppCompatTextView textItemTitle;

    @NonNull
    public final AppCompatTextView textNum;

    /**
     * Private; reachable only from bind, after each of the four views has been found.
     */
    private ItemListTradeInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView textHintExpiration, @NonNull AppCompatTextView textHintTitle,
            @NonNull AppCompatTextView textItemTitle, @NonNull AppCompatTextView textNum) {
        this.rootView = rootView;
        this.textHintExpiration = textHintExpiration;
        this.textHintTitle = textHintTitle;
        this.textItemTitle = textItemTitle;
        this.textNum = textNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListTradeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListTradeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false keeps root as the item view for bind. addView
        // performs the attachment and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_list_trade_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListTradeInfoBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.text_hint_expiration;
            AppCompatTextView textHintExpiration = ViewBindings.findChildViewById(rootView, id);
            if (textHintExpiration == null) {
                break missingId;
            }

            id = R.id.text_hint_title;
            AppCompatTextView textHintTitle = ViewBindings.findChildViewById(rootView, id);
            if (textHintTitle == null) {
                break missingId;
            }

            id = R.id.text_item_title;
            AppCompatTextView textItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (textItemTitle == null) {
                break missingId;
            }

            id = R.id.text_num;
            AppCompatTextView textNum = ViewBindings.findChildViewById(rootView, id);
            if (textNum == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout.
            return new ItemListTradeInfoBinding((ConstraintLayout) rootView, textHintExpiration, textHintTitle,
                    textItemTitle, textNum);
        }
        // For example, if text_hint_expiration and text_hint_title are found but text_item_title
        // is not, id is R.id.text_item_title, text_num is never searched for, and the message ends
        // with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
