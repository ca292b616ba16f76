/*
 * Binds media_item_view_pager, a LinearLayout root containing a media3 PlayerView. Both inflate
 * overloads route to bind, which finds player_view by ID and throws with its resource name if it
 * is absent. A returned binding therefore always holds a player view.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * LinearLayout 封装
 */

public final class MediaItemViewPagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A media3 PlayerView; this binding only holds the reference and attaches no player to it.
     */
    @NonNull
    public final PlayerView playerView;

    private MediaItemViewPagerBinding(@NonNull LinearLayout rootView,
            @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaItemViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params during inflation. The root joins parent only when
     * attachToParent is true, and then parent must be non-null.
     */
    @NonNull
    public static MediaItemViewPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.media_item_view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaItemViewPagerBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its ID.
        int id;
        missingId: {
            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new MediaItemViewPagerBinding((LinearLayout) rootView, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
