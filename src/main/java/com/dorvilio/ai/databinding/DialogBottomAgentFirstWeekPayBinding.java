/*
 * Binds the first-week payment bottom dialog layout to typed fields for its pay button text,
 * poster image, the CardView around that poster, and three text labels. inflate builds the view
 * and hands it to bind; bind checks each required child in a fixed order and throws at the first
 * missing one. The root is the view given to bind, cast to ConstraintLayout and returned from
 * getRoot.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogBottomAgentFirstWeekPayBinding implements ViewBinding {
    @NonNull
    public final TextView btnPay;
    @NonNull
    public final ImageView ivPoster;
    @NonNull
    public final CardView ivPosterContainer;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvDes;
    @NonNull
    public final TextView tvPosterTitle;
    @NonNull
    public final TextView tvPriceFirstWeek;

    @NonNull
    public static DialogBottomAgentFirstWeekPayBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given and nothing is attached, so the caller places getRoot into a
        // container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomAgentFirstWeekPayBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the inflated root, not the parent, is returned to bind.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_agent_first_week_pay, viewGroup, false);
        // Manual attach; viewGroup must be non-null whenever z is true.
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
     * bind supplies arguments in this exact order, which differs from the field order.
     */
    private DialogBottomAgentFirstWeekPayBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull CardView cardView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = constraintLayout;
        this.btnPay = textView;
        this.ivPoster = imageView;
        this.ivPosterContainer = cardView;
        this.tvDes = textView2;
        this.tvPosterTitle = textView3;
        this.tvPriceFirstWeek = textView4;
    }

    @NonNull
    public static DialogBottomAgentFirstWeekPayBinding bind(@NonNull View view) {
        // i is updated before each lookup so that, e.g., a missing tv_des leaves i at R.id.tv_des
        // for the error message.
        int i = R.id.btn_pay;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_pay);
        if (textView != null) {
            i = R.id.iv_poster;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_poster);
            if (imageView != null) {
                i = R.id.iv_poster_container;
                CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.iv_poster_container);
                if (cardView != null) {
                    i = R.id.tv_des;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_des);
                    if (textView2 != null) {
                        i = R.id.tv_poster_title;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_poster_title);
                        if (textView3 != null) {
                            i = R.id.tv_price_first_week;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_price_first_week);
                            if (textView4 != null) {
                                // Casting the root means a top element other than ConstraintLayout
                                // throws ClassCastException here.
                                return new DialogBottomAgentFirstWeekPayBinding((ConstraintLayout) view, textView, imageView, cardView, textView2, textView3, textView4);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
