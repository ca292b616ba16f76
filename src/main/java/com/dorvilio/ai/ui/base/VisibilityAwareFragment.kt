package com.dorvilio.ai.ui.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dravevel.mvvm.base.BaseVMFragment
import com.dravevel.mvvm.base.BaseViewModel
import com.veltatix.base.model.BaseApplication
import com.veltatix.base.observer.BackgroundObserver

/**
 * 可感知可见性的 Fragment 基类
 *
 * 使用 onResume()/onPause() + onHiddenChanged() 感知可见性。
 *
 * 使用方式：
 * 1. 继承 VisibilityAwareFragment
 * 2. 通过 addOnVisibilityChangeListener() 注册监听，处理 onFirstVisible() / onVisible() / onHidden()
 * 3. 通过 onResumeFromActivity() / onResumeFromAppBackground() 区分返回来源
 */
abstract class VisibilityAwareFragment<VM : BaseViewModel, VB : ViewBinding> : BaseVMFragment<VM, VB>() {
    /**
     * forEach iterates this list directly, so a listener must not add or remove listeners inside a
     * callback.
     */
    private val visibilityChangeListeners = arrayListOf<OnVisibilityChangeListener>()

    fun addOnVisibilityChangeListener(listener: OnVisibilityChangeListener) {
        // Registering the same listener twice has no effect, so it fires once per event.
        if (!visibilityChangeListeners.contains(listener)) {
            visibilityChangeListeners.add(listener)
        }
    }

    fun removeOnVisibilityChangeListener(listener: OnVisibilityChangeListener) {
        visibilityChangeListeners.remove(listener)
    }

    fun clearOnVisibilityChangeListeners() {
        visibilityChangeListeners.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners do not survive view recreation and must be added again for each new view.
        visibilityChangeListeners.clear()
        // 重置状态，因为 Fragment View 重建后需要重新初始化
        isFirstVisible = true
        wasPausedWhileVisible = false
        pendingVisibleCallback = false
        // Pairs with the registration in onViewCreated, so each view lifetime holds one
        // registration.
        BaseApplication.get().unregisterBackgroundObserver(backgroundObserver)
    }

    /**
     * 标记是否为首次可见
     */
    private var isFirstVisible = true

    /**
     * 标记 onResume 时是否需要触发 onVisible
     * 用于处理 onHiddenChanged 显示时 Fragment 尚未 resume 的情况
     */
    private var pendingVisibleCallback = false

    /**
     * 标记是否因为可见状态而 pause（用于区分从其他 Activity 返回 vs Fragment 本身被 hide）
     * 当 Fragment 可见且 Activity pause 时为 true，onResume 时据此区分返回来源
     */
    private var wasPausedWhileVisible = false
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Fragment 被隐藏，重置 pause 相关状态
            wasPausedWhileVisible = false
            pendingVisibleCallback = false
            visibilityChangeListeners.forEach { it.onHidden() }
        } else if (isResumed) {
            // Fragment 变为可见且已 resume，立即触发回调
            if (isFirstVisible) {
                isFirstVisible = false
                // A later pause and resume is then reported as a return, not as a new appearance.
                wasPausedWhileVisible = true
                visibilityChangeListeners.forEach { it.onFirstVisible() }
            } else {
                // 后续可见：立即触发
                wasPausedWhileVisible = false
                visibilityChangeListeners.forEach { it.onVisible() }
            }
        } else if (!isFirstVisible) {
            // Fragment 变为可见但未 resume，标记待触发
            pendingVisibleCallback = true
        }
    }

    // Activity pause 时触发
    override fun onPause() {
        super.onPause()
        // 如果 Fragment 当前是可见的，标记为因可见而 pause
        wasPausedWhileVisible = !isHidden
        pendingVisibleCallback = false
    }

    // Activity resume 时触发
    override fun onResume() {
        super.onResume()
        if (isHidden || !isResumed) {
            // Fragment 未显示或未 resume，重置 background flag 并返回
            isBackgroundFlag = false
            return
        }
        // Fragment 可见且已 resume
        if (isFirstVisible) {
            // 首次可见：触发回调，并标记 wasPausedWhileVisible，后续的 onPause/onResume 据此区分来源
            isFirstVisible = false
            wasPausedWhileVisible = true
            visibilityChangeListeners.forEach { it.onFirstVisible() }
        } else if (pendingVisibleCallback) {
            // onHiddenChanged 在 resume 之前已标记待触发，现在补发 onVisible
            pendingVisibleCallback = false
            wasPausedWhileVisible = false
            visibilityChangeListeners.forEach { it.onVisible() }
        } else if (wasPausedWhileVisible) {
            wasPausedWhileVisible = false
            // 从 pause 恢复，区分来源
            log("onResume from pause: isBackgroundFlag = $isBackgroundFlag")
            // True only if turnToBackground ran since the last onResume. Every path through
            // onResume clears it.
            if (isBackgroundFlag) {
                // 从 App 后台返回
                visibilityChangeListeners.forEach { it.onResumeFromAppBackground() }
            } else {
                // 从其他 Activity 返回
                visibilityChangeListeners.forEach { it.onResumeFromActivity() }
            }
        }
        // 重置 background flag
        isBackgroundFlag = false
    }

    // App 后台返回感知
    private var isBackgroundFlag = false
    private val backgroundObserver = object : BackgroundObserver() {

        override fun turnToBackground() {
            super.turnToBackground()
            // Only backgrounding is recorded; onResume reads and clears the flag, so foregrounding
            // needs no state.
            isBackgroundFlag = true
            log("turnToBackground")
        }

        override fun turnToForeground() {
            super.turnToForeground()
            log("turnToForeground")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始状态检查
        // 如果 Fragment 创建时就是可见的，下次 onResume 视为从页面返回（相对 App 后台）
        if (!isHidden && isResumed) {
            wasPausedWhileVisible = true
        }
        BaseApplication.get().registerBackgroundObserver(backgroundObserver)
    }

    companion object {
        fun log(msg: String) {
        }

    }
}
