/*
 * Binds the item_list_bottom_sheet layout, a ConstraintLayout holding two AppCompatImageViews and
 * one AppCompatTextView. Both inflate overloads inflate the layout without attaching it, add it to
 * the parent only on request, and pass the new root to bind. bind looks up the three children by
 * id in a fixed order. It builds the binding when all three are present and otherwise throws an
 * exception naming the first absent id.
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

public final class ItemListBottomSheetBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgFens;

    @NonNull
    public final AppCompatImageView imgSheetMenu;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private so that instances come only from bind, with all three views already found.
     */
    private ItemListBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imgFens,
            @NonNull AppCompatImageView imgSheetMenu, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.imgFens = imgFens;
        this.imgSheetMenu = imgSheetMenu;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument form with a null parent and no attachment, so the root has no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the inflated ConstraintLayout rather than the parent,
        // so bind gets the item root; the parent still supplies layout params. If attachToParent
        // is true and parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_list_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListBottomSheetBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.imgFens;
            AppCompatImageView imgFens = ViewBindings.findChildViewById(rootView, id);
            if (imgFens == null) {
                break missingId;
            }

            id = R.id.img_sheet_menu;
            AppCompatImageView imgSheetMenu = ViewBindings.findChildViewById(rootView, id);
            if (imgSheetMenu == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemListBottomSheetBinding((ConstraintLayout) rootView, imgFens, imgSheetMenu, tvTitle);
        }
        // If imgFens is found but img_sheet_menu is not, id is R.id.img_sheet_menu, tvTitle is
        // never looked up, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
