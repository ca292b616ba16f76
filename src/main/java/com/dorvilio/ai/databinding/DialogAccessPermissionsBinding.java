/*
 * Binds the dialog_access_permissions layout: a ConstraintLayout root holding four text views for
 * a continue button, a title, a description and a next-time option. inflate creates the tree
 * unattached, attaches it on request, and hands it to bind. bind runs its lookups inside a labeled
 * block, and each null result jumps out with id still set to the failing view. The single throw
 * after the block turns that id into a resource name. Only when all four lookups succeed does the
 * return inside the block run.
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
 * Binding 类：对应 dialog_access_permissions.xml，自动生成绑定封装
 */
public final class DialogAccessPermissionsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView btnContinue;

    @NonNull
    public final AppCompatTextView textDescriptionAccessPermissions;

    @NonNull
    public final AppCompatTextView textNextTime;

    @NonNull
    public final AppCompatTextView textTitleAccessPermissions;

    /**
     * 不绑定 parent 的 inflate
     */
    @NonNull
    public static DialogAccessPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static DialogAccessPermissionsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false limits the parent to supplying layout params. addView below attaches it and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_access_permissions, parent, false);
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

    private DialogAccessPermissionsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView btnContinue,
            @NonNull AppCompatTextView textDescriptionAccessPermissions,
            @NonNull AppCompatTextView textNextTime,
            @NonNull AppCompatTextView textTitleAccessPermissions) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.textDescriptionAccessPermissions = textDescriptionAccessPermissions;
        this.textNextTime = textNextTime;
        this.textTitleAccessPermissions = textTitleAccessPermissions;
    }

    @NonNull
    public static DialogAccessPermissionsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its ID.
        int id;
        // The label and the String local below share the name missingId. Java keeps labels and
        // variables in separate namespaces, so both are legal.
        missingId: {
            // id is assigned before each lookup, so after a break it still holds the ID that was
            // not found. For example, it is R.id.text_next_time if the first two views were found
            // and the third was not.
            id = R.id.btn_continue;
            AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.text_description_access_permissions;
            AppCompatTextView textDescriptionAccessPermissions = ViewBindings.findChildViewById(rootView, id);
            if (textDescriptionAccessPermissions == null) {
                break missingId;
            }

            id = R.id.text_next_time;
            AppCompatTextView textNextTime = ViewBindings.findChildViewById(rootView, id);
            if (textNextTime == null) {
                break missingId;
            }

            id = R.id.text_title_access_permissions;
            AppCompatTextView textTitleAccessPermissions = ViewBindings.findChildViewById(rootView, id);
            if (textTitleAccessPermissions == null) {
                break missingId;
            }

            // Reached only if no break happened. The ConstraintLayout cast comes last and throws
            // ClassCastException for another root type.
            return new DialogAccessPermissionsBinding((ConstraintLayout) rootView, btnContinue,
                    textDescriptionAccessPermissions, textNextTime, textTitleAccessPermissions);
        }
        // Control reaches this point only through a break, so the code below runs only for a
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // concat yields the same message as string +. This NullPointerException is the only
        // failure signal for a missing child.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
