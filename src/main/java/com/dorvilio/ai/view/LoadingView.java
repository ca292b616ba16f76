/*
 * Plays the inherited loading animation only while this view can actually be seen.
 * onVisibilityAggregated reports the combined visibility of the view, its ancestors and its
 * window, so it calls start() when that turns visible and stop() when it turns hidden.
 */
package com.dorvilio.ai.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Loading icon that spins whenever it is shown; callers only toggle its visibility.
 */
public class LoadingView extends LoadingVideoView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // The super call must stay first: the platform's View needs it to keep its own visibility
        // bookkeeping in step.
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            start();
        } else {
            stop();
        }
    }
}
