/*
 * Plays a frame animation in an image view by copying the frames of an animation-list drawable
 * into a TrackableAnimationDrawable, with every frame duration multiplied by a scale factor.
 * Loading, rescaling and reversing each build a fresh drawable, put it in the view with
 * setImageDrawable and restart it if the old one was running, so later calls act on the drawable
 * being shown. Loop, scale and auto-start come from XML or setters and are applied on each load.
 * Start, stop, pause and frame changes go to one optional listener.
 */
package com.dorvilio.ai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.veltatix.base.utils.VivaLog;
import com.dorvilio.ai.R;

/**
 * 支持帧动画播放的自定义View。
 *
 * - 自动播放和手动控制
 * - 播放速度调整
 * - 循环和单次播放
 * - 播放状态监听
 * - 帧进度跳转
 * - 倒放功能
 */
public class FrameAnimationView extends AppCompatImageView {
    private static final String TAG = "FrameAnimationView";
    
    /**
     * Null until a resource loads; replaced rather than changed in place when the scale or
     * direction changes.
     */
    private TrackableAnimationDrawable animationDrawable;
    private boolean autoStart = false;
    private boolean loop = true;
    /**
     * Multiplier for each frame duration when frames are copied; 2.0 turns a 50 ms frame into 100
     * ms, so values above 1 slow playback.
     */
    private float animationScale = 1.0f;
    private @DrawableRes int animationResource = 0;
    private OnAnimationStateListener animationStateListener;

    public FrameAnimationView(Context context) {
        super(context);
        init(context, null);
    }

    public FrameAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FrameAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 应用动画缩放。
     */
    private void applyAnimationScale() {
        // A ratio of exactly 1 would copy every duration unchanged, so no rebuild is done.
        if (animationDrawable == null || animationScale == 1.0f) {
            return;
        }
        
        AnimationDrawable original = animationDrawable;
        boolean isRunning = original.isRunning();
        
        // 停止动画
        original.stop();
        
        // 创建新的动画
        TrackableAnimationDrawable newDrawable = createTrackableAnimationDrawable();
        // Durations are rounded per frame, e.g. 45 ms at a ratio of 1.5 gives 67.5, rounded to 68
        // ms.
        for (int i = 0; i < original.getNumberOfFrames(); i++) {
            newDrawable.addFrame(
                original.getFrame(i),
                Math.round(original.getDuration(i) * animationScale)
            );
        }
        
        // 保持单次播放设置
        newDrawable.setOneShot(original.isOneShot());
        
        // 更新引用
        animationDrawable = newDrawable;
        // The view and the field are switched to the new drawable together, so later calls act on
        // the one on screen.
        setImageDrawable(newDrawable);
        
        // 如果之前在播放，恢复播放状态
        if (isRunning) {
            animationDrawable.start();
        }
    }
    
    /**
     * 创建可跟踪的动画Drawable。
     */
    private TrackableAnimationDrawable createTrackableAnimationDrawable() {
        TrackableAnimationDrawable drawable = new TrackableAnimationDrawable();
        // The listener field is read each time a frame changes, not when the drawable is built, so
        // a listener set later still gets frames from drawables created earlier.
        drawable.setOnFrameChangedListener(frameIndex -> {
            if (animationStateListener != null) {
                animationStateListener.onFrameChanged(frameIndex);
            }
        });
        return drawable;
    }

