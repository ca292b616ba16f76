/*
 * Adds tap handling to a View that tells single, double and long presses apart and then ignores
 * taps for a set window. Each call keeps its gesture state in local variables captured by the
 * listeners. The pending single-tap and debounce Runnables are stored as View tags, so the helpers
 * below can find and cancel them. The first tap opens the window and schedules the single-tap
 * Runnable. A second tap before that Runnable runs cancels it and fires the double-tap callback
 * instead.
 */
package com.dorvilio.ai.util

import android.view.View
import com.dorvilio.ai.R
import java.util.concurrent.atomic.AtomicBoolean

fun <T : View> T.clickWithTrigger(onSingleClick: ((T) -> Unit)? = null) {
    clickWithTrigger(onSingleClick, null, null)
}

/**
 * This needs its own JVM name because, as a static method, it would have the same signature as the
 * extension above.
 */
@JvmName("clickWithTriggerOn")
fun <T : View> clickWithTrigger(view: T, onSingleClick: ((T) -> Unit)? = null) {
    view.clickWithTrigger(onSingleClick)
}

fun <T : View> T.clickWithTrigger(onSingleClick: ((T) -> Unit)? = null, onDoubleClick: ((T) -> Unit)? = null) {
    clickWithTrigger(onSingleClick, onDoubleClick, null)
}

/**
 * 点击事件增强扩展函数
 *
 * 单次/双次/长按全兼容，防抖优先，内存安全（自动清理），支持自定义时间配置
 *
 * @receiver 目标View
 * @param onSingleClick 单次点击回调
 * @param onDoubleClick 双次点击回调（为空则不开双次监听）
 * @param onLongClick 长按回调
 * @param doubleClickInterval 双次点击间隔（ms）
 * @param debounceInterval 防抖间隔（ms）
 */
fun <T : View> T.clickWithTrigger(
    onSingleClick: ((T) -> Unit)? = null,
    onDoubleClick: ((T) -> Unit)? = null,
    onLongClick: ((T) -> Unit)? = null,
    doubleClickInterval: Long = if (onDoubleClick != null) 250 else 0,
    debounceInterval: Long = 800
) {
    // Set once a gesture has fired, and blocks every tap until the debounce Runnable clears it.
    val isTriggered = AtomicBoolean(false)
    var lastClickTime = 0L
    var clickCount = 0

    // Opens a debounce window unless one is open; when it ends it re-enables taps and clears both
    // tags.
    fun startDebounceWindow() {
        getDebounceRunnable() ?: run {
            val debounceRun = Runnable {
                isTriggered.set(false)
                // Clearing both tags is what lets the next tap open a new window and post a new
                // single-tap Runnable.
                clearAllPendingTasks()
            }
            setTag(R.id.tag_debounce_runnable, debounceRun)
            postDelayed(debounceRun, debounceInterval)
        }
    }

    setOnClickListener {
        val currentTime = System.currentTimeMillis()

        if (isTriggered.get()) return@setOnClickListener
        startDebounceWindow()

        // This Runnable is posted only on the first tap of a gesture. With the defaults of 250 and
        // 800 ms, taps at 0 and 100 ms give a double tap. A lone tap at 0 fires the single
        // callback at 250. Either way, later taps are ignored until 800.
        getClickRunnable() ?: run {
                val clickRun = Runnable {
                    if (!isAttachedToWindow || isTriggered.get()) return@Runnable
                    onSingleClick?.invoke(this)
                    isTriggered.set(true)
                    lastClickTime = 0L
                    clickCount = 0
                }
                setTag(R.id.tag_click_runnable, clickRun)
                postDelayed(clickRun, doubleClickInterval)
            }

        if (isTriggered.get()) return@setOnClickListener

        clickCount++
        if (clickCount == 2) {
            isTriggered.set(true)
            lastClickTime = 0L
            clickCount = 0
            clearClickPendingTasks()
            onDoubleClick?.invoke(this)
        } else {
            lastClickTime = currentTime
        }
    }


    onLongClick?.let {
        setOnLongClickListener {
            isTriggered.set(true)
            startDebounceWindow()
            onLongClick.invoke(this)
            // Returning true consumes the long press, so the click listener does not also run for
            // it.
            true
        }
    }
}

/**
 * Cancels both stored Runnables and drops their tags; the debounce Runnable calls this to end a
 * gesture.
 */
internal fun View.clearAllPendingTasks() {
    getTag(R.id.tag_click_runnable)?.let {
        removeCallbacks(it as Runnable)
        setTag(R.id.tag_click_runnable, null)
    }
    getTag(R.id.tag_debounce_runnable)?.let {
        removeCallbacks(it as Runnable)
        setTag(R.id.tag_debounce_runnable, null)
    }
}

/**
 * 仅清除点击回调
 */
fun View.clearClickPendingTasks() {
    getTag(R.id.tag_click_runnable)?.let {
        removeCallbacks(it as Runnable)
        setTag(R.id.tag_click_runnable, null)
    }
}

/**
 * 仅清除防抖回调
 */
fun View.clearDebouncePendingTasks() {
    getTag(R.id.tag_debounce_runnable)?.let {
        removeCallbacks(it as Runnable)
        setTag(R.id.tag_debounce_runnable, null)
    }
}

/**
 * 获取点击回调
 */
fun View.getClickRunnable(): Runnable? = getTag(R.id.tag_click_runnable) as? Runnable

/**
 * 获取防抖回调
 */
fun View.getDebounceRunnable(): Runnable? = getTag(R.id.tag_debounce_runnable) as? Runnable
