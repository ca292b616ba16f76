/*
 * Binds two AppCompatImageView children of the item_image_single_item layout, with the caller's
 * parent serving as the root. inflate adds the layout's contents into parent and then binds parent
 * itself. bind finds both children by id, in the order thumb then thumb_bg, and throws an
 * exception naming the first one absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemImageSingleItemBinding implements ViewBinding {
    /**
     * Holds whatever View bind received. When the binding comes from inflate, this is the parent
     * ViewGroup, not a view created from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView thumb;

    @NonNull
    public final AppCompatImageView thumbBg;

    private ItemImageSingleItemBinding(@NonNull View rootView, @NonNull AppCompatImageView thumb,
            @NonNull AppCompatImageView thumbBg) {
        this.rootView = rootView;
        this.thumb = thumb;
        this.thumbBg = thumbBg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageSingleItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here, with the message "parent", before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is non-null, this two-argument inflate attaches the inflated views to
        // parent. The thumb views therefore become descendants of parent, and bind(parent) can
        // find them.
        inflater.inflate(R.layout.item_image_single_item, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemImageSingleItemBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.thumb;
            AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            id = R.id.thumb_bg;
            AppCompatImageView thumbBg = ViewBindings.findChildViewById(rootView, id);
            if (thumbBg == null) {
                break missingId;
            }

            return new ItemImageSingleItemBinding(rootView, thumb, thumbBg);
        }
        // With thumb present and thumb_bg absent, id is R.id.thumb_bg and the message names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
