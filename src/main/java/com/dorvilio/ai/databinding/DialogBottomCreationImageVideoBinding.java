/*
 * Binds the image-and-video creation bottom dialog layout to typed fields for its button text,
 * centre logo, description and title. inflate creates the view and delegates to bind, which looks
 * up all four children in order and throws when any is missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogBottomCreationImageVideoBinding implements ViewBinding {
    @NonNull
    public final TextView bgBtn;
    @NonNull
    public final ImageView ivCenterLogo;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvDes;
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public static DialogBottomCreationImageVideoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching; the caller adds getRoot to a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomCreationImageVideoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the returned view is the layout root that bind expects.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_creation_image_video, viewGroup, false);
        // When z is true, viewGroup must be non-null because addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private DialogBottomCreationImageVideoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.bgBtn = textView;
        this.ivCenterLogo = imageView;
        this.tvDes = textView2;
        this.tvTitle = textView3;
    }

    @NonNull
    public static DialogBottomCreationImageVideoBinding bind(@NonNull View view) {
        // i tracks the ID being searched; if tv_title alone is missing, i ends as R.id.tv_title
        // and the exception names it.
        int i = R.id.bg_btn;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.bg_btn);
        if (textView != null) {
            i = R.id.iv_center_logo;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_center_logo);
            if (imageView != null) {
                i = R.id.tv_des;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_des);
                if (textView2 != null) {
                    i = R.id.tv_title;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                    if (textView3 != null) {
                        // The root view is cast to ConstraintLayout, so a different top element
                        // fails with ClassCastException.
                        return new DialogBottomCreationImageVideoBinding((ConstraintLayout) view, textView, imageView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
