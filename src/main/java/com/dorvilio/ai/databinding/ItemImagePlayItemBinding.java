/*
 * Inflates the item_image_play_item layout and holds typed references to seven views found by id
 * under its ConstraintLayout root. Both inflate overloads produce the root and pass it to bind.
 * bind looks up each child in a fixed order. It builds the binding only when every lookup
 * succeeds; otherwise it throws an exception naming the first id it could not find. All references
 * are final and set once by the private constructor, so a binding keeps pointing at the same
 * views.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.CornerImageView;

public final class ItemImagePlayItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind only produces an instance when the root is a ConstraintLayout,
     * because it casts the root to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CornerImageView cornerImageView;

    /**
     * This is a ConstraintLayout helper, not a drawn view: setting its visibility applies that
     * visibility to the views it references in the layout.
     */
    @NonNull
    public final Group groupWatermark;

    @NonNull
    public final AppCompatImageView icWatermark;

    @NonNull
    public final FrameLayout ivWatermarkClose;

    @NonNull
    public final LinearLayout layoutMakeVideo;

    @NonNull
    public final BaseSkeletonShimmerView skeletonView;

    @NonNull
    public final AppCompatTextView tvMakeVideo;

    /**
     * Private so that instances come only from bind, which has already checked that each argument
     * was found.
     */
    private ItemImagePlayItemBinding(@NonNull ConstraintLayout rootView, @NonNull CornerImageView cornerImageView,
            @NonNull Group groupWatermark, @NonNull AppCompatImageView icWatermark,
            @NonNull FrameLayout ivWatermarkClose, @NonNull LinearLayout layoutMakeVideo,
            @NonNull BaseSkeletonShimmerView skeletonView, @NonNull AppCompatTextView tvMakeVideo) {
        this.rootView = rootView;
        this.cornerImageView = cornerImageView;
        this.groupWatermark = groupWatermark;
        this.icWatermark = icWatermark;
        this.ivWatermarkClose = ivWatermarkClose;
        this.layoutMakeVideo = layoutMakeVideo;
        this.skeletonView = skeletonView;
        this.tvMakeVideo = tvMakeVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImagePlayItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflated root is not attached anywhere and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImagePlayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to build layout params for the root. Attachment is done by hand
        // below, so inflate returns the item root itself rather than the parent, which is what
        // bind needs. When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_image_play_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImagePlayItemBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.corner_image_view;
            // findChildViewById searches the views under rootView for the id and yields null when
            // none matches, which ends the block at the first absent view.
            CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
            if (cornerImageView == null) {
                break missingId;
            }

            id = R.id.group_watermark;
            Group groupWatermark = ViewBindings.findChildViewById(rootView, id);
            if (groupWatermark == null) {
                break missingId;
            }

            id = R.id.ic_watermark;
            AppCompatImageView icWatermark = ViewBindings.findChildViewById(rootView, id);
            if (icWatermark == null) {
                break missingId;
            }

            id = R.id.iv_watermark_close;
            FrameLayout ivWatermarkClose = ViewBindings.findChildViewById(rootView, id);
            if (ivWatermarkClose == null) {
                break missingId;
            }

            id = R.id.layout_make_video;
            LinearLayout layoutMakeVideo = ViewBindings.findChildViewById(rootView, id);
            if (layoutMakeVideo == null) {
                break missingId;
            }

            id = R.id.skeleton_view;
            BaseSkeletonShimmerView skeletonView = ViewBindings.findChildViewById(rootView, id);
            if (skeletonView == null) {
                break missingId;
            }

            id = R.id.tv_make_video;
            AppCompatTextView tvMakeVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvMakeVideo == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view. The cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ItemImagePlayItemBinding((ConstraintLayout) rootView, cornerImageView, groupWatermark,
                    icWatermark, ivWatermarkClose, layoutMakeVideo, skeletonView, tvMakeVideo);
        }
        // For example, if the first three lookups succeed and the FrameLayout is absent, id still
        // holds R.id.iv_watermark_close, the later ids are never searched for, and the message
        // ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
