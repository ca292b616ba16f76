/*
 * Wraps the banner_image layout, whose root is itself a SimpleDraweeView, so callers get typed
 * access to that one view. Both inflate overloads build the view tree using the parent only as a
 * layout reference, attach it themselves when asked, and hand the root to bind. bind checks for
 * null, casts the root and builds the instance, passing the same view as both rootView and image.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;

/**
 * Binding 类：对应 banner_image.xml，自动生成绑定封装
 */
public final class BannerImageBinding implements ViewBinding {

    @NonNull
    private final SimpleDraweeView rootView;

    /**
     * Holds the same reference as rootView, because bind passes the root view for both constructor
     * arguments.
     */
    @NonNull
    public final SimpleDraweeView image;

    /**
     * 不附加 parent 的 inflate
     */
    @NonNull
    public static BannerImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root gets no layout params from a container, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static BannerImageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false stops the inflater from attaching, so the parent only supplies layout
        // params. Attaching is done by addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.banner_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public SimpleDraweeView getRoot() {
        return rootView;
    }

    private BannerImageBinding(
            @NonNull SimpleDraweeView rootView,
            @NonNull SimpleDraweeView image
    ) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public static BannerImageBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a binding holding two null views
        // would be built.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout root is not a SimpleDraweeView.
        SimpleDraweeView img = (SimpleDraweeView) rootView;
        return new BannerImageBinding((SimpleDraweeView) rootView, img);
    }
}
