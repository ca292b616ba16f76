/*
 * Wraps the views of the dialog_effect_task_notification layout in final fields. The root is a
 * FrameLayout holding an AppCompatImageView, a Barrier, three AppCompatTextView views and two
 * OvalImageView views. Callers either inflate the layout or pass an existing root to bind. Both
 * routes look the seven children up by id in a fixed order and build the binding through the
 * private constructor. Any absent id stops construction with an exception that names it, so a
 * returned binding never holds a null child view.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.OvalImageView;

public final class DialogEffectTaskNotificationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView arrow;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatTextView btnCheck;

    @NonNull
    public final OvalImageView ivEffectImage;

    @NonNull
    public final OvalImageView ivStatus;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogEffectTaskNotificationBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView arrow,
            @NonNull Barrier barrier, @NonNull AppCompatTextView btnCheck, @NonNull OvalImageView ivEffectImage,
            @NonNull OvalImageView ivStatus, @NonNull AppCompatTextView tvSubtitle,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.barrier = barrier;
        this.btnCheck = btnCheck;
        this.ivEffectImage = ivEffectImage;
        this.ivStatus = ivStatus;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEffectTaskNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no layout params from a
        // container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEffectTaskNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false here so inflate returns the layout's root, not the parent. The
        // optional addView afterwards requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_effect_task_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEffectTaskNotificationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.arrow;
            AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.barrier;
            // Barrier is a View subclass, so it is found and null-checked like the visible
            // children; removing it from the layout would make bind fail.
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.btn_check;
            AppCompatTextView btnCheck = ViewBindings.findChildViewById(rootView, id);
            if (btnCheck == null) {
                break missingId;
            }

            id = R.id.iv_effect_image;
            OvalImageView ivEffectImage = ViewBindings.findChildViewById(rootView, id);
            if (ivEffectImage == null) {
                break missingId;
            }

            id = R.id.iv_status;
            OvalImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to FrameLayout; a root of another class throws ClassCastException
            // even after all seven lookups succeed.
            return new DialogEffectTaskNotificationBinding((FrameLayout) rootView, arrow, barrier, btnCheck,
                    ivEffectImage, ivStatus, tvSubtitle, tvTitle);
        }
        // Reached only via break, with id still holding the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
