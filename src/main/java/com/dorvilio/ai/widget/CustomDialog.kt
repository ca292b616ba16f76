/*
 * Contract for dialog objects that can be shown and dismissed.
 */
package com.dorvilio.ai.widget

interface CustomDialog {
    /**
     * 显示Dialog
     */
    fun show()

    /**
     * 隐藏Dialog，并回收内部的各种资源
     *
     */
    fun dismiss()
}
