/*
 * Wraps the reward_item_ad layout, exposing its ConstraintLayout root and eleven child views as
 * typed final fields: text views, images, plain views used as shapes or backgrounds, and a
 * RecyclerView. The inflate overloads create the tree and pass it to bind, which may also be
 * called directly on an existing tree. bind casts the root first and then looks up every child in
 * a fixed order. It either builds the binding with all twelve references or throws
 * NullPointerException naming the first id it could not find. The root is held twice, as the
 * private rootView behind getRoot and as the public adReward field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class RewardItemAdBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as adReward.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a looked-up child: bind fills it by casting the bound view, so it always equals
     * rootView.
     */
    @NonNull
    public final ConstraintLayout adReward;

    @NonNull
    public final View contentBackground;

    @NonNull
    public final TextView contentButton;

    @NonNull
    public final ImageView contentButtonLeft;

    @NonNull
    public final TextView contentButtonRight;

    /**
     * Displays no items until the caller gives it an adapter and a layout manager.
     */
    @NonNull
    public final RecyclerView contentProgress;

    @NonNull
    public final View contentProgressEndShape;

    @NonNull
    public final View contentProgressStartShape;

    @NonNull
    public final TextView contentScore;

    @NonNull
    public final TextView contentSubTitle;

    @NonNull
    public final TextView contentTitle;

    @NonNull
    public final TextView topStartTitle;

    @NonNull
    public static RewardItemAdBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent means the root gets no container layout params, and the caller must add it to
        // a hierarchy.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RewardItemAdBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here because attachToRoot is false; attaching is a
        // separate addView call guarded by attachToParent.
        View root = layoutInflater.inflate(R.layout.reward_item_ad, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private RewardItemAdBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout adReward, @NonNull View contentBackground,
            @NonNull TextView contentButton, @NonNull ImageView contentButtonLeft,
            @NonNull TextView contentButtonRight, @NonNull RecyclerView contentProgress,
            @NonNull View contentProgressEndShape, @NonNull View contentProgressStartShape,
            @NonNull TextView contentScore, @NonNull TextView contentSubTitle,
            @NonNull TextView contentTitle, @NonNull TextView topStartTitle) {
        this.rootView = rootView;
        this.adReward = adReward;
        this.contentBackground = contentBackground;
        this.contentButton = contentButton;
        this.contentButtonLeft = contentButtonLeft;
        this.contentButtonRight = contentButtonRight;
        this.contentProgress = contentProgress;
        this.contentProgressEndShape = contentProgressEndShape;
        this.contentProgressStartShape = contentProgressStartShape;
        this.contentScore = contentScore;
        this.contentSubTitle = contentSubTitle;
        this.contentTitle = contentTitle;
        this.topStartTitle = topStartTitle;
    }

    @NonNull
    public static RewardItemAdBinding bind(@NonNull View view) {
        // This cast sits outside the labeled block, so a root that is not a ConstraintLayout
        // throws ClassCastException before any child is checked, unlike in bindings that cast only
        // at the end.
        ConstraintLayout adReward = (ConstraintLayout) view;
        // Assigned just before each lookup, so after a break it names the view that failed.
        int id;
        missingId: {
            // The lookups run in this order, and the first failure ends the block; views after it
            // are never searched.
            id = R.id.contentBackground;
            View contentBackground = ViewBindings.findChildViewById(view, id);
            if (contentBackground == null) {
                break missingId;
            }
            id = R.id.contentButton;
            TextView contentButton = ViewBindings.findChildViewById(view, id);
            if (contentButton == null) {
                break missingId;
            }
            id = R.id.contentButtonLeft;
            ImageView contentButtonLeft = ViewBindings.findChildViewById(view, id);
            if (contentButtonLeft == null) {
                break missingId;
            }
            id = R.id.contentButtonRight;
            TextView contentButtonRight = ViewBindings.findChildViewById(view, id);
            if (contentButtonRight == null) {
                break missingId;
            }
            id = R.id.contentProgress;
            RecyclerView contentProgress = ViewBindings.findChildViewById(view, id);
            if (contentProgress == null) {
                break missingId;
            }
            id = R.id.contentProgressEndShape;
            View contentProgressEndShape = ViewBindings.findChildViewById(view, id);
            if (contentProgressEndShape == null) {
                break missingId;
            }
            id = R.id.contentProgressStartShape;
            View contentProgressStartShape = ViewBindings.findChildViewById(view, id);
            if (contentProgressStartShape == null) {
                break missingId;
            }
            id = R.id.contentScore;
            TextView contentScore = ViewBindings.findChildViewById(view, id);
            if (contentScore == null) {
                break missingId;
            }
            id = R.id.contentSubTitle;
            TextView contentSubTitle = ViewBindings.findChildViewById(view, id);
            if (contentSubTitle == null) {
                break missingId;
            }
            id = R.id.contentTitle;
            TextView contentTitle = ViewBindings.findChildViewById(view, id);
            if (contentTitle == null) {
                break missingId;
            }
            id = R.id.topStartTitle;
            TextView topStartTitle = ViewBindings.findChildViewById(view, id);
            if (topStartTitle == null) {
                break missingId;
            }
            // The arguments must stay in constructor parameter order, because several neighbours
            // share a type (TextView or View) and a swap would still compile. rootView and
            // adReward both receive the bound view.
            return new RewardItemAdBinding((ConstraintLayout) view, adReward, contentBackground, contentButton, contentButtonLeft, contentButtonRight, contentProgress, contentProgressEndShape, contentProgressStartShape, contentScore, contentSubTitle, contentTitle, topStartTitle);
        }
        // For example, if contentScore alone is missing, seven lookups succeed first and the
        // message ends in id/contentScore.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
