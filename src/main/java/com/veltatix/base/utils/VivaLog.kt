/*
 * Level-gated logger whose inline methods take message builders, so strings are built only when
 * logLevel is at or below each method's threshold. The levels reuse android.util.Log's numbers.
 * The default of 99 is above every threshold and silences everything until init(true) or setLevel
 * lowers it. Only the e variants and largeLog write to Logcat.
 */
package com.veltatix.base.utils

import android.util.Log
import java.nio.charset.StandardCharsets

object VivaLog {
    private const val TAG = "VivaLog"

    /**
     * Set by t on its first enabled call and never reset here.
     */
    var time: Long = 0

    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6

    private const val PLAY_TAG = "PlayerLog"

    const val MAX_LOG_BYTES = 4000

    @JvmStatic
    @get:JvmName("logLevelValue")
    var logLevel = 99

    @JvmStatic
    fun getLogLevel(): Int = logLevel

    @JvmStatic
    fun init(isDebug: Boolean) {
        logLevel = if (isDebug) VERBOSE else 99
    }

    @JvmStatic
    fun e(t: Throwable?) {
        if (logLevel <= DEBUG) {
            Log.e(TAG, Log.getStackTraceString(t))
        }
    }

    // Below error level the message is only built, not printed.
    inline fun v(crossinline msgBuild: () -> String) {
        if (logLevel <= VERBOSE) {
            msgBuild()
        }
    }

    @JvmStatic
    inline fun d(crossinline msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    inline fun t(crossinline msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            if (time == 0L) {
                time = System.currentTimeMillis()
            }
            msgBuild()
        }
    }

    @JvmStatic
    inline fun d(tag: String?, crossinline msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    /** The same with the message already built. */
    @JvmStatic
    fun d(tag: String?, msg: String) {
    }

    inline fun p(crossinline msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    inline fun n(crossinline msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    inline fun i(crossinline msgBuild: () -> String) {
        if (logLevel <= INFO) {
            msgBuild()
        }
    }

    inline fun i(tag: String?, msgBuild: () -> String) {
        if (logLevel <= INFO) {
            msgBuild()
        }
    }

    inline fun w(crossinline msgBuild: () -> String) {
        if (logLevel <= WARN) {
            msgBuild()
        }
    }

    @JvmStatic
    inline fun e(crossinline msgBuild: () -> String) {
        if (logLevel <= ERROR) {
            Log.e("VivaLog", msgBuild())
        }
    }

    @JvmStatic
    inline fun e(tag: String?, crossinline msgBuild: () -> String) {
        if (logLevel <= ERROR) {
            Log.e(tag, msgBuild())
        }
    }

    fun setLevel(lv: Int) {
        logLevel = lv
    }

    /**
     * Example: 5,000 ASCII characters are 5,000 bytes, which is more than 4,000. The first 4,000
     * characters print, and a recursive call prints the remaining 1,000.
     */
    fun largeLog(priority: Int, tag: String?, contentBuild: () -> String) {
        if (logLevel > ERROR) {
            return
        }
        val content = contentBuild() ?: ""
        var byteUTF = content.toByteArray(StandardCharsets.UTF_8)
        if (byteUTF.size > MAX_LOG_BYTES) {
            var cttLb = trim(content, MAX_LOG_BYTES)
            Log.println(priority, tag, cttLb)
            largeLog(priority, tag) { content.substring(cttLb.length) }
        } else {
            Log.println(priority, tag, content)
        }
    }

    /**
     * The text must encode to at least size bytes, which largeLog checks first. Example: 3,999
     * ASCII characters and then "中" (3 bytes) cut at 4,000 bytes decode to a replacement character
     * at index 3999. That differs from "中", so 3,999 characters are returned and the next chunk
     * starts at "中".
     */
    private fun trim(text: String, size: Int): String {
        var subBytes = text.toByteArray(StandardCharsets.UTF_8)
        var needTrim = ByteArray(size)
        System.arraycopy(subBytes, 0, needTrim, 0, needTrim.size)
        val outText = String(needTrim, StandardCharsets.UTF_8)
        var lastUTF8EndIndex = outText.length - 1
        if (lastUTF8EndIndex > 0 && outText[lastUTF8EndIndex] != text[lastUTF8EndIndex]) {
            return outText.substring(0, lastUTF8EndIndex)
        }
        return outText
    }
}
