/*
 * Wraps the reward_item_ad_step layout, exposing a LinearLayout root and ten children: image
 * views, text views and plain views that serve as holders and baselines. The inflate overloads
 * create the tree and delegate to bind. bind looks up the ten ids in a fixed order and builds the
 * binding only when all ten are found. Otherwise it throws NullPointerException with the resource
 * name of the first absent id. Several resource ids are written in snake case while the fields use
 * camel case, so error messages show the snake-case names.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class RewardItemAdStepBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the bound view, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView dot;

    @NonNull
    public final ImageView dotYes;

    @NonNull
    public final View endHolder;

    @NonNull
    public final ImageView ivLightning;

    @NonNull
    public final ImageView ivPeople;

    @NonNull
    public final View startHolder;

    @NonNull
    public final TextView tvPeople;

    @NonNull
    public final TextView tvReward;

    @NonNull
    public final View viewBaseline;

    @NonNull
    public final View viewBottomBaseline;

    @NonNull
    public static RewardItemAdStepBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The root is left without a parent or container layout params, and the caller must attach
        // it.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RewardItemAdStepBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root that parent's layout params;
        // the optional addView below attaches it and needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.reward_item_ad_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private RewardItemAdStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView dot,
            @NonNull ImageView dotYes, @NonNull View endHolder, @NonNull ImageView ivLightning,
            @NonNull ImageView ivPeople, @NonNull View startHolder, @NonNull TextView tvPeople,
            @NonNull TextView tvReward, @NonNull View viewBaseline,
            @NonNull View viewBottomBaseline) {
        this.rootView = rootView;
        this.dot = dot;
        this.dotYes = dotYes;
        this.endHolder = endHolder;
        this.ivLightning = ivLightning;
        this.ivPeople = ivPeople;
        this.startHolder = startHolder;
        this.tvPeople = tvPeople;
        this.tvReward = tvReward;
        this.viewBaseline = viewBaseline;
        this.viewBottomBaseline = viewBottomBaseline;
    }

    @NonNull
    public static RewardItemAdStepBinding bind(@NonNull View view) {
        // Set before each lookup so that, once the block is left by a break, it identifies the
        // missing view.
        int id;
        missingId: {
            id = R.id.dot;
            ImageView dot = ViewBindings.findChildViewById(view, id);
            if (dot == null) {
                break missingId;
            }
            id = R.id.dotYes;
            ImageView dotYes = ViewBindings.findChildViewById(view, id);
            if (dotYes == null) {
                break missingId;
            }
            id = R.id.endHolder;
            View endHolder = ViewBindings.findChildViewById(view, id);
            if (endHolder == null) {
                break missingId;
            }
            // From here, snake-case ids map to camel-case fields: iv_lightning fills ivLightning,
            // and likewise for iv_people, tv_people and tv_reward.
            id = R.id.iv_lightning;
            ImageView ivLightning = ViewBindings.findChildViewById(view, id);
            if (ivLightning == null) {
                break missingId;
            }
            id = R.id.iv_people;
            ImageView ivPeople = ViewBindings.findChildViewById(view, id);
            if (ivPeople == null) {
                break missingId;
            }
            id = R.id.startHolder;
            View startHolder = ViewBindings.findChildViewById(view, id);
            if (startHolder == null) {
                break missingId;
            }
            // If tv_people were missing, the message would end in id/tv_people rather than the
            // field name tvPeople.
            id = R.id.tv_people;
            TextView tvPeople = ViewBindings.findChildViewById(view, id);
            if (tvPeople == null) {
                break missingId;
            }
            id = R.id.tv_reward;
            TextView tvReward = ViewBindings.findChildViewById(view, id);
            if (tvReward == null) {
                break missingId;
            }
            id = R.id.viewBaseline;
            View viewBaseline = ViewBindings.findChildViewById(view, id);
            if (viewBaseline == null) {
                break missingId;
            }
            id = R.id.viewBottomBaseline;
            View viewBottomBaseline = ViewBindings.findChildViewById(view, id);
            if (viewBottomBaseline == null) {
                break missingId;
            }
            // The ten children are all found before this cast, so a missing child is reported
            // first; a root that is not a LinearLayout then throws ClassCastException. Several
            // adjacent arguments share a type, so their order must match the constructor exactly.
            return new RewardItemAdStepBinding((LinearLayout) view, dot, dotYes, endHolder, ivLightning, ivPeople, startHolder, tvPeople, tvReward, viewBaseline, viewBottomBaseline);
        }
        // getResourceName returns a package:type/entry string, so the message names the exact id,
        // not just its number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
