/*
 * Binds layout_splash_welcome_pager_item, a FrameLayout root holding a single ImageView. Inflation
 * goes through bind, which looks up ivImage and throws with its resource name if it is absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * FrameLayout 封装
 */
public final class LayoutSplashWelcomePagerItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivImage;

    private LayoutSplashWelcomePagerItemBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivImage) {
        this.rootView = rootView;
        this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSplashWelcomePagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, using parent only for layout params. With attachToParent true, parent
     * must be non-null and then receives the root.
     */
    @NonNull
    public static LayoutSplashWelcomePagerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_splash_welcome_pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSplashWelcomePagerItemBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its ID.
        int id;
        // With only one lookup, the exception path can only ever report ivImage.
        missingId: {
            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new LayoutSplashWelcomePagerItemBinding((FrameLayout) rootView, ivImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
