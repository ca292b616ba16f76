/*
 * Binds the dialog_sheet_delete layout, whose root is a ConstraintLayout, to typed fields. A
 * delete row and a report row each have a container, an image and a text view, and there is a
 * separate menuConstraintLayout. constraintLayoutView is not a child at all: bind casts the root
 * and passes it as both rootView and constraintLayoutView. inflate builds the tree and hands its
 * root to bind. bind checks seven child ids in order and throws on the first one missing, so a
 * returned binding has every field set.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * 底部删除/举报操作面板布局资源。
 */
public final class DialogSheetDeleteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This holds the same object as the private rootView, so changing its layout or visibility
     * changes the whole sheet returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutView;

    @NonNull
    public final ConstraintLayout deleteConstraintLayout;

    @NonNull
    public final AppCompatImageView imgDelete;

    @NonNull
    public final AppCompatImageView imgReport;

    /**
     * menuConstraintLayout is found by its own id, separately from the delete and report
     * containers.
     */
    @NonNull
    public final ConstraintLayout menuConstraintLayout;

    @NonNull
    public final ConstraintLayout reportConstraintLayout;

    @NonNull
    public final AppCompatTextView textDelete;

    @NonNull
    public final AppCompatTextView textReport;

    /**
     * Only bind calls this, passing the cast root twice, as rootView and as constraintLayoutView.
     */
    private DialogSheetDeleteBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayoutView, @NonNull ConstraintLayout deleteConstraintLayout,
            @NonNull AppCompatImageView imgDelete, @NonNull AppCompatImageView imgReport,
            @NonNull ConstraintLayout menuConstraintLayout, @NonNull ConstraintLayout reportConstraintLayout,
            @NonNull AppCompatTextView textDelete, @NonNull AppCompatTextView textReport) {
        this.rootView = rootView;
        this.constraintLayoutView = constraintLayoutView;
        this.deleteConstraintLayout = deleteConstraintLayout;
        this.imgDelete = imgDelete;
        this.imgReport = imgReport;
        this.menuConstraintLayout = menuConstraintLayout;
        this.reportConstraintLayout = reportConstraintLayout;
        this.textDelete = textDelete;
        this.textReport = textReport;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSheetDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSheetDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the ConstraintLayout root is what
        // comes back. It is added to parent below only on request, and that requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_sheet_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is called after any addView, so a missing-id exception leaves the view already
        // attached.
        return bind(root);
    }

    @NonNull
    public static DialogSheetDeleteBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException at once. That differs from the other bindings here, which cast last.
        ConstraintLayout constraintLayoutView = (ConstraintLayout) rootView;

        // id is updated before each lookup, so a break leaves the id that failed.
        int id;
        missingId: {
            // The seven children are checked in this order, and only the first missing one is
            // reported. If img_delete and text_report were both absent, the message names
            // img_delete.
            id = R.id.delete_constraintLayout;
            ConstraintLayout deleteConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteConstraintLayout == null) {
                break missingId;
            }

            id = R.id.img_delete;
            AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
            if (imgDelete == null) {
                break missingId;
            }

            id = R.id.img_report;
            AppCompatImageView imgReport = ViewBindings.findChildViewById(rootView, id);
            if (imgReport == null) {
                break missingId;
            }

            // This id is camelCase, so it appears in any message exactly as written, ending in
            // id/menuConstraintLayout.
            id = R.id.menuConstraintLayout;
            ConstraintLayout menuConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuConstraintLayout == null) {
                break missingId;
            }

            id = R.id.report_constraintLayout;
            ConstraintLayout reportConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (reportConstraintLayout == null) {
                break missingId;
            }

            id = R.id.text_delete;
            AppCompatTextView textDelete = ViewBindings.findChildViewById(rootView, id);
            if (textDelete == null) {
                break missingId;
            }

            id = R.id.text_report;
            AppCompatTextView textReport = ViewBindings.findChildViewById(rootView, id);
            if (textReport == null) {
                break missingId;
            }

            // rootView is cast again here. It is the same object as constraintLayoutView, so this
            // second cast cannot fail once the first one passed.
            return new DialogSheetDeleteBinding((ConstraintLayout) rootView, constraintLayoutView,
                    deleteConstraintLayout, imgDelete, imgReport, menuConstraintLayout, reportConstraintLayout,
                    textDelete, textReport);
        }
        // The numeric id is turned into its full resource name before the NullPointerException is
        // thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
