package com.veltatix.base.mvidesign.effect

/**
 * 单次性事件（例如 Toast/Navigation/Snackbar），通常使用Flow，只被一个观察者收集一次
 */
interface MviEffect
