/*
 * Binds the download bottom dialog layout, which has a remove-watermark switch, to typed fields
 * for two background views, a CardView, download and thumbnail images, the switch and two labels.
 * inflate builds the view and hands it to bind, which looks up nine children in a fixed order and
 * throws at the first one missing. bgBtn and bgRemoveWatermark are typed as plain View, so any
 * widget type under those IDs is accepted for them. The root is the bound view cast to
 * ConstraintLayout.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogBottomDownloadRemoveWatermarkBinding implements ViewBinding {
    /**
     * Plain View type, so no cast is made for this lookup and the layout element may be of any
     * view class.
     */
    @NonNull
    public final View bgBtn;
    @NonNull
    public final View bgRemoveWatermark;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView ivDownload;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final SwitchCompat switchRemoveWatermark;
    @NonNull
    public final ImageView thumb;
    @NonNull
    public final ImageView thumbBg;
    @NonNull
    public final TextView tvDownload;
    @NonNull
    public final TextView tvRemoveWatermark;

    @NonNull
    public static DialogBottomDownloadRemoveWatermarkBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent and no attaching; the caller adds getRoot to a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomDownloadRemoveWatermarkBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the inflated root, not the parent, is returned.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_download_remove_watermark, viewGroup, false);
        // With z true, viewGroup must be non-null or addView throws.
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

    /**
     * Argument order here must match the call in bind, which differs from the field order.
     */
    private DialogBottomDownloadRemoveWatermarkBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull View view2, @NonNull CardView cardView, @NonNull ImageView imageView, @NonNull SwitchCompat switchCompat, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.bgBtn = view;
        this.bgRemoveWatermark = view2;
        this.cardView = cardView;
        this.ivDownload = imageView;
        this.switchRemoveWatermark = switchCompat;
        this.thumb = imageView2;
        this.thumbBg = imageView3;
        this.tvDownload = textView;
        this.tvRemoveWatermark = textView2;
    }

    @NonNull
    public static DialogBottomDownloadRemoveWatermarkBinding bind(@NonNull View view) {
        // i is set before each lookup so the exception names the first missing ID; e.g. if only
        // thumb_bg is absent, i is R.id.thumb_bg at the throw.
        int i = R.id.bg_btn;
        // Kept as View with no cast, matching the field type.
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.bg_btn);
        if (findChildViewById != null) {
            i = R.id.bg_remove_watermark;
            View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.bg_remove_watermark);
            if (findChildViewById2 != null) {
                i = R.id.cardView;
                CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.cardView);
                if (cardView != null) {
                    i = R.id.iv_download;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_download);
                    if (imageView != null) {
                        i = R.id.switch_remove_watermark;
                        // The cast requires a SwitchCompat or subclass under this ID; a plain
                        // Switch would fail with ClassCastException.
                        SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.switch_remove_watermark);
                        if (switchCompat != null) {
                            i = R.id.thumb;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.thumb);
                            if (imageView2 != null) {
                                i = R.id.thumb_bg;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.thumb_bg);
                                if (imageView3 != null) {
                                    i = R.id.tv_download;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_download);
                                    if (textView != null) {
                                        i = R.id.tv_remove_watermark;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_remove_watermark);
                                        if (textView2 != null) {
                                            // The root is cast rather than looked up, so a top
                                            // element other than ConstraintLayout fails here.
                                            return new DialogBottomDownloadRemoveWatermarkBinding((ConstraintLayout) view, findChildViewById, findChildViewById2, cardView, imageView, switchCompat, imageView2, imageView3, textView, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the ID's name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
