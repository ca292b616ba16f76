/*
 * Enabled from construction, this back handler calls AppManager's finishAllActivity rather than
 * letting the system pop a single page.
 */
package com.dorvilio.ai.ui

import androidx.activity.OnBackPressedCallback
import com.veltatix.base.manager.AppManager

/**
 * 按返回键时关闭所有页面
 */
class BaseMainActivityBackPressedCallback :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        AppManager.getInstance().finishAllActivity()
    }
}
