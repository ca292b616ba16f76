package com.dorvilio.ai.ui.base

/**
 * onFirstVisible fires once per fragment view; later appearances use onVisible.
 */
interface OnVisibilityChangeListener {
    /**
     * Fragment 首次变为可见
     */
    fun onFirstVisible()

    /**
     * Fragment 再次变为可见
     */
    fun onVisible()

    /**
     * Fragment 变为不可见
     */
    fun onHidden()

    /**
     * Fragment 从其他 Activity 返回（非 App 后台）
     * 注意：此回调只在 App 仍在前台时触发
     */
    fun onResumeFromActivity()

    /**
     * Fragment 从 App 后台返回前台
     * 注意：此回调表示整个 App 从后台回到前台
     */
    fun onResumeFromAppBackground()
}
