/*
 * Binds the dialog_sheet_edit_draft_video layout, whose root is a ConstraintLayout, to four typed
 * children: two images, a title text and a text named textSelectAll. inflate builds the tree and
 * passes its root to bind. bind looks up each id in turn and constructs the binding only when all
 * four are found, otherwise it throws with the name of the first missing id.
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
 * 草稿编辑底部菜单布局资源。
 */
public final class DialogSheetEditDraftVideoBinding implements ViewBinding {
    /**
     * The root stays private and is read through getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgDeleteVideo;

    @NonNull
    public final AppCompatImageView imgEditVideo;

    @NonNull
    public final AppCompatTextView textEditVideoTitle;

    /**
     * The binding only finds these views and sets no text or state on them; any select-all wording
     * or behaviour comes from the layout or the caller.
     */
    @NonNull
    public final AppCompatTextView textSelectAll;

    /**
     * This is reached only from bind, once all four lookups have returned views.
     */
    private DialogSheetEditDraftVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgDeleteVideo, @NonNull AppCompatImageView imgEditVideo,
            @NonNull AppCompatTextView textEditVideoTitle, @NonNull AppCompatTextView textSelectAll) {
        this.rootView = rootView;
        this.imgDeleteVideo = imgDeleteVideo;
        this.imgEditVideo = imgEditVideo;
        this.textEditVideoTitle = textEditVideoTitle;
        this.textSelectAll = textSelectAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSheetEditDraftVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSheetEditDraftVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the ConstraintLayout root. The addView
        // below runs only when attachToParent is true, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.dialog_sheet_edit_draft_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSheetEditDraftVideoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id first, so a break out of this block carries the unfound id to the
        // message code.
        missingId: {
            id = R.id.img_delete_video;
            AppCompatImageView imgDeleteVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgDeleteVideo == null) {
                break missingId;
            }

            id = R.id.img_edit_video;
            AppCompatImageView imgEditVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgEditVideo == null) {
                break missingId;
            }

            id = R.id.text_edit_video_title;
            AppCompatTextView textEditVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (textEditVideoTitle == null) {
                break missingId;
            }

            id = R.id.text_select_all;
            AppCompatTextView textSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (textSelectAll == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after every child was found, so a root of the
            // wrong type fails with ClassCastException.
            return new DialogSheetEditDraftVideoBinding((ConstraintLayout) rootView, imgDeleteVideo, imgEditVideo,
                    textEditVideoTitle, textSelectAll);
        }
        // The message gives the full package:id/name of the first missing id. For example, a
        // missing text_select_all ends in id/text_select_all.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
