/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows a single logo icon, which
 * grows from 1dp to 30dp as the user drags down. The library calls onMoving on every drag step,
 * and onMoving resizes the icon until the drag offset reaches the 72dp trigger height. The library
 * calls onStateChanged on each state change. That method swaps the image, sets the icon to a fixed
 * 16dp size and starts a one-second endless rotation while refreshing, then hides the icon when
 * the refresh finishes. The mIsRefreshing flag is shared by both callbacks and stops drag resizing
 * while the spinner runs.
 */
package com.dorvilio.ai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.dorvilio.ai.R;

/**
 * Viva 风格下拉刷新头部
 * 图标随下拉逐渐变大出现
 */
public class VivaRefreshHeader extends LinearLayout implements RefreshHeader {

    private static final String TAG = "VivaRefreshHeader";

    private ImageView mRefreshIcon;
    private RotateAnimation mLoadingAnimation;

    // 图标尺寸（dp）
    private final int MIN_SIZE_DP = 1;
    private final int MAX_SIZE_DP = 30;
    /**
     * Pixel sizes are converted once from the dp constants in initView, using the context's
     * display density.
     */
    private int mMinSizePx;
    private int mMaxSizePx;

    // 触发高度（dp）- 图标尺寸进度的参考高度
    private final int TRIGGER_HEIGHT_DP = 72;
    private int mTriggerHeightPx;

    // 刷新中图标尺寸（dp）
    private final int REFRESHING_SIZE_DP = 16;
    private int mRefreshingSizePx;

    // 图标距离底部的间距（px）- 从 XML 属性读取
    private int mBottomMarginPx = 0;

    // 是否正在刷新
    private boolean mIsRefreshing = false;

    /**
     * The constructors chain down to the three-argument form, so attribute reading and view setup
     * always happen exactly once.
     */
    public VivaRefreshHeader(Context context) {
        this(context, null);
    }

    public VivaRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivaRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 读取 XML 属性
        if (attrs != null) {
            // TypedArray must be recycled after reading, which the code does right after taking
            // the single value.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VivaRefreshHeader);
            // Index 0 is the first attribute of the VivaRefreshHeader styleable, with 0 as the
            // default when the attribute is absent from the XML.
            mBottomMarginPx = ta.getDimensionPixelSize(0, 0);
            ta.recycle();
        }

