/*
 * Binds the credits reward bottom dialog layout to typed fields for its go button text, a Lottie
 * animation view, the reward text and a description. inflate builds the layout and passes it to
 * bind, which finds the four children in a fixed order and throws at the first one missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;

public final class DialogBottomCreditsRewardBinding implements ViewBinding {
    @NonNull
    public final TextView btnGo;
    @NonNull
    public final LottieAnimationView lottieAni;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvCreditsReward;
    @NonNull
    public final TextView tvDes;

    @NonNull
    public static DialogBottomCreditsRewardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent and no attaching, so placing getRoot in a container is left to the caller.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomCreditsRewardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing false for attachToRoot returns the inflated root itself, which bind then casts.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_credits_reward, viewGroup, false);
        // viewGroup must be non-null when z is true, since the view is attached with addView.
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

    private DialogBottomCreditsRewardBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.btnGo = textView;
        this.lottieAni = lottieAnimationView;
        this.tvCreditsReward = textView2;
        this.tvDes = textView3;
    }

    @NonNull
    public static DialogBottomCreditsRewardBinding bind(@NonNull View view) {
        // i names the child currently being found; if lottie_ani is absent, i stays
        // R.id.lottie_ani and the error reports that name.
        int i = R.id.btn_go;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_go);
        if (textView != null) {
            i = R.id.lottie_ani;
            // The cast needs the layout element to be a LottieAnimationView or a subclass,
            // otherwise this line throws ClassCastException.
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.lottie_ani);
            if (lottieAnimationView != null) {
                i = R.id.tv_credits_reward;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_credits_reward);
                if (textView2 != null) {
                    i = R.id.tv_des;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_des);
                    if (textView3 != null) {
                        // The view passed to bind becomes rootView via a cast to ConstraintLayout.
                        return new DialogBottomCreditsRewardBinding((ConstraintLayout) view, textView, lottieAnimationView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
