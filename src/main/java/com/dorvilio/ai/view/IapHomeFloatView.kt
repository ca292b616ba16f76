/*
 * Shows a countdown label that runs to five minutes past a timestamp supplied by IAP150Manager,
 * using a layout it inflates into itself. Making the view visible starts the countdown again, and
 * any other visibility or detaching from the window stops it, so a timer runs only while the view
 * is shown. When that time has already passed, or when the timer finishes, the onCountdownEnd
 * callback is invoked.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.dorvilio.ai.R
import com.dorvilio.ai.ui.dialog.IAP150Manager

@StabilityInferred(parameters = 0)
class IapHomeFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily on the first tick, after init has inflated the layout that contains it.
     */
    private val tvRewardTimeLeft by lazy {
        findViewById<TextView>(R.id.tv_reward_time_left)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_bottom_reward, this, true)
    }

    private var countDownTimer: CountDownTimer? = null

    var onCountdownEnd: (() -> Unit)? = null

    fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDetachedFromWindow() {
        cancelCountdown()
        super.onDetachedFromWindow()
    }

    /**
     * Each time the view becomes visible a fresh countdown starts against the same end timestamp,
     * so it continues with whatever time is left.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            startCountdown()
        } else {
            cancelCountdown()
        }
    }

    /**
     * Any earlier timer is cancelled first, so two timers never update the label at once.
     */
    fun startCountdown() {
        cancelCountdown()
        // The base timestamp is compared with System.currentTimeMillis, so it is treated as epoch
        // milliseconds; 300000 ms (five minutes) are added to it.
        val endTime = IAP150Manager.getTodayTimeCounterTimeStamp() + 5 * 60 * 1000
        val left = endTime - System.currentTimeMillis()
        if (left <= 0) {
            onCountdownEnd?.invoke()
            return
        }
        // Ticks every 10 ms so the hundredths field visibly changes; the timer is kept in
        // countDownTimer so that cancelCountdown can stop it.
        countDownTimer = object : CountDownTimer(left, 10) {
            override fun onTick(millisUntilFinished: Long) {
                /**
                 * 一分钟
                 */
                val timeLeftMin = millisUntilFinished / (1000 * 60)

                /**
                 * 一秒
                 */
                val timeLeftS = millisUntilFinished % (1000 * 60) / 1000

                /**
                 * 百分之一秒
                 */
                val timeLeftMs = millisUntilFinished % 1000 / 10;
                // With 125430 ms left this gives 2 minutes, 5 seconds and 43 hundredths, shown as
                // "02:05:43".
                tvRewardTimeLeft.text = "%02d:%02d:%02d".format(timeLeftMin, timeLeftS, timeLeftMs)
            }

            override fun onFinish() {
                // The field is cleared before the callback, so a startCountdown call made inside
                // the callback keeps its new timer.
                countDownTimer = null
                onCountdownEnd?.invoke()
            }
        }.apply { start() }
    }


}
