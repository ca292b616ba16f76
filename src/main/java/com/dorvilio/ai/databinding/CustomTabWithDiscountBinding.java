/*
 * Typed access to the custom_tab_with_discount layout: a ConstraintLayout root with two text
 * views, one for the tab label and one for the discount. inflate creates the view tree unattached,
 * adds it to the parent when asked, and delegates to bind. bind resolves the two children by ID in
 * order and throws on the first one missing, then casts the root.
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

/**
 * Binding 类：对应 custom_tab_with_discount.xml，自动生成绑定封装
 */
public final class CustomTabWithDiscountBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tabDiscount;

    @NonNull
    public final AppCompatTextView tabText;

    /**
     * 不附加 parent 的 inflate
     */
    @NonNull
    public static CustomTabWithDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and no container layout params apply.
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static CustomTabWithDiscountBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false leaves attaching to the addView call below. A null parent combined with
        // attachToParent true fails there with NullPointerException.
        View root = inflater.inflate(R.layout.custom_tab_with_discount, parent, false);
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

    private CustomTabWithDiscountBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tabDiscount,
            @NonNull AppCompatTextView tabText
    ) {
        this.rootView = rootView;
        this.tabDiscount = tabDiscount;
        this.tabText = tabText;
    }

    @NonNull
    public static CustomTabWithDiscountBinding bind(@NonNull View rootView) {

        // id is reassigned before each lookup, so the message built from it always names the view
        // that was just searched for.
        int id = R.id.tab_discount;
        AppCompatTextView tabDiscount = ViewBindings.findChildViewById(rootView, id);
        // If both views are absent, only tab_discount is reported, because the method throws
        // before looking up tab_text.
        if (tabDiscount == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tab_text;
        AppCompatTextView tabText = ViewBindings.findChildViewById(rootView, id);
        if (tabText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Casting after the lookups means a missing child is reported ahead of a root-type
        // mismatch.
        return new CustomTabWithDiscountBinding(
                (ConstraintLayout) rootView,
                tabDiscount,
                tabText
        );
    }
}
