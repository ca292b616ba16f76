/*
 * Binds layout_txt2video_buttons, giving typed access to seven descendants of its ConstraintLayout
 * root: a LoadingView, a nested ConstraintLayout, images, and credit and warning text views.
 * inflate builds the tree and hands its root to bind. bind resolves the views by ID one after
 * another and creates the binding only if all seven are found. On the first absent view it throws
 * NullPointerException with that ID's resource name, so callers get either every reference or
 * none.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.LoadingView;

/**
 * Constraint Layout 封装
 */
public final class LayoutTxt2videoButtonsBinding implements ViewBinding {
    /**
     * Root of the inflated tree; getRoot returns it with its concrete ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The view found under this ID is assigned as a LoadingView, so a view of another class under
     * this ID fails with ClassCastException in bind.
     */
    @NonNull
    public final LoadingView animatedLoadingGenerate;

    /**
     * Uses the same R.id.constraintLayout_generate as LayoutSelectPicButtonsBinding. Lookups are
     * scoped to each binding's own root, so the two do not clash.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutGenerate;

    @NonNull
    public final AppCompatImageView imgUseTemplate;

    @NonNull
    public final ImageView ivWarning;

    @NonNull
    public final AppCompatTextView tvTxtToVideoGenerateConsumptionCredits;

    @NonNull
    public final AppCompatTextView tvTxtToVideoGenerateCredits;

    @NonNull
    public final AppCompatTextView tvWarning;

    private LayoutTxt2videoButtonsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LoadingView animatedLoadingGenerate,
            @NonNull ConstraintLayout constraintLayoutGenerate,
            @NonNull AppCompatImageView imgUseTemplate, @NonNull ImageView ivWarning,
            @NonNull AppCompatTextView tvTxtToVideoGenerateConsumptionCredits,
            @NonNull AppCompatTextView tvTxtToVideoGenerateCredits,
            @NonNull AppCompatTextView tvWarning) {
        this.rootView = rootView;
        this.animatedLoadingGenerate = animatedLoadingGenerate;
        this.constraintLayoutGenerate = constraintLayoutGenerate;
        this.imgUseTemplate = imgUseTemplate;
        this.ivWarning = ivWarning;
        this.tvTxtToVideoGenerateConsumptionCredits = tvTxtToVideoGenerateConsumptionCredits;
        this.tvTxtToVideoGenerateCredits = tvTxtToVideoGenerateCredits;
        this.tvWarning = tvWarning;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTxt2videoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null. The root is added after inflation rather
     * than by the inflater, so bind receives the root instead of parent.
     */
    @NonNull
    public static LayoutTxt2videoButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_txt2video_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTxt2videoButtonsBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its ID.
        int id;
        // Lookup order follows the fields, from animated_loading_generate first to tv_warning
        // last. For example, if iv_warning and tv_warning are both absent, the message names
        // iv_warning, because the block exits at the first failure.
        missingId: {
            id = R.id.animated_loading_generate;
            LoadingView animatedLoadingGenerate = ViewBindings.findChildViewById(rootView, id);
            if (animatedLoadingGenerate == null) {
                break missingId;
            }

            id = R.id.constraintLayout_generate;
            ConstraintLayout constraintLayoutGenerate = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutGenerate == null) {
                break missingId;
            }

            id = R.id.img_use_template;
            AppCompatImageView imgUseTemplate = ViewBindings.findChildViewById(rootView, id);
            if (imgUseTemplate == null) {
                break missingId;
            }

            id = R.id.iv_warning;
            ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivWarning == null) {
                break missingId;
            }

            id = R.id.tv_txt_to_video_generate_consumption_credits;
            AppCompatTextView tvTxtToVideoGenerateConsumptionCredits = ViewBindings.findChildViewById(rootView, id);
            if (tvTxtToVideoGenerateConsumptionCredits == null) {
                break missingId;
            }

            id = R.id.tv_txt_to_video_generate_credits;
            AppCompatTextView tvTxtToVideoGenerateCredits = ViewBindings.findChildViewById(rootView, id);
            if (tvTxtToVideoGenerateCredits == null) {
                break missingId;
            }

            id = R.id.tv_warning;
            AppCompatTextView tvWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvWarning == null) {
                break missingId;
            }

            // All seven references are non-null here, and the cast requires a ConstraintLayout
            // root.
            return new LayoutTxt2videoButtonsBinding((ConstraintLayout) rootView,
                    animatedLoadingGenerate, constraintLayoutGenerate, imgUseTemplate, ivWarning,
                    tvTxtToVideoGenerateConsumptionCredits, tvTxtToVideoGenerateCredits, tvWarning);
        }
        // Resolves id to its package:type/entry name so the error identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
