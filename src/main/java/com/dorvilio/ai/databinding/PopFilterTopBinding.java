/*
 * Wraps the pop_filter_top layout, giving typed access to its LinearLayout root, a RecyclerView,
 * an image toggle and a text item. The inflate overloads create the tree and delegate to bind.
 * bind looks each child up in a fixed order and either builds the binding or throws on the first
 * id it cannot find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class PopFilterTopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvFilter;

    @NonNull
    public final AppCompatImageView toggleButton;

    @NonNull
    public final AppCompatTextView tvItemAll;

    @NonNull
    public static PopFilterTopBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PopFilterTopBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params because attachToRoot is false; the optional
        // addView below does the attaching.
        View root = layoutInflater.inflate(R.layout.pop_filter_top, parent, false);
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

    private PopFilterTopBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFilter,
            @NonNull AppCompatImageView toggleButton, @NonNull AppCompatTextView tvItemAll) {
        this.rootView = rootView;
        this.rvFilter = rvFilter;
        this.toggleButton = toggleButton;
        this.tvItemAll = tvItemAll;
    }

    @NonNull
    public static PopFilterTopBinding bind(@NonNull View view) {
        // Each id is stored before its lookup so that the throw after the block names the one that
        // failed.
        int id;
        missingId: {
            id = R.id.rvFilter;
            RecyclerView rvFilter = ViewBindings.findChildViewById(view, id);
            if (rvFilter == null) {
                break missingId;
            }
            id = R.id.toggleButton;
            AppCompatImageView toggleButton = ViewBindings.findChildViewById(view, id);
            if (toggleButton == null) {
                break missingId;
            }
            id = R.id.tvItemAll;
            AppCompatTextView tvItemAll = ViewBindings.findChildViewById(view, id);
            if (tvItemAll == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails here with ClassCastException, after all
            // three children were found.
            return new PopFilterTopBinding((LinearLayout) view, rvFilter, toggleButton, tvItemAll);
        }
        // getResourceName gives a package:type/entry string, such as one ending in id/tvItemAll.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
