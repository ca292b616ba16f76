/*
 * Invoking it does nothing; it fills the callback slot of the limit dialog.
 */
package com.dorvilio.ai.ui.template

/**
 * 任务数超限弹窗的空回调。
 */
@Suppress("ClassName")
internal object TaskLimitDialogCallback : () -> Unit {
    override fun invoke() {
    }
}
