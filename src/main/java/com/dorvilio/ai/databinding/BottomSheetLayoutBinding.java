/*
 * Wraps the bottom_sheet_layout, which exposes no child views, so the binding holds only its
 * LinearLayout root. The inflate overloads inflate without attaching, attach to the parent on
 * request, and pass the root to bind, which rejects null and casts it to LinearLayout.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvilio.ai.R;

/**
 * Binding 类：对应 bottom_sheet_layout.xml，自动生成绑定封装
 */
public final class BottomSheetLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * 不附加 parent 的 inflate
     */
    @NonNull
    public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static BottomSheetLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only provides layout params here. When attachToParent is true it must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.bottom_sheet_layout, parent, false);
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

    private BottomSheetLayoutBinding(
            @NonNull LinearLayout rootView
    ) {
        this.rootView = rootView;
    }

    /**
     * 绑定 View 到 Binding
     */
    @NonNull
    public static BottomSheetLayoutBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check is what stops a binding with a null root from
        // being built.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout raises ClassCastException here.
        return new BottomSheetLayoutBinding((LinearLayout) rootView);
    }
}
