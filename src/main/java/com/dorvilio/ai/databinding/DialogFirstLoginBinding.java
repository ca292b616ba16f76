/*
 * Wraps the views of the dialog_first_login layout in final fields. The root is a LinearLayout
 * holding an AppCompatImageView, a RelativeLayout and three TextView views. inflate builds the
 * tree and forwards its root to bind. bind looks up the five children by id, in order, and
 * constructs the binding only when all were found. The fields are set once, in the private
 * constructor.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogFirstLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imgClose;

    @NonNull
    public final RelativeLayout rlyBtn;

    @NonNull
    public final TextView tvBtn;

    @NonNull
    public final TextView tvCreditsGift;

    @NonNull
    public final TextView tvUserExclusive;

    private DialogFirstLoginBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imgClose,
            @NonNull RelativeLayout rlyBtn, @NonNull TextView tvBtn, @NonNull TextView tvCreditsGift,
            @NonNull TextView tvUserExclusive) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.rlyBtn = rlyBtn;
        this.tvBtn = tvBtn;
        this.tvCreditsGift = tvCreditsGift;
        this.tvUserExclusive = tvUserExclusive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFirstLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the view detached; the caller attaches getRoot
        // where needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFirstLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so inflate returns this layout's LinearLayout. addView then attaches it
        // on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_first_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFirstLoginBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.img_close;
            AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            // rlyBtn is checked before tvBtn, so a layout lacking both reports rlyBtn.
            id = R.id.rlyBtn;
            RelativeLayout rlyBtn = ViewBindings.findChildViewById(rootView, id);
            if (rlyBtn == null) {
                break missingId;
            }

            id = R.id.tvBtn;
            TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn == null) {
                break missingId;
            }

            id = R.id.tvCreditsGift;
            TextView tvCreditsGift = ViewBindings.findChildViewById(rootView, id);
            if (tvCreditsGift == null) {
                break missingId;
            }

            id = R.id.tvUserExclusive;
            TextView tvUserExclusive = ViewBindings.findChildViewById(rootView, id);
            if (tvUserExclusive == null) {
                break missingId;
            }

            // Cast to LinearLayout; any other root class throws ClassCastException after all
            // lookups pass.
            return new DialogFirstLoginBinding((LinearLayout) rootView, imgClose, rlyBtn, tvBtn, tvCreditsGift,
                    tvUserExclusive);
        }
        // Converts the numeric id held at the break into its resource name, so the error names the
        // view id instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
