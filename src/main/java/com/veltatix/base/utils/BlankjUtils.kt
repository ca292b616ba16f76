package com.veltatix.base.utils

/*
 * Helpers that com.blankj:utilcodex serves with the same names and members; Kotlin callers reach
 * them through these aliases. Java callers use the classes written beside this file.
 */

typealias ToastUtils = com.blankj.utilcode.util.ToastUtils
typealias LogUtils = com.blankj.utilcode.util.LogUtils
typealias ScreenUtils = com.blankj.utilcode.util.ScreenUtils
typealias BarUtils = com.blankj.utilcode.util.BarUtils
typealias KeyboardUtils = com.blankj.utilcode.util.KeyboardUtils
typealias Utils = com.blankj.utilcode.util.Utils
typealias TimeUtils = com.blankj.utilcode.util.TimeUtils