    /**
     * 从XML属性初始化视图。
     */
    private void init(Context context, AttributeSet attrs) {
        // Code-only construction loads nothing; the field defaults stay until setAnimationResource
        // is called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameAnimationView);
            // 属性索引对应 R.styleable.FrameAnimationView 中的顺序
            animationResource = a.getResourceId(0, 0);
            autoStart = a.getBoolean(2, false);
            animationScale = a.getFloat(1, 1.0f);
            loop = a.getBoolean(3, true);
            a.recycle();

            // 如果已指定，设置动画资源
            if (animationResource != 0) {
                // Loading comes after every attribute is read because setAnimationResource uses
                // animationScale for the durations, loop for the one-shot flag and autoStart to
                // schedule playback.
                setAnimationResource(animationResource);
            }

        }
    }

    /**
     * 获取当前帧索引。
     */
    public int getCurrentFrame() {
        // -1 means no drawable is loaded.
        if (animationDrawable == null) return -1;
        return animationDrawable.getCurrentFrameIndex();
    }

    /**
     * 获取总帧数。
     */
    public int getFrameCount() {
        return animationDrawable != null ? animationDrawable.getNumberOfFrames() : 0;
    }

    /**
     * 获取动画进度（0.0到1.0）。
     */
    public float getProgress() {
        if (animationDrawable == null || animationDrawable.getNumberOfFrames() == 0) {
            return 0f;
        }
        int current = getCurrentFrame();
        if (current < 0) {
            return 0f;
        }
        // Progress is the frame index over the last index, e.g. frame 4 of 10 frames gives 4 / 9 ≈
        // 0.44, and the last frame gives 1.0.
        return (float) current / (animationDrawable.getNumberOfFrames() - 1);
    }

    /**
     * 跳转到指定帧索引。
     */
    public void gotoFrame(int frameIndex) {
        // An unloaded view or an out-of-range index is ignored without error.
        if (animationDrawable == null || frameIndex < 0 || frameIndex >= animationDrawable.getNumberOfFrames()) {
            return;
        }
        // The drawable is stopped around the frame selection and restarted only if it was playing,
        // so a paused view stays paused on the chosen frame.
        boolean wasRunning = animationDrawable.isRunning();
        if (wasRunning) {
            animationDrawable.stop();
        }
        animationDrawable.selectDrawable(frameIndex);
        if (wasRunning) {
            animationDrawable.start();
        }
    }

    public boolean isAnimating() {
        return animationDrawable != null && animationDrawable.isRunning();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A start is scheduled only if a drawable is already loaded; if setAnimationResource also
        // posted one, the later startAnimation call does nothing because the drawable is already
        // running.
        if (autoStart && animationDrawable != null) {
            // 附加到窗口后延迟开始播放
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimation();
                }
            }, 100);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops without a listener callback and without a reset to frame 0, unlike stopAnimation.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * 暂停动画。
     */
    public void pauseAnimation() {
        // Acts only on a running animation, so onAnimationPause fires once per real pause; the
        // current frame stays on screen.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            if (animationStateListener != null) {
                animationStateListener.onAnimationPause();
            }
        }
    }

    /**
     * 以反向方向播放动画。
     */
    public void playReverse() {
        if (animationDrawable != null) {
            boolean isRunning = animationDrawable.isRunning();
            animationDrawable.stop();
            
            // 创建反向动画
            TrackableAnimationDrawable reverseDrawable = createTrackableAnimationDrawable();
            // Copies the frames in reverse order with their current, already scaled durations;
            // frames A, B, C become C, B, A, and a second call turns them back to A, B, C. No
            // listener callback is sent.
            for (int i = animationDrawable.getNumberOfFrames() - 1; i >= 0; i--) {
                reverseDrawable.addFrame(
                    animationDrawable.getFrame(i),
                    animationDrawable.getDuration(i)
                );
            }
            
            // 设置反向动画的单次播放属性
            reverseDrawable.setOneShot(animationDrawable.isOneShot());
            
            setImageDrawable(reverseDrawable);
            animationDrawable = reverseDrawable;
            
            if (isRunning) {
                animationDrawable.start();
            }
        }
    }

    /**
     * 从XML或Java代码设置动画帧。
     */
    public void setAnimationResource(@DrawableRes int resId) {
        try {
            // The id is stored before loading, even if loading then fails.
            animationResource = resId;
            
            // 清除现有动画
            if (animationDrawable != null) {
                // The old drawable is stopped and removed from the view first, so if the new load
                // fails the view shows nothing.
                animationDrawable.stop();
                setImageDrawable(null);
            }

            // 将资源加载为AnimationDrawable
            AnimationDrawable sourceDrawable = (AnimationDrawable) ResourcesCompat.getDrawable(getResources(), resId, getContext().getTheme());
            if (sourceDrawable == null) {
                VivaLog.e(TAG, () -> "Error loading animation resource: " + resId);
                return;
            }
            
            // 用资源中的帧创建新的可跟踪动画
            animationDrawable = createTrackableAnimationDrawable();
            setImageDrawable(animationDrawable);
            // Each duration is scaled and rounded, e.g. 40 ms at scale 1.5 gives 60 ms.
            for (int i = 0; i < sourceDrawable.getNumberOfFrames(); i++) {
                // 帧持续时间乘以缩放系数
                animationDrawable.addFrame(
                    sourceDrawable.getFrame(i),
                    Math.round(sourceDrawable.getDuration(i) * animationScale)
                );
            }

            // 设置循环属性。
            animationDrawable.setOneShot(!loop);

            // 如果设置了自动播放，则延迟启动动画
            if (autoStart) {
                // If the drawable is already running when this runs, startAnimation does nothing,
                // so repeated loads or the attach hook do not start it twice.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation();
                    }
                }, 100);
            }
        } catch (Exception e) {
            // Any failure is only logged, including a resource that is not an animation list,
            // where the cast above throws ClassCastException.
            VivaLog.e(e);
        }
    }

    /**
     * 设置动画速度缩放系数。
     */
    public void setAnimationScale(float scale) {
        // Each frame duration is multiplied by this and rounded to an int, e.g. 2.0 turns a 50 ms
        // frame into 100 ms, so larger values play slower. The value is also kept for later
        // setAnimationResource calls.
        float previousScale = this.animationScale;
        this.animationScale = scale;
        if (animationDrawable != null) {
            // The loaded frames already carry the previous scale, so only the ratio is applied.
            this.animationScale = scale / previousScale;
            applyAnimationScale();
            // The absolute value is put back for the next call and for later loads, e.g. going 1.0
            // → 2.0 → 0.5 scales by 2 and then by 0.25, ending at half the loaded durations.
            this.animationScale = scale;
        }
    }

    /**
     * 设置动画是否自动启动，并立即启动或停止当前动画。
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        if (animationDrawable != null) {
            // Unlike XML auto-start, this starts at once with no delay; turning it off goes
            // through stopAnimation, which also rewinds to frame 0.
            if (autoStart) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    /**
     * 设置动画是否应该循环。
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (animationDrawable != null) {
            // One-shot is the inverse of loop and is set on the current drawable without
            // rebuilding it.
            animationDrawable.setOneShot(!loop);
        }
    }

    /**
     * 设置动画状态的侦听器。
     */
    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
        this.animationStateListener = listener;
    }

    /**
     * 设置动画进度（0.0到1.0）。
     */
    public void setProgress(float progress) {
        if (animationDrawable == null || animationDrawable.getNumberOfFrames() <= 0) {
            return;
        }
        
        // Progress times the last index is truncated and then clamped: with 10 frames, 0.5 gives
        // 4, 1.5 gives 13 clamped to 9, and -0.2 gives 0.
        int frameIndex = (int)(progress * (animationDrawable.getNumberOfFrames() - 1));
        frameIndex = Math.max(0, Math.min(frameIndex, animationDrawable.getNumberOfFrames() - 1));
        gotoFrame(frameIndex);
    }

    /**
     * 开始播放动画。
     */
    public void startAnimation() {
        // onAnimationStart fires only when playback actually begins, not when already running.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
            if (animationStateListener != null) {
                animationStateListener.onAnimationStart();
            }
        }
    }

    /**
     * 停止播放动画。
     */
    public void stopAnimation() {
        // Unlike pauseAnimation, this rewinds to frame 0 and reports onAnimationEnd; nothing
        // happens if it is not running.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            // 重置到第一帧
            if (animationDrawable.getNumberOfFrames() > 0) {
                animationDrawable.selectDrawable(0);
            }
            if (animationStateListener != null) {
                animationStateListener.onAnimationEnd();
            }
        }
    }

    /**
     * 帧动画播放状态的侦听器接口。
     */
    public interface OnAnimationStateListener {
        /**
         * 动画开始播放时调用
         */
        void onAnimationStart();
        
        /**
         * 动画停止时调用
         */
        void onAnimationEnd();
        
        /**
         * 动画暂停时调用
         */
        void onAnimationPause();
        
        /**
         * 当前帧变化时调用
         * @param frameIndex 当前帧索引
         */
        void onFrameChanged(int frameIndex);
    }
}
