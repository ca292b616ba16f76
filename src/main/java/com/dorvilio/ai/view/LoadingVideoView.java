package com.dorvilio.ai.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dorvilio.ai.R;

/**
 * Loading icon that spins while running. The caller shows and hides it; start/stop only drive
 * the spin, destory ends it for good when the host view goes away.
 */
public class LoadingVideoView extends AppCompatImageView {

    private final ObjectAnimator rotation;

    public LoadingVideoView(Context context) {
        this(context, null);
    }

    public LoadingVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getDrawable() == null) {
            setImageResource(R.mipmap.ic_refresh_loading);
        }
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void setLoadingIcon(@DrawableRes int resId) {
        setImageResource(resId);
    }

    public void start() {
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void stop() {
        rotation.cancel();
        setRotation(0f);
    }

    public boolean isRunning() {
        return rotation.isStarted();
    }

    public void destory() {
        stop();
        rotation.removeAllListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        rotation.cancel();
        super.onDetachedFromWindow();
    }
}
