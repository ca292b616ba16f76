/*
 * Binds the insufficient-credits bottom dialog layout to typed fields for a background view, an ad
 * icon, a centre logo and five text labels. inflate builds the view and hands it to bind, which
 * finds eight children in a fixed order and throws at the first one missing. bgBtn is held as
 * plain View, so its lookup needs no cast, while the others are cast to ImageView or TextView. The
 * root is the bound view cast to ConstraintLayout and returned from getRoot.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogBottomInsufficientCreditsBinding implements ViewBinding {
    /**
     * Plain View type, so any widget class under bg_btn is accepted without a cast.
     */
    @NonNull
    public final View bgBtn;
    @NonNull
    public final ImageView ivAd;
    @NonNull
    public final ImageView ivCenterLogo;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvDes;
    @NonNull
    public final TextView tvFreeCredits;
    @NonNull
    public final TextView tvMoreReward;
    @NonNull
    public final TextView tvTimeLeft;
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public static DialogBottomInsufficientCreditsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is used and nothing is attached, so the caller must place getRoot in a
        // container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomInsufficientCreditsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the call returns the layout root that bind needs.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_insufficient_credits, viewGroup, false);
        // When z is true, viewGroup must be non-null since addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * bind passes arguments in exactly this order, which differs from the field order.
     */
    private DialogBottomInsufficientCreditsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = constraintLayout;
        this.bgBtn = view;
        this.ivAd = imageView;
        this.ivCenterLogo = imageView2;
        this.tvDes = textView;
        this.tvFreeCredits = textView2;
        this.tvMoreReward = textView3;
        this.tvTimeLeft = textView4;
        this.tvTitle = textView5;
    }

    @NonNull
    public static DialogBottomInsufficientCreditsBinding bind(@NonNull View view) {
        // i holds the ID being searched; if tv_time_left is missing, for example, i is
        // R.id.tv_time_left when control falls through to the throw.
        int i = R.id.bg_btn;
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.bg_btn);
        if (findChildViewById != null) {
            i = R.id.iv_ad;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_ad);
            if (imageView != null) {
                i = R.id.iv_center_logo;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_center_logo);
                if (imageView2 != null) {
                    i = R.id.tv_des;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_des);
                    if (textView != null) {
                        i = R.id.tv_free_credits;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_free_credits);
                        if (textView2 != null) {
                            i = R.id.tv_more_reward;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_more_reward);
                            if (textView3 != null) {
                                i = R.id.tv_time_left;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_time_left);
                                if (textView4 != null) {
                                    i = R.id.tv_title;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                    if (textView5 != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // another top element fails here with ClassCastException.
                                        return new DialogBottomInsufficientCreditsBinding((ConstraintLayout) view, findChildViewById, imageView, imageView2, textView, textView2, textView3, textView4, textView5);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID left in i into its name for the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
