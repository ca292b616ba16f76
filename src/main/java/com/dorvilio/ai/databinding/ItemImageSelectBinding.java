/*
 * Binds the item_image_select layout, whose RelativeLayout root holds an ImageView, a FrameLayout,
 * a nested RelativeLayout and a TextView. Both inflate overloads pass the new root to bind, which
 * finds the four children by id in a fixed order and throws an exception naming the first one
 * absent. The rly field is not looked up: it is the root view itself, so rly and getRoot() return
 * the same object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemImageSelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final FrameLayout ivShow;

    @NonNull
    public final RelativeLayout rly;

    @NonNull
    public final RelativeLayout rlySelect;

    @NonNull
    public final TextView tv;

    /**
     * bind passes the same object as rootView and as rly.
     */
    private ItemImageSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
            @NonNull FrameLayout ivShow, @NonNull RelativeLayout rly, @NonNull RelativeLayout rlySelect,
            @NonNull TextView tv) {
        this.rootView = rootView;
        this.iv = iv;
        this.ivShow = ivShow;
        this.rly = rly;
        this.rlySelect = rlySelect;
        this.tv = tv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false keeps root as the inflated item rather than the
        // parent, while the parent still shapes the root's layout params. When attachToParent is
        // true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.item_image_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageSelectBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.ivShow;
            FrameLayout ivShow = ViewBindings.findChildViewById(rootView, id);
            if (ivShow == null) {
                break missingId;
            }

            // The root is cast rather than searched for, so no id is checked here. A root that is
            // not a RelativeLayout throws ClassCastException at this step, before rlySelect is
            // looked up.
            RelativeLayout rly = (RelativeLayout) rootView;

            id = R.id.rlySelect;
            RelativeLayout rlySelect = ViewBindings.findChildViewById(rootView, id);
            if (rlySelect == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            return new ItemImageSelectBinding((RelativeLayout) rootView, iv, ivShow, rly, rlySelect, tv);
        }
        // If iv and ivShow are found but rlySelect is not, id is R.id.rlySelect, tv is never
        // searched for, and the message carries that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
