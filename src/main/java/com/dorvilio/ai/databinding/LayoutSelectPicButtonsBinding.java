/*
 * Wraps the inflated layout_select_pic_buttons view tree and holds typed references to five of its
 * descendants, so callers avoid repeated findViewById lookups. Both inflate overloads pass the new
 * root to bind. bind resolves each child by ID in a fixed order and builds the instance only when
 * all five are found; otherwise it throws, naming the first missing ID. The fields are final and
 * set once in the private constructor, so an instance belongs to one specific view tree.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Constraint Layout 封装
 */
public final class LayoutSelectPicButtonsBinding implements ViewBinding {
    /**
     * Root of the bound tree. It is private, so callers reach it through getRoot from the
     * ViewBinding interface.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayoutGenerate;

    /**
     * A ConstraintLayout Group, which applies visibility changes to the widgets it references
     * together rather than acting as a container itself.
     */
    @NonNull
    public final Group groupCredits;

    @NonNull
    public final AppCompatImageView imgUseTemplate;

    @NonNull
    public final AppCompatTextView tvUseTemplate;

    @NonNull
    public final AppCompatTextView tvUseTemplateConsumptionCredits;

    private LayoutSelectPicButtonsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayoutGenerate, @NonNull Group groupCredits,
            @NonNull AppCompatImageView imgUseTemplate, @NonNull AppCompatTextView tvUseTemplate,
            @NonNull AppCompatTextView tvUseTemplateConsumptionCredits) {
        this.rootView = rootView;
        this.constraintLayoutGenerate = constraintLayoutGenerate;
        this.groupCredits = groupCredits;
        this.imgUseTemplate = imgUseTemplate;
        this.tvUseTemplate = tvUseTemplate;
        this.tvUseTemplateConsumptionCredits = tvUseTemplateConsumptionCredits;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSelectPicButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not derived from any container, and the
        // root is never attached.
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater with attachToRoot false, so the root gets layout params from
     * parent without being added to it. It is added afterwards only when attachToParent is true,
     * and then parent must be non-null.
     */
    @NonNull
    public static LayoutSelectPicButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_select_pic_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSelectPicButtonsBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its ID.
        int id;
        // id is reassigned before each lookup, so after a break it still holds the ID that was not
        // found. For example, if tv_use_template is absent, lookups stop there and the message
        // names it, even if later views are also missing.
        missingId: {
            id = R.id.constraintLayout_generate;
            ConstraintLayout constraintLayoutGenerate = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutGenerate == null) {
                break missingId;
            }

            id = R.id.group_credits;
            Group groupCredits = ViewBindings.findChildViewById(rootView, id);
            if (groupCredits == null) {
                break missingId;
            }

            id = R.id.img_use_template;
            AppCompatImageView imgUseTemplate = ViewBindings.findChildViewById(rootView, id);
            if (imgUseTemplate == null) {
                break missingId;
            }

            id = R.id.tv_use_template;
            AppCompatTextView tvUseTemplate = ViewBindings.findChildViewById(rootView, id);
            if (tvUseTemplate == null) {
                break missingId;
            }

            id = R.id.tv_use_template_consumption_credits;
            AppCompatTextView tvUseTemplateConsumptionCredits = ViewBindings.findChildViewById(rootView, id);
            if (tvUseTemplateConsumptionCredits == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here instead of the missing-view error.
            return new LayoutSelectPicButtonsBinding((ConstraintLayout) rootView,
                    constraintLayoutGenerate, groupCredits, imgUseTemplate, tvUseTemplate,
                    tvUseTemplateConsumptionCredits);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
