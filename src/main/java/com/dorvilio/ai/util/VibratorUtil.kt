/*
 * Gives short vibration feedback while hiding the API-level split. getVibrator picks
 * VibratorManager's default vibrator from Android 12 (S) on and the older Vibrator service below
 * it, returning null on any failure. Each public call first checks for a vibrator and silently
 * returns when none is available.
 */
package com.dorvilio.ai.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * 震动工具类
 * 提供各种震动模式的封装，兼容不同Android版本
 */
object VibratorUtil {

    /**
     * 执行短促震动反馈
     *
     * @param context 上下文
     * @param duration 震动持续时间（毫秒），默认30毫秒
     */
    fun vibrate(context: Context, duration: Long = 30) {
        val vibrator = getVibrator(context) ?: return
        if (!vibrator.hasVibrator()) return

        // Default amplitude is used, so only the length is configurable; the one-argument overload
        // always passes 30 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ 使用 VibrationEffect
            val effect = VibrationEffect.createOneShot(
                duration,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
            vibrator.vibrate(effect)
        } else {
            // Android 12以下使用旧API
            vibrator.vibrate(duration)
        }
    }

    /**
     * 执行短促震动反馈（简化版本）
     *
     * @param context 上下文
     */
    fun vibrate(context: Context) {
        vibrate(context, 30)
    }

    /**
     * 获取Vibrator实例，兼容不同版本
     */
    fun getVibrator(context: Context): Vibrator? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ 使用 VibratorManager
                val vibratorManager =
                    context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                // Android 12以下使用旧API
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        } catch (e: Exception) {
            // A failing lookup or cast becomes null, which every caller treats as no vibrator.
            null
        }
    }

    /**
     * 检查设备是否支持震动
     */
    fun hasVibrator(context: Context): Boolean {
        val vibrator = getVibrator(context) ?: return false
        return vibrator.hasVibrator()
    }

    /**
     * 执行触觉反馈震动（使用系统震动模式）
     * 注意：此方法需要在View上调用
     */
    fun vibrateWithHapticFeedback(view: View) {
        val vibrator = getVibrator(view.context)
        // The vibrator check also gates the view haptic path, so devices without a vibrator get
        // nothing.
        if (vibrator == null || !vibrator.hasVibrator()) return

        // Below S the device vibrates for 2 ms; from S on it asks the view for a TEXT_HANDLE_MOVE
        // haptic, with FLAG_IGNORE_VIEW_SETTING so the view's own haptic setting does not suppress
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Android 12以下直接短震
            @Suppress("DEPRECATION")
            vibrator.vibrate(2)
        } else {
            // Android 12+ 使用View的触觉反馈
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.performHapticFeedback(
                    HapticFeedbackConstants.TEXT_HANDLE_MOVE,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                )
            }
        }
    }
}
