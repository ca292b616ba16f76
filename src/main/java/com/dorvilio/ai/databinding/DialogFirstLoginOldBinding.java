/*
 * Wraps the views of the dialog_first_login_old layout, a FrameLayout root with five text views,
 * in final fields. inflate creates the tree and passes its root to bind. bind resolves each child
 * by id in a fixed order and calls the private constructor only after every lookup returned a
 * view. Four of the fields are typed TextView, while tvUserExclusive is AppCompatTextView, so that
 * id must point at an AppCompatTextView or a subclass of it.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogFirstLoginOldBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvBtn;

    @NonNull
    public final TextView tvCoin;

    @NonNull
    public final TextView tvCreditsGift;

    @NonNull
    public final AppCompatTextView tvUserExclusive;

    @NonNull
    public final TextView tvUserExclusiveIcon;

    private DialogFirstLoginOldBinding(@NonNull FrameLayout rootView, @NonNull TextView tvBtn,
            @NonNull TextView tvCoin, @NonNull TextView tvCreditsGift, @NonNull AppCompatTextView tvUserExclusive,
            @NonNull TextView tvUserExclusiveIcon) {
        this.rootView = rootView;
        this.tvBtn = tvBtn;
        this.tvCoin = tvCoin;
        this.tvCreditsGift = tvCreditsGift;
        this.tvUserExclusive = tvUserExclusive;
        this.tvUserExclusiveIcon = tvUserExclusiveIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFirstLoginOldBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFirstLoginOldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns this layout's FrameLayout rather than the
        // parent. A true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_first_login_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFirstLoginOldBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.tvBtn;
            TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn == null) {
                break missingId;
            }

            id = R.id.tvCoin;
            TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvCoin == null) {
                break missingId;
            }

            id = R.id.tvCreditsGift;
            TextView tvCreditsGift = ViewBindings.findChildViewById(rootView, id);
            if (tvCreditsGift == null) {
                break missingId;
            }

            id = R.id.tvUserExclusive;
            // Narrower type than its neighbours: a plain TextView under tvUserExclusive makes this
            // assignment throw ClassCastException, not the missing-view exception.
            AppCompatTextView tvUserExclusive = ViewBindings.findChildViewById(rootView, id);
            if (tvUserExclusive == null) {
                break missingId;
            }

            id = R.id.tvUserExclusiveIcon;
            TextView tvUserExclusiveIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvUserExclusiveIcon == null) {
                break missingId;
            }

            // Cast to FrameLayout; any other root class throws ClassCastException.
            return new DialogFirstLoginOldBinding((FrameLayout) rootView, tvBtn, tvCoin, tvCreditsGift,
                    tvUserExclusive, tvUserExclusiveIcon);
        }
        // id names the first of the five lookups that returned null; for example, it is tvCoin if
        // tvBtn was found and tvCoin was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
