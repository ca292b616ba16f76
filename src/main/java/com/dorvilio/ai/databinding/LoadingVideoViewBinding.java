/*
 * Binds loading_video_view by inflating its contents straight into a caller-supplied parent, then
 * searching that parent for loading_image. Because the inflated views become children of parent,
 * the parent itself serves as the binding's root. There is no standalone inflate overload without
 * a parent.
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

public final class LoadingVideoViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView loadingImage;

    private LoadingVideoViewBinding(@NonNull View rootView, @NonNull AppCompatImageView loadingImage) {
        this.rootView = rootView;
        this.loadingImage = loadingImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * rootView here is the container that received the inflated views, not a layout root, and
     * loading_image may be found anywhere below it.
     */
    @NonNull
    public static LoadingVideoViewBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its ID.
        int id;
        missingId: {
            id = R.id.loading_image;
            AppCompatImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
            if (loadingImage == null) {
                break missingId;
            }

            return new LoadingVideoViewBinding(rootView, loadingImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoadingVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent when parent is non-null, so bind is then
        // given parent itself.
        inflater.inflate(R.layout.loading_video_view, parent);
        return bind(parent);
    }
}
