/*
 * A load-more footer for SmartRefreshLayout that shows a single icon. While the user drags up, the
 * icon grows from 5dp to 24dp over 72dp of pull, centred vertically in the footer. When loading
 * starts, it switches to a loading image at 18dp, is lifted to the middle of the trigger height
 * and spins. When loading finishes, it shrinks back to the bottom. onStateChanged drives these
 * transitions, and onMoving does the drag sizing unless mIsLoading is set.
 */
package com.dorvilio.ai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.dorvilio.ai.R;

/**
 * 上拉加载更多的底部控件
 * - 上拉时图标随偏移量逐渐放大
 * - 加载中：显示 loading 图标并播放旋转动画
 * - 加载完成后图标回到底部原位
 */
public class VivaRefreshFooter extends LinearLayout implements RefreshFooter {

    private static final String TAG = "VivaRefreshFooter";

    /* -------------------- 视图 -------------------- */
    private ImageView mLoadIcon;

    /* -------------------- 尺寸参数（dp→px） -------------------- */
    private final int MIN_SIZE_DP = 5;          // 最小尺寸
    private final int MAX_SIZE_DP = 24;         // 最大尺寸
    private final int TRIGGER_HEIGHT_DP = 72;   // 触发高度（用于尺寸计算）
    private final int LOADING_SIZE_DP = 18;     // loading 图标尺寸

    /**
     * These pixel sizes are computed once in initView from the dp constants, and every later size
     * and margin calculation uses them.
     */
    private int mMinSizePx;
    private int mMaxSizePx;
    private int mTriggerHeightPx;
    private int mLoadingSizePx;

    /* -------------------- 加载状态 -------------------- */
    private boolean mIsLoading = false;         // 加载中时不再跟手缩放

    /* -------------------- 旋转动画 -------------------- */
    private RotateAnimation mLoadingAnimation;

    /* -------------------- 构造函数 -------------------- */
    public VivaRefreshFooter(Context c) { this(c, null); }
    public VivaRefreshFooter(Context c, AttributeSet a) { this(c, a, 0); }
    /**
     * The other constructors chain here, so initView runs exactly once whichever constructor the
     * inflater uses.
     */
    public VivaRefreshFooter(Context c, AttributeSet a, int d) {
        super(c, a, d);
        initView(c);
    }

    /* -------------------- 工具：dp → px -------------------- */
    private int dpToPx(Context ctx, int dp) {
        // The result is truncated to an int. For example, 24dp at a density of 2.75 gives 66px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    /* -------------------- 旋转动画初始化 -------------------- */
    private void initLoadingAnimation() {
        // The icon pivots about its own centre, turning 0 to 360 degrees. With INFINITE repeats it
        // keeps spinning until stopLoadingAnimation clears it.
        mLoadingAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mLoadingAnimation.setDuration(1000); // 1秒一圈
        mLoadingAnimation.setRepeatCount(Animation.INFINITE);
        mLoadingAnimation.setRepeatMode(Animation.RESTART);
    }

    /* -------------------- 初始化 UI -------------------- */
    private void initView(Context ctx) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // 尺寸换算
        mMinSizePx = dpToPx(ctx, MIN_SIZE_DP);
        mMaxSizePx = dpToPx(ctx, MAX_SIZE_DP);
        mTriggerHeightPx = dpToPx(ctx, TRIGGER_HEIGHT_DP);
        mLoadingSizePx = dpToPx(ctx, LOADING_SIZE_DP);

        // ---------- 加载图标 ----------
        mLoadIcon = new ImageView(ctx);
        mLoadIcon.setImageResource(R.mipmap.ic_refresh_logo);
        mLoadIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 初始贴底展示
        LayoutParams iconLp = new LayoutParams(mMinSizePx, mMinSizePx);
        // The icon starts at the minimum size, pinned to the bottom centre of the vertical layout.
        iconLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        iconLp.bottomMargin = 0;                // 贴底
        addView(mLoadIcon, iconLp);
        
        // 初始化旋转动画
        initLoadingAnimation();
    }
    
    /* -------------------- 重置图标到底部原位 -------------------- */
    private void resetIconPosition() {
        if (mLoadIcon != null) {
            // The method edits the existing LayoutParams in place. setLayoutParams afterwards is
            // what triggers the relayout.
            LayoutParams lp = (LayoutParams) mLoadIcon.getLayoutParams();
            lp.width = lp.height = mMinSizePx;
            lp.bottomMargin = 0;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mLoadIcon.setLayoutParams(lp);
        }
    }
    
