/*
 * Static view and text helpers: reading a VideoView's player factory through reflection, detaching
 * a view from its parent, and swapping brand names for the EvneVik app name on that flavor only.
 */
package com.dorvilio.ai.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.VideoView;

import com.dorvilio.ai.R;
import com.dorvilio.ai.common.Constant;

import java.lang.reflect.Field;

public final class Utils {

    private Utils() {

    }

    /**
     * 通过反射获取videoView视频的playerFactory
     *
     * @param videoView 当前VideoView
     * @return 当前的playerFactory，获取失败时返回null
     */
    public static Object getCurrentPlayerFactoryInVideoView(VideoView videoView) {
        Object currentPlayer = null;
        try {
            // The field is looked up only on the immediate superclass of the runtime class. A
            // deeper subclass or a missing field throws, lands in the catch, and the method
            // returns null.
            Field currentPlayerField = videoView.getClass().getSuperclass().getDeclaredField("mPlayerFactory");
            currentPlayerField.setAccessible(true);//抑制Java对其的检查
            currentPlayer = currentPlayerField.get(videoView);//获取当前的playerFactory
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPlayer;
    }

    /**
     * 将View从其父布局中移除
     *
     * @param view 要移除的View
     */
    public static void removeViewFormParent(View view) {
        if (view == null) return;
        ViewParent viewParent = view.getParent();
        // Only a ViewGroup parent can remove a child. A view with no parent, or with another kind
        // of ViewParent, is left unchanged.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    /**
     * 将所有 "dorvilio.ai" 和 "dorvilio 2.0" 替换为 evnevik_app_name
     */
    public static String replaceDorvilioBrandIfNeeded(Context context, String text) {
        if (!Constant.INSTANCE.isFlavorEvnevik()) { // 非 EvneVik 直接返回原文
            return text;
        }
        String appName = context.getString(R.string.evnevik_app_name);
        // (?i) makes both patterns case-insensitive. The \\s* also matches "dorvilio2.0" with no
        // space.
        text = text.replaceAll("(?i)dorvilio\\.ai", appName);
        // For example, "Try DORVILIO 2.0" becomes "Try " followed by the app name. On other
        // flavors the method returns before the string resource is read.
        text = text.replaceAll("(?i)dorvilio\\s*2\\.0", appName);
        return text;
    }
}
