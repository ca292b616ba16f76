/*
 * No-op defaults for every OnVisibilityChangeListener callback, so subclasses override only the
 * ones they need.
 */
package com.dorvilio.ai.ui.base

/**
 * 简单的可见性监听器实现，只需要重写关心的方法
 */
open class SimpleOnVisibilityChangeListener : OnVisibilityChangeListener {
    override fun onFirstVisible() {}
    override fun onVisible() {}
    override fun onHidden() {}
    override fun onResumeFromActivity() {}
    override fun onResumeFromAppBackground() {}
}
