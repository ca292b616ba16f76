/*
 * Wraps the views of the dialog_download_watermark layout in one object with final, typed fields,
 * so a dialog can reach its image, text and switch views without repeated lookups. Both inflate
 * overloads end in bind. bind finds the four child views by id under the given root, casts the
 * root to ConstraintLayout and passes everything to the private constructor. Because bind is the
 * only path to the constructor, an instance exists only when all four views were found.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogDownloadWatermarkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView btnClose;

    @NonNull
    public final AppCompatTextView btnDownload;

    @NonNull
    public final SwitchCompat switchNoWatermark;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogDownloadWatermarkBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView btnClose,
            @NonNull AppCompatTextView btnDownload, @NonNull SwitchCompat switchNoWatermark,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnDownload = btnDownload;
        this.switchNoWatermark = switchNoWatermark;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDownloadWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent with attach set to false lets the inflater build layout
        // params from the parent while still returning the layout's own root rather than the
        // parent. Attaching is then done by hand, so a true attachToParent needs a non-null
        // parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.dialog_download_watermark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadWatermarkBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.btn_close;
            AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_download;
            AppCompatTextView btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.switch_no_watermark;
            SwitchCompat switchNoWatermark = ViewBindings.findChildViewById(rootView, id);
            if (switchNoWatermark == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException when rootView is not a ConstraintLayout, so bind fits only
            // this layout's root.
            return new DialogDownloadWatermarkBinding((ConstraintLayout) rootView, btnClose, btnDownload,
                    switchNoWatermark, tvTitle);
        }
        // The resource name, in package:type/entry form, tells which lookup failed first; a layout
        // lacking btn_download fails there even if tv_title is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
