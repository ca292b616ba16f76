/*
 * Binds the dialog_alert_ptvp_back layout: a ConstraintLayout root with a guideline, two text
 * views, and cancel and confirm MaterialButtons. inflate creates the tree without attaching it,
 * adds it to the parent when asked, then calls bind. bind resolves the five children in
 * declaration order, reusing an id variable so each failure message names the view just searched,
 * and throws at the first absent one. The root is cast to ConstraintLayout only after every child
 * is found.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvilio.ai.R;

/**
 * Binding 类：对应 dialog_alert_ptvp_back.xml，自动生成绑定封装
 */
public final class DialogAlertPtvpBackBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Guideline is a ConstraintLayout helper view. It is bound like any other child and must exist
     * in the layout, or bind fails.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatTextView textView2;

    @NonNull
    public final AppCompatTextView textView3;

    @NonNull
    public final MaterialButton vP2v2pDialogCancel;

    @NonNull
    public final MaterialButton vP2v2pDialogConfirm;

    /**
     * 不绑定 parent 的 inflate
     */
    @NonNull
    public static DialogAlertPtvpBackBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static DialogAlertPtvpBackBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false keeps the inflater from attaching. The addView call below does it, and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_alert_ptvp_back, parent, false);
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

    /**
     * Private, with bind as its only caller, so every field is non-null once an instance exists.
     */
    private DialogAlertPtvpBackBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline,
            @NonNull AppCompatTextView textView2,
            @NonNull AppCompatTextView textView3,
            @NonNull MaterialButton vP2v2pDialogCancel,
            @NonNull MaterialButton vP2v2pDialogConfirm
    ) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.vP2v2pDialogCancel = vP2v2pDialogCancel;
        this.vP2v2pDialogConfirm = vP2v2pDialogConfirm;
    }

    @NonNull
    public static DialogAlertPtvpBackBinding bind(@NonNull View rootView) {

        // Lookups run in a fixed order: guideline, textView2, textView3, cancel, confirm. The
        // first missing one is the one reported.
        int id = R.id.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.textView2;
        AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
        // Reached only after the guideline was found, so a message naming textView2 means the
        // guideline lookup had succeeded.
        if (textView2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.textView3;
        AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
        if (textView3 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.v_p2v2p_dialog_cancel;
        // findChildViewById is generic, so a view with this ID that is not a MaterialButton raises
        // ClassCastException at this assignment rather than the NullPointerException below.
        MaterialButton vP2v2pDialogCancel = ViewBindings.findChildViewById(rootView, id);
        if (vP2v2pDialogCancel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.v_p2v2p_dialog_confirm;
        MaterialButton vP2v2pDialogConfirm = ViewBindings.findChildViewById(rootView, id);
        if (vP2v2pDialogConfirm == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // All five children are non-null here. The root cast is the final check and throws
        // ClassCastException if the root is not a ConstraintLayout.
        return new DialogAlertPtvpBackBinding(
                (ConstraintLayout) rootView,
                guideline,
                textView2,
                textView3,
                vP2v2pDialogCancel,
                vP2v2pDialogConfirm
        );
    }
}
