/*
 * Typed access to the dialog_18_confirm layout: a LinearLayout root with an agree button, a
 * disagree button and a content text, all three being text views. inflate produces the tree
 * without attaching it, adds it to the parent when asked, and calls bind. bind looks up the
 * children in the order btnAgree, btnDisagree, tvContent and throws at the first one missing, so a
 * returned instance always has every field set.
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
 * Binding 类：对应 dialog_18_confirm.xml，自动生成绑定封装
 */
public final class Dialog18ConfirmBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView btnAgree;

    @NonNull
    public final AppCompatTextView btnDisagree;

    @NonNull
    public final AppCompatTextView tvContent;

    /**
     * 不绑定 parent 的 inflate
     */
    @NonNull
    public static Dialog18ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static Dialog18ConfirmBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent serves only for layout params. With attachToParent true, addView below needs
        // it non-null.
        View root = inflater.inflate(R.layout.dialog_18_confirm, parent, false);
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

    private Dialog18ConfirmBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatTextView btnAgree,
            @NonNull AppCompatTextView btnDisagree,
            @NonNull AppCompatTextView tvContent
    ) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.btnDisagree = btnDisagree;
        this.tvContent = tvContent;
    }

    @NonNull
    public static Dialog18ConfirmBinding bind(@NonNull View rootView) {

        // One id variable is reused so that each error message names the resource just searched,
        // via getResourceName.
        int id = R.id.btnAgree;
        AppCompatTextView btnAgree = ViewBindings.findChildViewById(rootView, id);
        if (btnAgree == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.btnDisagree;
        AppCompatTextView btnDisagree = ViewBindings.findChildViewById(rootView, id);
        // This is reached only once btnAgree has been found. A layout lacking several views
        // reports the first in lookup order.
        if (btnDisagree == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvContent;
        AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
        if (tvContent == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Every child is non-null here. The root cast to LinearLayout is the last check and throws
        // ClassCastException for any other root type.
        return new Dialog18ConfirmBinding(
                (LinearLayout) rootView,
                btnAgree,
                btnDisagree,
                tvContent
        );
    }
}
