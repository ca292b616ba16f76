/*
 * Holds typed references to the six text views of layout_template_info under its ConstraintLayout
 * root. inflate creates the tree and delegates to bind. bind resolves each text view by ID in
 * declaration order and constructs the binding only if every lookup succeeds. A missing view stops
 * the lookups and raises NullPointerException carrying that view's resource name, so a partly
 * bound instance is never returned.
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
 * Constraint Layout 封装
 */

public final class LayoutTemplateInfoBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvDot;

    @NonNull
    public final AppCompatTextView tvTemplateDescription;

    @NonNull
    public final AppCompatTextView tvTemplateName;

    @NonNull
    public final AppCompatTextView tvUpdateTime;

    @NonNull
    public final AppCompatTextView tvView;

    @NonNull
    public final AppCompatTextView tvViewCount;

    /**
     * Only bind calls this constructor, and only after each argument has been checked as non-null.
     */
    private LayoutTemplateInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvDot, @NonNull AppCompatTextView tvTemplateDescription,
            @NonNull AppCompatTextView tvTemplateName, @NonNull AppCompatTextView tvUpdateTime,
            @NonNull AppCompatTextView tvView, @NonNull AppCompatTextView tvViewCount) {
        this.rootView = rootView;
        this.tvDot = tvDot;
        this.tvTemplateDescription = tvTemplateDescription;
        this.tvTemplateName = tvTemplateName;
        this.tvUpdateTime = tvUpdateTime;
        this.tvView = tvView;
        this.tvViewCount = tvViewCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTemplateInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with attachToRoot false, and attaching is done by addView
     * instead. This way bind receives the new root itself rather than the parent the inflater
     * would otherwise return.
     */
    @NonNull
    public static LayoutTemplateInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_template_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTemplateInfoBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its ID.
        int id;
        // Lookups run in the order tv_dot, tv_template_description, tv_template_name,
        // tv_update_time, tv_view, tv_view_count. Only the first absent one is reported, because
        // the break skips the rest.
        missingId: {
            id = R.id.tv_dot;
            AppCompatTextView tvDot = ViewBindings.findChildViewById(rootView, id);
            if (tvDot == null) {
                break missingId;
            }

            id = R.id.tv_template_description;
            AppCompatTextView tvTemplateDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateDescription == null) {
                break missingId;
            }

            id = R.id.tv_template_name;
            AppCompatTextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateName == null) {
                break missingId;
            }

            id = R.id.tv_update_time;
            AppCompatTextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateTime == null) {
                break missingId;
            }

            id = R.id.tv_view;
            AppCompatTextView tvView = ViewBindings.findChildViewById(rootView, id);
            if (tvView == null) {
                break missingId;
            }

            id = R.id.tv_view_count;
            AppCompatTextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
            if (tvViewCount == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views. The cast requires a
            // ConstraintLayout root.
            return new LayoutTemplateInfoBinding((ConstraintLayout) rootView, tvDot,
                    tvTemplateDescription, tvTemplateName, tvUpdateTime, tvView, tvViewCount);
        }
        // id still holds the failed lookup's value, since nothing changes it after the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
