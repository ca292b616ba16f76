/*
 * Shows and hides the soft keyboard for a view and reports system bar and keyboard heights to a
 * per-view listener. Registration stores the listener in a synchronized weak-keyed map and
 * installs an insets listener and an insets animation callback on the view. Every callback looks
 * the listener up in the map when it fires, so removing the entry silences them. Unregistering
 * removes the entry and clears both hooks, and registering the same view again replaces the
 * listener and both hooks.
 */
package com.dravevel.mvvm.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Collections
import java.util.WeakHashMap

object DeviceUtil {

    /**
     * Weak keys let the entry go once the view itself can be collected; the synchronized wrapper
     * serialises map access.
     */
    private val mDeviceActionListenerMap =
        Collections.synchronizedMap(WeakHashMap<View, DeviceActionListener>())

    fun hideKeyboard(anchorView: View) {
        val imm =
            anchorView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
        anchorView.clearFocus()
    }


    /**
     * 注册设备状态监听
     */
    fun registerDeviceActionListener(anchorView: View, listener: DeviceActionListener) {
        // A context that is not an Activity gives null here, so the dead check is skipped and
        // registration goes ahead.
        val activity = anchorView.context as? Activity
        if (activity?.isDead() == true) {
            return
        }
        // The entry is stored before the hooks are installed so the first dispatch already finds
        // the listener.
        mDeviceActionListenerMap[anchorView] = listener
        // 监听WindowInsets变化（关键：适配键盘/导航栏高度）
        ViewCompat.setOnApplyWindowInsetsListener(anchorView) { v, insets ->
            val deviceActionListener: DeviceActionListener? = mDeviceActionListenerMap[v]
            if (deviceActionListener != null) {
                //获取底部导航栏高度值（状态栏同理）
                val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Taking the absolute difference gives one height whichever edge the bar sits on:
                // nav insets top 0, bottom 48 give 48, and status insets top 24, bottom 0 give 24.
                val navigationBarHeight = kotlin.math.abs(navInsets.bottom - navInsets.top)
                val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                val statusBarHeight = kotlin.math.abs(statusInsets.bottom - statusInsets.top)
                deviceActionListener.onSystemBarHeight(
                    insets.isVisible(WindowInsetsCompat.Type.statusBars()),
                    statusBarHeight,
                    insets.isVisible(WindowInsetsCompat.Type.navigationBars()),
                    navigationBarHeight
                )

                val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                val keyboardHeight: Int = keyboardInsets.bottom
                // Negative bottoms are clamped to 0, and isRealTime false marks this as the
                // settled height from a plain insets pass rather than an animation frame.
                deviceActionListener.onKeyboardHeight(
                    insets.isVisible(WindowInsetsCompat.Type.ime()),
                    if (keyboardHeight > 0) keyboardHeight else 0,
                    false
                )
            }
            insets  // 返回原始Insets，不影响其他系统UI
        }

        // 2. 监听 IME（键盘）动画（动画中/结束后）
        ViewCompat.setWindowInsetsAnimationCallback(
            anchorView,
            object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                // 动画进行中（逐帧回调，可获取实时键盘高度）
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    val keyboardListener = mDeviceActionListenerMap[anchorView]
                    if (keyboardListener != null) {
                        // Only frames while an IME animation is running are forwarded, so a
                        // navigation-bar-only animation produces no keyboard heights.
                        val isKeyboardAnimating =
                            runningAnimations.firstOrNull() { (it.typeMask and WindowInsetsCompat.Type.ime()) != 0 } != null
                        if (isKeyboardAnimating) {
                            val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                            val keyboardHeight: Int = keyboardInsets.bottom
                            keyboardListener.onKeyboardHeight(
                                insets.isVisible(WindowInsetsCompat.Type.ime()),
                                keyboardHeight.coerceAtLeast(0),
                                true
                            )
                        }
                    }
                    return insets
                }

                // The mask test here and in the next two hooks forwards only keyboard animations;
                // the platform calls them in order prepare, start, then progress frames, then end.
                override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                    //键盘准备弹出时回调（通过mask区分导航栏、键盘）
                    if ((animation.typeMask and WindowInsetsCompat.Type.ime()) != 0) {
                        mDeviceActionListenerMap[anchorView]?.onPrepareKeyboardAnimation()
                    }
                }

                // 动画开始（mask 标记是否是 IME 动画）
                override fun onStart(
                    animation: WindowInsetsAnimationCompat,
                    bounds: WindowInsetsAnimationCompat.BoundsCompat
                ): WindowInsetsAnimationCompat.BoundsCompat {
                    if ((animation.typeMask and WindowInsetsCompat.Type.ime()) != 0) {
                        mDeviceActionListenerMap[anchorView]?.onStartKeyboardAnimation()
                    }
                    // Bounds are passed back unchanged from the base implementation.
                    return super.onStart(animation, bounds)
                }

                // 动画结束
                override fun onEnd(animation: WindowInsetsAnimationCompat) {
                    if ((animation.typeMask and WindowInsetsCompat.Type.ime()) != 0) {
                        mDeviceActionListenerMap[anchorView]?.onEndKeyboardAnimation()
                    }
                }
            })

    }

    fun showKeyboard(anchorView: View) {
        anchorView.requestFocus()
        // Focus is requested first and the show call is posted to the view's queue, so it runs
        // after the current pass instead of immediately.
        anchorView.post {
            val imm =
                anchorView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(anchorView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * 注销设备状态监听
     */
    fun unregisterDeviceActionListener(anchorView: View) {
        // Calling this for a view that was never registered only clears its hooks, since remove on
        // a missing key returns null.
        mDeviceActionListenerMap.remove(anchorView)
        ViewCompat.setOnApplyWindowInsetsListener(anchorView, null)
        ViewCompat.setWindowInsetsAnimationCallback(anchorView, null)
    }

    /**
     * 功能描述：设备状态监听类
     *
     * @ClassName DeviceActionListener
     */
    interface DeviceActionListener {
        /**
         * Called on each insets dispatch together with onKeyboardHeight; both heights are absolute
         * differences, so they are never negative.
         */
        fun onSystemBarHeight(
            statusBarVisible: Boolean,
            statusBarHeight: Int,
            navigationBarVisible: Boolean,
            navigationBarHeight: Int
        )

        /**
         * 键盘高度
         * @param isVisible Boolean 键盘是否显示
         * @param height Int 高度
         * @param isRealTime Boolean 是否为动画过程中的实时高度
         */
        fun onKeyboardHeight(
            isVisible: Boolean,
            height: Int,
            isRealTime: Boolean
        )

        /**
         * 准备显示/隐藏键盘
         */
        fun onPrepareKeyboardAnimation() {}

        /**
         * 开始显示/隐藏键盘
         */
        fun onStartKeyboardAnimation() {}

        /**
         * 显示/隐藏键盘结束
         */
        fun onEndKeyboardAnimation() {}
    }
}
