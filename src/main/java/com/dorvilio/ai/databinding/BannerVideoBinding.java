/*
 * Gives typed access to the banner_video layout: a CardView root holding a cover image, a
 * background image and a media player view. inflate builds the tree without attaching it,
 * optionally adds it to the parent, and then hands it to bind. bind looks up each child by ID in a
 * fixed order and throws at the first one that is absent, so a returned instance always carries
 * three non-null child views. The root must be a CardView, or the final cast fails.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;

/**
 * Binding 类：对应 banner_video.xml，自动生成绑定封装
 */
public final class BannerVideoBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final SimpleDraweeView coverImage;

    @NonNull
    public final AppCompatImageView imgBannerBg;

    @NonNull
    public final PlayerView player;

    /**
     * 不附加 parent 的 inflate
     */
    @NonNull
    public static BannerVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    /**
     * 带参数的 inflate，可选是否附加到 parent
     */
    @NonNull
    public static BannerVideoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false makes the inflater use the parent only for layout params. The addView call below
        // does the attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.banner_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    private BannerVideoBinding(
            @NonNull CardView rootView,
            @NonNull SimpleDraweeView coverImage,
            @NonNull AppCompatImageView imgBannerBg,
            @NonNull PlayerView player
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.imgBannerBg = imgBannerBg;
        this.player = player;
    }

    /**
     * findChildViewById returns null when the ID is not among the root's descendants. The
     * exception then carries the resource name in the package:type/entry form that getResourceName
     * returns.
     */
    @NonNull
    public static BannerVideoBinding bind(@NonNull View rootView) {

        // coverImage
        SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, R.id.cover_image);
        // This check runs before the player lookup, so a layout lacking both cover_image and
        // player reports only cover_image.
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.cover_image));
        }

        // imgBannerBg
        AppCompatImageView imgBannerBg = ViewBindings.findChildViewById(rootView, R.id.img_banner_bg);
        if (imgBannerBg == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.img_banner_bg));
        }

        // player
        PlayerView player = ViewBindings.findChildViewById(rootView, R.id.player);
        if (player == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.player));
        }

        // The cast comes after all lookups, so a missing child is reported before a wrong root
        // type could raise ClassCastException.
        return new BannerVideoBinding(
                (CardView) rootView,
                coverImage,
                imgBannerBg,
                player
        );
    }
}
