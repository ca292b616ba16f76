/*
 * Provides level-gated logging helpers on top of android.util.Log. A call proceeds only when
 * logLevel is at most that call's level. The default of 99 is above every level, so nothing passes
 * until setLevel lowers it. Messages are passed as lambdas, so the text is built only when the
 * gate allows. The e overloads and largeLog write to Log; largeLog splits long content into chunks
 * of at most MAX_LOG_BYTES UTF-8 bytes with trim.
 */
package com.dorvilio.ai.util

import android.util.Log
import java.nio.charset.StandardCharsets

object VivaLog {
    /**
     * These match the android.util.Log priority constants, so they can be passed as largeLog's
     * priority.
     */
    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6
    private const val TAG = "VivaLog"
    /**
     * The chunk limit is in UTF-8 bytes, not characters, because Logcat limits the size of one
     * entry.
     */
    const val MAX_LOG_BYTES = 4000

    // 添加日志级别控制变量
    var logLevel: Int = 99

    private const val PLAY_TAG = "PlayerLog"

    /**
     * Set by the first t call that passes the gate; nothing in this object resets it.
     */
    var time = 0L

    fun v(msgBuild: () -> String) {
        if (logLevel <= VERBOSE) {
            msgBuild()
        }
    }

    fun d(msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    fun i(msgBuild: () -> String) {
        if (logLevel <= INFO) {
            msgBuild()
        }
    }

    fun w(msgBuild: () -> String) {
        if (logLevel <= WARN) {
            msgBuild()
        }
    }

    fun e(msgBuild: () -> String) {
        if (logLevel <= ERROR) {
            Log.e(TAG, msgBuild())
        }
    }

    @JvmStatic
    fun e(t: Throwable?) {
        if (logLevel <= ERROR) {
            Log.e(TAG, Log.getStackTraceString(t))
        }
    }

    @JvmStatic
    fun d(tag: String?, msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    fun i(tag: String?, msgBuild: () -> String) {
        if (logLevel <= INFO) {
            msgBuild()
        }
    }

    @JvmStatic
    fun e(tag: String?, msgBuild: () -> String) {
        if (logLevel <= ERROR) {
            Log.e(tag, msgBuild())
        }
    }

    /**
     * Gated only on ERROR, so any logLevel of 6 or lower lets every priority through. Null content
     * is logged as empty. Each pass prints one chunk and recurses on the rest; 9000 ASCII bytes
     * print as 4000, 4000 and 1000.
     */
    fun largeLog(priority: Int, tag: String?, contentBuild: () -> String?) {

        if (logLevel > ERROR) {
            return
        }

        val content = contentBuild() ?: ""
        val bytes = content.toByteArray(StandardCharsets.UTF_8)
        if (bytes.size > MAX_LOG_BYTES) {
            val trimLog = trim(content, MAX_LOG_BYTES)
            Log.println(priority, tag, trimLog)
            largeLog(priority, tag) { content.substring(trimLog.length) }
        } else {
            Log.println(priority, tag, content)
        }
    }

    /**
     * The caller ensures the byte length exceeds size. Suppose a 3-byte character starts at byte
     * 3999 of 4000. Decoding the cut bytes leaves a replacement character at the end, which no
     * longer matches the original text at that index. That character is dropped, and largeLog then
     * resumes the next chunk at it.
     */
    private fun trim(text: String, size: Int): String {
        val bytes = text.toByteArray(StandardCharsets.UTF_8)
        val trimmed = ByteArray(size)
        System.arraycopy(bytes, 0, trimmed, 0, size)
        var logStr = String(trimmed, StandardCharsets.UTF_8)
        // 截断处若落在多字节字符中间，去掉最后一个不完整的字符
        if (logStr.length - 1 > 0 && logStr[logStr.length - 1] != text[logStr.length - 1]) {
            logStr = logStr.substring(0, logStr.length - 1)
        }
        return logStr
    }

    fun n(msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    fun p(msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            msgBuild()
        }
    }

    /**
     * 设置日志级别
     */
    fun setLevel(lv: Int) {
        // Has the same effect as assigning logLevel directly.
        logLevel = lv
    }

    /**
     * Records the time of the first call that passes the DEBUG gate, then builds the message.
     */
    fun t(msgBuild: () -> String) {
        if (logLevel <= DEBUG) {
            if (time == 0L) {
                time = System.currentTimeMillis()
            }
            msgBuild()
        }
    }

}
