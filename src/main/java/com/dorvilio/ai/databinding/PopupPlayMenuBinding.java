/*
 * Wraps the popup_play_menu layout, exposing its ConstraintLayout root and three LinearLayout rows
 * as final fields. Callers either inflate the layout, which then runs bind, or call bind on a tree
 * they already inflated. bind checks btn_delete, btn_details and btn_report in that order, and it
 * throws NullPointerException naming the first one that is missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class PopupPlayMenuBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; it is the same view handed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnDelete;

    @NonNull
    public final LinearLayout btnDetails;

    @NonNull
    public final LinearLayout btnReport;

    @NonNull
    public static PopupPlayMenuBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PopupPlayMenuBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches (attachToRoot false); when attachToParent is true the root
        // is added with addView, which needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.popup_play_menu, parent, false);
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

    private PopupPlayMenuBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnDelete,
            @NonNull LinearLayout btnDetails, @NonNull LinearLayout btnReport) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnDetails = btnDetails;
        this.btnReport = btnReport;
    }

    @NonNull
    public static PopupPlayMenuBinding bind(@NonNull View view) {
        // Holds the id currently being looked up, so that after a break it identifies the missing
        // view.
        int id;
        missingId: {
            id = R.id.btn_delete;
            LinearLayout btnDelete = ViewBindings.findChildViewById(view, id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.btn_details;
            LinearLayout btnDetails = ViewBindings.findChildViewById(view, id);
            if (btnDetails == null) {
                break missingId;
            }
            id = R.id.btn_report;
            LinearLayout btnReport = ViewBindings.findChildViewById(view, id);
            if (btnReport == null) {
                break missingId;
            }
            // The cast to ConstraintLayout runs only once all three rows exist, so a missing row
            // is reported before a wrong root type.
            return new PopupPlayMenuBinding((ConstraintLayout) view, btnDelete, btnDetails, btnReport);
        }
        // Reached only through a break, and id is then the first absent id in lookup order.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
