/*
 * Binds the item_list_two_tag layout, a ConstraintLayout holding a single AppCompatTextView.
 * inflate creates the root without attaching it, adds it to a parent only on request, and passes
 * it to bind. bind finds the text view by id, or throws an exception naming that id.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemListTwoTagBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private; bind calls it only once the text view has been found.
     */
    private ItemListTwoTagBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListTwoTagBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root unattached and without layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListTwoTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the item root, not the parent, for bind. A true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_list_two_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListTwoTagBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast, so a root of any type other than ConstraintLayout throws
            // ClassCastException.
            return new ItemListTwoTagBinding((ConstraintLayout) rootView, tvTitle);
        }
        // Only R.id.tvTitle can reach here, since it is the one id looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
