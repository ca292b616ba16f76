/*
 * Reports an Activity as dead once it is finishing or destroyed.
 */
@file:JvmName("DeviceUtilKt")

package com.dravevel.mvvm.utils

import android.app.Activity

/**
 * [Activity].isDead <- 扩展函数
 * [Activity]是否已销毁或正在结束
 */
fun <T : Activity> T.isDead(): Boolean {
    return this.isDestroyed || this.isFinishing
}
