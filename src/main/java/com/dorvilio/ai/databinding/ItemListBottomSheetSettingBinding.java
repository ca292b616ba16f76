/*
 * Binds the item_list_bottom_sheet_setting layout, a ConstraintLayout holding an
 * AppCompatImageView and an AppCompatTextView. Either inflate overload inflates the layout,
 * attaches it to a parent only on request, and passes the new root to bind. bind finds both
 * children by id, in the order img_share then text_share, and throws an exception naming the first
 * one missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemListBottomSheetSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgShare;

    @NonNull
    public final AppCompatTextView textShare;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private ItemListBottomSheetSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgShare, @NonNull AppCompatTextView textShare) {
        this.rootView = rootView;
        this.imgShare = imgShare;
        this.textShare = textShare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListBottomSheetSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root unattached and without layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListBottomSheetSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps root as the item itself for bind, and addView does the
        // attachment. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_list_bottom_sheet_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListBottomSheetSettingBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.img_share;
            AppCompatImageView imgShare = ViewBindings.findChildViewById(rootView, id);
            if (imgShare == null) {
                break missingId;
            }

            id = R.id.text_share;
            AppCompatTextView textShare = ViewBindings.findChildViewById(rootView, id);
            if (textShare == null) {
                break missingId;
            }

            // Reached only when both lookups succeed. A root that is not a ConstraintLayout throws
            // ClassCastException on the cast.
            return new ItemListBottomSheetSettingBinding((ConstraintLayout) rootView, imgShare, textShare);
        }
        // If img_share is missing, id is R.id.img_share and text_share is never searched for. If
        // only text_share is missing, id is R.id.text_share.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