    /* -------------------- 启动旋转动画 -------------------- */
    private void startLoadingAnimation() {
        // The same RotateAnimation instance is restarted on each load.
        if (mLoadIcon != null && mLoadingAnimation != null) {
            mLoadIcon.startAnimation(mLoadingAnimation);
        }
    }
    
    /* -------------------- 停止旋转动画 -------------------- */
    private void stopLoadingAnimation() {
        if (mLoadIcon != null) {
            mLoadIcon.clearAnimation();
        }
    }

    /* -------------------- 切换为 loading 尺寸和位置 -------------------- */
    private void updateIconForLoading() {
        if (mLoadIcon != null) {
            LayoutParams lp = (LayoutParams) mLoadIcon.getLayoutParams();
            lp.width = lp.height = mLoadingSizePx;              // 设置 loading 尺寸
            // The margin places the icon's centre halfway up the trigger height. At a density of
            // 3, the trigger is 216px and the icon is 54px, so the margin is 108 − 27 = 81. The
            // margin never goes below 0.
            int free = Math.max(0, mTriggerHeightPx / 2 - mLoadingSizePx / 2);
            lp.bottomMargin = free;                             // 在触发高度内垂直居中
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mLoadIcon.setLayoutParams(lp);
        }
    }

    /* -------------------- 上拉跟手 -------------------- */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
        // Only movement while the finger is down resizes the icon. Spring-back after release, and
        // any movement during loading, leave it as it is.
        if (!isDragging || mIsLoading) return;

        // 约束到 0~1
        float pct = Math.min(1f, (float) offset / mTriggerHeightPx);
        // The size interpolates linearly and stops at the maximum once the offset passes the
        // trigger height. At a density of 3 (min 15, max 72, trigger 216), an offset of 108 gives
        // a pct of 0.5 and a size of 15 + 57 × 0.5 = 43.
        int size = (int) (mMinSizePx + (mMaxSizePx - mMinSizePx) * pct);

        LayoutParams lp = (LayoutParams) mLoadIcon.getLayoutParams();
        lp.width = lp.height = size;
        
        // 垂直方向：图标在底部控件内居中
        int topMargin = (footerHeight / 2) - (size / 2);
        // The bottom margin lifts the icon so it is centred in footerHeight. For example, 180 / 2
        // − 43 / 2 = 69. It is clamped to 0 when the icon is taller than the footer.
        lp.bottomMargin = Math.max(0, topMargin);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        
        mLoadIcon.setLayoutParams(lp);
    }

    @Override public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDrag) {}

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move up together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override public void setPrimaryColors(int... colors) {}
    @Override public void onInitialized(@NonNull RefreshKernel kernel, int h, int e) {}
    @Override public boolean isSupportHorizontalDrag() {return false; }
    @Override public void onHorizontalDrag(float v, int o, int w) {}
    /**
     * Returning false means the footer never opens itself.
     */
    @Override public boolean autoOpen(int d, float p, boolean boost) { return false; }

    /* -------------------- 加载状态流转 -------------------- */
    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldS, @NonNull RefreshState newS) {
        switch (newS) {
            // Returning to idle or pulling again restores the logo and re-enables drag sizing. The
            // icon keeps whatever size the last drag set.
            case None, PullUpToLoad -> {                           // 初始 or 上拉中
                stopLoadingAnimation();                            // 停止动画
                mLoadIcon.setImageResource(R.mipmap.ic_refresh_logo);
                mIsLoading = false;
            }
            // mIsLoading is left as it is here, so drag sizing continues until Loading begins.
            case ReleaseToLoad -> {                                // 释放即将加载
                stopLoadingAnimation();                            // 停止动画
                mLoadIcon.setImageResource(R.mipmap.ic_refresh_logo);
            }
            case Loading -> {                                      // 加载中
                // The image, size and position are switched before the spin starts, and the flag
                // is set last so that onMoving stops resizing.
                mLoadIcon.setImageResource(R.mipmap.ic_refresh_loading);
                updateIconForLoading();                            // 切换 loading 尺寸和位置
                startLoadingAnimation();                           // 启动旋转动画
                mIsLoading = true;
            }
            // The loading image stays in place here. The logo comes back only when the state next
            // becomes None or PullUpToLoad.
            case LoadFinish -> {                                   // 加载完成
                stopLoadingAnimation();                            // 停止动画
                resetIconPosition();                               // 回到原位
                mIsLoading = false;
            }
            default -> {}
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) { }

    /* -------------------- SmartRefreshLayout 接口 -------------------- */
    @Override
    @NonNull
    public View getView() { return this; }

    /**
     * This returns true without changing any view.
     */
    @Override public boolean setNoMoreData(boolean noMore) { return true; }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) { return 0; }
}
