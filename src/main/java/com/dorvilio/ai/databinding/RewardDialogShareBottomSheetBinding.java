/*
 * Wraps the reward_dialog_share_bottom_sheet layout, giving typed access to a plain handle view
 * and a RecyclerView under a ConstraintLayout root. The inflate overloads create the tree and pass
 * it to bind. bind needs both children, checked handle first, and it builds the binding only when
 * both are found.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class RewardDialogShareBottomSheetBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the bound view, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dialogShardHandle;

    /**
     * Shows nothing until the caller sets an adapter and a layout manager.
     */
    @NonNull
    public final RecyclerView dialogShareRv;

    @NonNull
    public static RewardDialogShareBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RewardDialogShareBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the root take that container's layout params;
        // addView below attaches it when asked.
        View root = layoutInflater.inflate(R.layout.reward_dialog_share_bottom_sheet, parent, false);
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

    private RewardDialogShareBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull View dialogShardHandle, @NonNull RecyclerView dialogShareRv) {
        this.rootView = rootView;
        this.dialogShardHandle = dialogShardHandle;
        this.dialogShareRv = dialogShareRv;
    }

    @NonNull
    public static RewardDialogShareBottomSheetBinding bind(@NonNull View view) {
        // Updated before each lookup so the throw after the block reports the view that failed.
        int id;
        missingId: {
            id = R.id.dialog_shard_handle;
            View dialogShardHandle = ViewBindings.findChildViewById(view, id);
            if (dialogShardHandle == null) {
                break missingId;
            }
            id = R.id.dialog_share_rv;
            RecyclerView dialogShareRv = ViewBindings.findChildViewById(view, id);
            if (dialogShareRv == null) {
                break missingId;
            }
            // Throws ClassCastException if the bound view is not a ConstraintLayout.
            return new RewardDialogShareBottomSheetBinding((ConstraintLayout) view, dialogShardHandle, dialogShareRv);
        }
        // For example, a missing list gives a message ending in id/dialog_share_rv, because the
        // handle lookup already succeeded.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
