/*
 * Animates text into a TextView one character at a time on the main thread, keeping the running
 * coroutine in job so that start, stop and release can cancel it. Each call to start first cancels
 * any earlier animation, so only one runs per controller.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.ui

import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 打字机文本控制器（Typewriter Text Controller）。
 *
 * <p>把一段完整文本逐字追加到 TextView 中，每个字符之间延时 [start] 的 charDelay 毫秒，
 * 全部显示完毕后回调 onComplete。
 *
 * <p>协程优先运行在 TextView 所属的 LifecycleOwner 的 `lifecycleScope` 中，
 * 找不到 LifecycleOwner 时退回到 `MainScope()`。
 *
 * @property textView 用于逐字显示文本的 View
 */
class TypewriterTextController(
    private val textView: TextView,
) {
    private var job: Job? = null

    fun start(fullText: CharSequence, charDelay: Long = 30L, onComplete: (() -> Unit)? = null) {
        job?.cancel()

        val lifecycleOwner = textView.findViewTreeLifecycleOwner()

        // MainScope is not tied to any lifecycle, so in that case only stop or release ends the
        // animation.
        val scope = lifecycleOwner?.lifecycleScope ?: MainScope()

        // When fullText is empty, the view is just cleared and onComplete runs at once. A cancel
        // during delay ends the loop and skips onComplete.
        job = scope.launch(Dispatchers.Main) {
            textView.text = ""
            val builder = SpannableStringBuilder()
            // Only characters are appended, so any spans in fullText do not show during the
            // animation. stop(showFullText) can set the styled text afterwards.
            for (c in fullText) {
                builder.append(c)
                textView.text = builder
                delay(charDelay)
            }
            // finished
            onComplete?.invoke()
        }
    }

    fun release() {
        job?.cancel()
        job = null
    }

    fun stop(showFullText: CharSequence?=null) {
        job?.cancel()
        if (showFullText!=null){
            textView.text = showFullText
        }
    }
}
