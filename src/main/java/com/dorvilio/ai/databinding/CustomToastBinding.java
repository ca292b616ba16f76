/*
 * Wraps the custom_toast layout, a LinearLayout root holding one text view for the message.
 * inflate builds the tree unattached, optionally attaches it, and passes it to bind. bind finds
 * toast_text among the root's descendants, throws if it is absent, and otherwise casts the root
 * and returns the binding.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Binding 类：对应 custom_toast.xml，自动生成绑定封装
 */
public final class CustomToastBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView toastText;

    /**
     * 不附加 parent 的 inflate
     */
    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static CustomToastBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent here only supplies layout params. attachToParent true needs a non-null parent
        // for addView below.
        View root = inflater.inflate(R.layout.custom_toast, parent, false);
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

    private CustomToastBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatTextView toastText
    ) {
        this.rootView = rootView;
        this.toastText = toastText;
    }

    @NonNull
    public static CustomToastBinding bind(@NonNull View rootView) {

        // findChildViewById returns null both when the ID is absent and when rootView is not a
        // ViewGroup with children to search.
        AppCompatTextView toastText =
                ViewBindings.findChildViewById(rootView, R.id.toast_text);

        if (toastText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.toast_text));
        }

        // A root that is not a LinearLayout fails with ClassCastException, but only after the
        // child check has passed.
        return new CustomToastBinding((LinearLayout) rootView, toastText);
    }
}
