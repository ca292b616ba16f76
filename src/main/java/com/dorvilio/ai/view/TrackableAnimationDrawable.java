/*
 * Extends AnimationDrawable to report frame changes: each selectDrawable call, which the animation
 * uses to advance frames, compares the new index with the last one reported and notifies the
 * listener when it differs.
 */
package com.dorvilio.ai.view;

import android.graphics.drawable.AnimationDrawable;

/**
 * @Des: 自定义图片序列AnimationDrawable，实现当前播放帧变更回调
 */

public class TrackableAnimationDrawable extends AnimationDrawable {
    private OnFrameChangedListener frameChangedListener;

    /**
     * Starts at 0, so selecting frame 0 first fires no callback.
     */
    private int currentFrame = 0;

    public int getCurrentFrameIndex() {
        return currentFrame;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean ret = super.selectDrawable(index);
        // Updated only while a listener is set, so without one this index stays at its last
        // reported value.
        if (currentFrame != index && frameChangedListener != null) {
            currentFrame = index;
            frameChangedListener.onFrameChanged(currentFrame);
        }
        return ret;
    }

    public void setOnFrameChangedListener(OnFrameChangedListener frameChangedListener) {
        this.frameChangedListener = frameChangedListener;
    }

    public interface OnFrameChangedListener {
        void onFrameChanged(int newFrameIndex);
    }

}
