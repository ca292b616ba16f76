/*
 * Binds the item_image_take_photo layout: a RelativeLayout root holding one ImageView found by id.
 * Both inflate overloads pass the new root to bind, which checks for the ImageView and throws an
 * exception naming its id if it is absent. The rly field is the root itself, so rly and getRoot()
 * share one object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemImageTakePhotoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final RelativeLayout rly;

    private ItemImageTakePhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
            @NonNull RelativeLayout rly) {
        this.rootView = rootView;
        this.iv = iv;
        this.rly = rly;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageTakePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent false keeps root as the inflated RelativeLayout for bind. addView then
        // attaches it, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_image_take_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageTakePhotoBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            // There is no lookup here: rly is the root cast to RelativeLayout, so a root of
            // another type throws ClassCastException.
            RelativeLayout rly = (RelativeLayout) rootView;

            return new ItemImageTakePhotoBinding((RelativeLayout) rootView, iv, rly);
        }
        // Only R.id.iv can reach this point, since it is the one id looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
