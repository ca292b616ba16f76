/*
 * Extends the Material tab layout to hide the tab ripple and zero the padding of every tab view.
 * Padding is cleared after each addTab call and again after every layout change of this view, by
 * walking the children of its first child.
 */
package com.dorvilio.ai.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

public class NoPaddingTabLayout extends TabLayout {

    public NoPaddingTabLayout(Context context) {
        super(context);
        init();
    }

    public NoPaddingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoPaddingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 设置无波纹效果
        setTabRippleColor(ColorStateList.valueOf(0));
        
        // 监听布局变化，移除 padding
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // 在布局完成后调整 padding
            updateTabViews();
        });
    }
    
    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        updateTabViews();
    }
    
    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        updateTabViews();
    }
    
    private void updateTabViews() {
        // 获取内部容器
        ViewGroup slidingTabIndicator = (LinearLayout) getChildAt(0);

        for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
            View tabView = slidingTabIndicator.getChildAt(i);
            // All four sides are zeroed, then a layout pass is requested so the tab is measured
            // again.
            tabView.setPadding(0,0,0,0);
            tabView.requestLayout();
        }
    }
}
