/*
 * Converts dp to pixels using the system display density and reports device facts: real screen
 * size including system bars, the Android ID, and the status and navigation bar heights. In the
 * code shown, the bar heights are written only by the DeviceActionListenerAdapter callback, so
 * they read 0 until that callback has run.
 */
package com.dorvilio.ai.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dravevel.mvvm.utils.DeviceUtil
import com.veltatix.base.utils.Utils
import kotlin.math.roundToInt

/**
 * Resources.getSystem() needs no Context. For example, at density 2.75, 10.dp is 27.5 rounded to
 * 28, while dpf keeps 27.5.
 */
val Number.dp: Int
    get() = (toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()
val Number.dpf: Float
    get() = toFloat() * Resources.getSystem().displayMetrics.density

@JvmName("numberGetDp")
fun Number.getDp(): Int = dp

@JvmName("getDpOf")
fun getDp(value: Number): Int = value.dp

@JvmName("numberGetDpf")
fun Number.getDpf(): Float = dpf

@JvmName("getDpfOf")
fun getDpf(value: Number): Float = value.dpf

object DeviceUtils {
    /** System bar heights in px; 0 until a [DeviceActionListenerAdapter] has been told them. */
    @JvmField
    var mStatusBarHeight = 0

    @JvmField
    var mNavBarHeight = 0

    fun getMStatusBarHeight() = mStatusBarHeight

    fun getMNavBarHeight() = mNavBarHeight

    fun getRealScreenWidth(context: Context): Int = realMetrics(context).widthPixels

    fun getRealScreenHeight(context: Context): Int = realMetrics(context).heightPixels

    @Suppress("DEPRECATION")
    private fun realMetrics(context: Context): DisplayMetrics {
        // getRealMetrics counts the full display, including the system bar areas.
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

    /**
     * A null from Settings.Secure becomes an empty string.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * No-op listener; its system bar callback keeps the heights in [mStatusBarHeight] and
     * [mNavBarHeight] for screens created later.
     */
    open class DeviceActionListenerAdapter : DeviceUtil.DeviceActionListener {
        override fun onSystemBarHeight(
            statusBarVisible: Boolean,
            statusBarHeight: Int,
            navigationBarVisible: Boolean,
            navigationBarHeight: Int
        ) {
            mStatusBarHeight = statusBarHeight
            mNavBarHeight = navigationBarHeight
        }

        override fun onKeyboardHeight(isVisible: Boolean, height: Int, isRealTime: Boolean) {
        }
    }
}
