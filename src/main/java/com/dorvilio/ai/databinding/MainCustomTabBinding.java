/*
 * Binds main_custom_tab, whose root view is itself an AppCompatTextView, so no child lookup is
 * needed. bind casts the root once and stores it twice, as rootView and as tabText, both referring
 * to the same object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dorvilio.ai.R;

/**
 * AppCompatTextView 封装
 */

public final class MainCustomTabBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tabText;

    private MainCustomTabBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView tabText) {
        this.rootView = rootView;
        this.tabText = tabText;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MainCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainCustomTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to parent only when attachToParent is true, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.main_custom_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There is no missing-ID path here. A null root throws NullPointerException, and a root of
     * another type throws ClassCastException at the cast.
     */
    @NonNull
    public static MainCustomTabBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        AppCompatTextView tabText = (AppCompatTextView) rootView;

        return new MainCustomTabBinding((AppCompatTextView) rootView, tabText);
    }
}
