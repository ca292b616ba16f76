/*
 * Wraps the views of the dialog_feedback_email layout in final fields. These are a FrameLayout
 * root, an inner ConstraintLayout, three ImageView views, a LinearLayout and two TextView views.
 * Both inflate overloads build the view tree and hand its root to bind. bind resolves the seven
 * children by id in a fixed order and only then calls the private constructor. A failure in bind
 * throws before any binding exists, so callers never receive a partly filled object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogFeedbackEmailBinding implements ViewBinding {
    /**
     * Outer FrameLayout returned by getRoot; the children, including feedDialogContainer, are
     * found beneath it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout feedDialogContainer;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgCopy;

    @NonNull
    public final ImageView imgFeedbackIcon;

    @NonNull
    public final LinearLayout layoutEmail;

    @NonNull
    public final TextView textEmail;

    @NonNull
    public final TextView textTitle;

    private DialogFeedbackEmailBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout feedDialogContainer, @NonNull ImageView imgClose, @NonNull ImageView imgCopy,
            @NonNull ImageView imgFeedbackIcon, @NonNull LinearLayout layoutEmail, @NonNull TextView textEmail,
            @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.feedDialogContainer = feedDialogContainer;
        this.imgClose = imgClose;
        this.imgCopy = imgCopy;
        this.imgFeedbackIcon = imgFeedbackIcon;
        this.layoutEmail = layoutEmail;
        this.textEmail = textEmail;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFeedbackEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the view is created detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFeedbackEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is applied by hand after inflating with false, so the returned root is
        // the layout's FrameLayout rather than the parent. A true flag with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.dialog_feedback_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFeedbackEmailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // The container is checked first, so a layout missing both it and img_close reports
            // feed_dialog_container.
            id = R.id.feed_dialog_container;
            ConstraintLayout feedDialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (feedDialogContainer == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_copy;
            ImageView imgCopy = ViewBindings.findChildViewById(rootView, id);
            if (imgCopy == null) {
                break missingId;
            }

            id = R.id.img_feedback_icon;
            ImageView imgFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgFeedbackIcon == null) {
                break missingId;
            }

            id = R.id.layout_email;
            LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmail == null) {
                break missingId;
            }

            id = R.id.text_email;
            // Declared as TextView, so an AppCompatTextView or any other TextView subclass under
            // text_email also satisfies the lookup.
            TextView textEmail = ViewBindings.findChildViewById(rootView, id);
            if (textEmail == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Cast to FrameLayout; a root of a different class throws ClassCastException rather
            // than the missing-view error.
            return new DialogFeedbackEmailBinding((FrameLayout) rootView, feedDialogContainer, imgClose, imgCopy,
                    imgFeedbackIcon, layoutEmail, textEmail, textTitle);
        }
        // The resource name of the failed id is appended to the message. For example, a layout
        // without text_email reports that id after the five earlier lookups succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
