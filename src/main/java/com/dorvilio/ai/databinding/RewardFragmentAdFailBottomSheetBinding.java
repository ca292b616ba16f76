/*
 * Wraps the reward_fragment_ad_fail_bottom_sheet layout, exposing a retry TextView, a handle view,
 * an icon, two text views and the root itself. The inflate overloads build the tree and hand it to
 * bind. bind looks up five children in order and throws on the first one it cannot find. The root
 * appears twice, as the private rootView behind getRoot and as the public root field, and both
 * refer to the same ConstraintLayout.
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

public final class RewardFragmentAdFailBottomSheetBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as the public root field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnRetry;

    @NonNull
    public final View dragHandle;

    @NonNull
    public final ImageView iconContainer;

    /**
     * It is not a looked-up child but the bound view itself, so it is identical to rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public static RewardFragmentAdFailBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RewardFragmentAdFailBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; with attachToParent true, parent must be non-null or
        // addView throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.reward_fragment_ad_fail_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private RewardFragmentAdFailBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnRetry, @NonNull View dragHandle, @NonNull ImageView iconContainer,
            @NonNull ConstraintLayout root, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.dragHandle = dragHandle;
        this.iconContainer = iconContainer;
        this.root = root;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static RewardFragmentAdFailBottomSheetBinding bind(@NonNull View view) {
        // Holds the id of the lookup in progress, so a break leaves it pointing at the missing
        // view.
        int id;
        missingId: {
            id = R.id.btnRetry;
            TextView btnRetry = ViewBindings.findChildViewById(view, id);
            if (btnRetry == null) {
                break missingId;
            }
            id = R.id.dragHandle;
            View dragHandle = ViewBindings.findChildViewById(view, id);
            if (dragHandle == null) {
                break missingId;
            }
            id = R.id.iconContainer;
            ImageView iconContainer = ViewBindings.findChildViewById(view, id);
            if (iconContainer == null) {
                break missingId;
            }
            // The cast comes after btnRetry, dragHandle and iconContainer are found, so a missing
            // one of those is reported before a non-ConstraintLayout root throws
            // ClassCastException.
            ConstraintLayout root = (ConstraintLayout) view;
            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(view, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }
            // rootView and root receive the same view, one from this second cast and one from the
            // local above.
            return new RewardFragmentAdFailBottomSheetBinding((ConstraintLayout) view, btnRetry, dragHandle, iconContainer, root, tvDesc, tvTitle);
        }
        // For example, if only tvTitle is missing, the four earlier lookups succeed and the
        // message ends in id/tvTitle.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