        initView(context);
    }

    /**
     * The cast truncates the scaled value, so 1dp at density 1.5 gives 1.5 and then 1px.
     */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void initLoadingAnimation() {
        // The pivot is at 50% of the icon's own width and height, so the icon spins in place
        // around its center.
        mLoadingAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mLoadingAnimation.setDuration(1000);                    // 1秒一圈
        mLoadingAnimation.setRepeatCount(Animation.INFINITE);   // 无限循环
        mLoadingAnimation.setRepeatMode(Animation.RESTART);     // 重新开始
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);  // 内容靠底部对齐

        // 转换 dp 为 px
        mMinSizePx = dpToPx(context, MIN_SIZE_DP);
        mMaxSizePx = dpToPx(context, MAX_SIZE_DP);
        mTriggerHeightPx = dpToPx(context, TRIGGER_HEIGHT_DP);
        mRefreshingSizePx = dpToPx(context, REFRESHING_SIZE_DP);

        // 创建图标 ImageView
        mRefreshIcon = new ImageView(context);
        mRefreshIcon.setImageResource(R.mipmap.ic_refresh_logo);
        mRefreshIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 设置图标布局参数（初始很小）
        LayoutParams params = new LayoutParams(mMinSizePx, mMinSizePx);
        // The icon starts at the minimum size, and its width, height and top margin are then
        // rewritten by onMoving and by the refreshing layout.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = 0;
        params.bottomMargin = mBottomMarginPx;  // 使用可配置的间距

        addView(mRefreshIcon, params);

        // 初始化加载动画
        initLoadingAnimation();
    }

    /**
     * 重置图标到初始状态
     */
    private void resetIconPosition() {
        if (mRefreshIcon != null) {
            // This restores the minimum size and a zero top margin, and leaves the bottom margin
            // as it was.
            LayoutParams params = (LayoutParams) mRefreshIcon.getLayoutParams();
            params.width = mMinSizePx;
            params.height = mMinSizePx;
            params.topMargin = 0;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mRefreshIcon.setLayoutParams(params);
        }
    }

    /**
     * 开始加载动画
     */
    private void startLoadingAnimation() {
        if (mRefreshIcon != null && mLoadingAnimation != null) {
            mRefreshIcon.startAnimation(mLoadingAnimation);
        }
    }

    /**
     * 停止加载动画
     */
    private void stopLoadingAnimation() {
        if (mRefreshIcon != null) {
            mRefreshIcon.clearAnimation();
        }
    }

    /**
     * 更新刷新中状态的图标尺寸和位置
     */
    private void updateIconForRefreshing() {
        if (mRefreshIcon != null) {
            // The same LayoutParams object is edited in place, so the bottom margin set earlier is
            // kept.
            LayoutParams params = (LayoutParams) mRefreshIcon.getLayoutParams();
            params.width = mRefreshingSizePx;
            params.height = mRefreshingSizePx;

            // 固定位置：触发高度的一半
            int targetCenter = mTriggerHeightPx / 2;
            // At density 2 the trigger height is 144px and the icon is 32px, so the top margin
            // becomes 72 - 16 = 56px; Math.max keeps it from going below zero.
            int iconTop = targetCenter - mRefreshingSizePx / 2;
            iconTop = Math.max(0, iconTop);

            params.topMargin = iconTop;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mRefreshIcon.setLayoutParams(params);
        }
    }

    @Override
    public void setPrimaryColors(int... primaryColors) {
        // 不需要设置颜色
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the library move this header together with the content as it slides.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /**
     * Resizing happens only while the finger is dragging, so motion during release or auto-scroll
     * leaves the icon at its last size. At density 2 the icon ranges from 2px to 60px over a 144px
     * trigger. An offset of 72 gives progress 0.5 and a size of 2 + 58 × 0.5 = 31px, and any
     * offset past 144 is capped at 60px.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // 移动时图标从小变大（仅在非刷新状态下）
        if (isDragging && !mIsRefreshing) {
            // 进度：0 到 1
            float progress = Math.min(1.0f, (float) offset / mTriggerHeightPx);

            // 计算图标尺寸：从 MIN 到 MAX
            int size = (int) (mMinSizePx + (mMaxSizePx - mMinSizePx) * progress);

            // 目标中心位置 = 头部高度的一半
            int targetCenter = height / 2;

            // 图标顶部位置 = 目标中心 - 图标高度的一半
            int iconTop = targetCenter - size / 2;

            // 确保不会偏移到负数
            iconTop = Math.max(0, iconTop);

            // With a header height of 120px and a 31px icon, the top margin is 60 - 15 = 45px. The
            // bottom margin is reapplied here so that a value from setIconBottomMargin takes
            // effect on the next drag.
            LayoutParams params = (LayoutParams) mRefreshIcon.getLayoutParams();
            params.width = size;
            params.height = size;
            params.topMargin = iconTop;
            params.bottomMargin = mBottomMarginPx;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mRefreshIcon.setLayoutParams(params);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;  // 返回0，不额外延迟收起
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        // 不需要水平拖动
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animWithSpinner) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout,
            @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every case uses mRefreshIcon without a null check, which relies on initView having
        // created it in the constructor.
        switch (newState) {
            case None:
                // 重置状态
                stopLoadingAnimation();
                // Visibility is restored here and in the pull-down case because RefreshFinish sets
                // the icon to GONE.
                mRefreshIcon.setVisibility(VISIBLE);
                mRefreshIcon.setImageResource(R.mipmap.ic_refresh_logo);
                mIsRefreshing = false;
                break;
            case PullDownToRefresh:
                // 下拉中，图标尺寸由 onMoving 控制
                stopLoadingAnimation();
                mRefreshIcon.setVisibility(VISIBLE);
                mRefreshIcon.setImageResource(R.mipmap.ic_refresh_logo);
                mIsRefreshing = false;
                break;
            case ReleaseToRefresh:
                // 释放刷新，显示 logo 图标
                stopLoadingAnimation();
                mRefreshIcon.setVisibility(VISIBLE);
                mRefreshIcon.setImageResource(R.mipmap.ic_refresh_logo);
                // This case does not change mIsRefreshing, so the flag keeps whatever value the
                // previous state left.
                break;
            case Refreshing:
                // 刷新中：16dp 固定大小 + 固定位置 + 旋转动画
                mRefreshIcon.setVisibility(VISIBLE);
                // 切换到加载图片
                mRefreshIcon.setImageResource(R.mipmap.ic_refresh_loading);
                // 在 setVisibility 之后立即设置尺寸和位置
                updateIconForRefreshing();
                // 启动持续旋转动画
                startLoadingAnimation();
                // The flag is set after the icon is resized, and from then on onMoving stops
                // overriding the fixed 16dp refreshing layout until a later state clears it.
                mIsRefreshing = true;
                break;
            case RefreshFinish:
                // 刷新完成，隐藏图标
                stopLoadingAnimation();
                // Clearing the animation before hiding the icon means no rotation is still running
                // when the icon next appears at the start of a pull.
                mRefreshIcon.setVisibility(GONE);
                mIsRefreshing = false;
                break;
            default:
                break;
        }
    }

    /**
     * 设置图标距离底部的间距（px）
     */
    public void setIconBottomMargin(int marginPx) {
        // The margin is stored as well as applied, because onMoving writes mBottomMarginPx into
        // the layout params on every drag step.
        mBottomMarginPx = marginPx;
        if (mRefreshIcon != null) {
            LayoutParams params = (LayoutParams) mRefreshIcon.getLayoutParams();
            params.bottomMargin = mBottomMarginPx;
            mRefreshIcon.setLayoutParams(params);
        }
    }
}
