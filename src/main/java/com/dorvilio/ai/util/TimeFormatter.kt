/*
 * Turns a past timestamp into a label for comments. Under a minute gives the just-now string, and
 * under seven days gives a count of minutes, hours or days from string resources. Under 365 days
 * gives a month/day date, and anything older gives a full date whose field order follows the
 * device's first locale.
 */
package com.dorvilio.ai.util

import android.content.Context
import com.dorvilio.ai.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeFormatter {
    private const val ONE_MINUTE_MILLIS = 60 * 1000L
    private const val ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS
    private const val ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS
    private const val SEVEN_DAYS_MILLIS = 7 * ONE_DAY_MILLIS
    private const val ONE_YEAR_MILLIS = 365 * ONE_DAY_MILLIS

    fun formatCommentTime(pastTime: Long, context: Context): String {
        // 统一处理时间戳
        val pastTimeMillis = if (pastTime.toString().length == 10) {
            // A 10-digit value is taken as seconds and scaled to milliseconds; any other length is
            // used as milliseconds.
            pastTime * 1000
        } else {
            pastTime
        }

        val currentTime = System.currentTimeMillis()
        // A timestamp in the future gives a negative diff, which falls into the just-now branch.
        val diff = currentTime - pastTimeMillis
        // The first configured locale chooses both the date pattern and the formatting locale.
        val locale = context.resources.configuration.locales[0]

        return when {
            // 1. "刚刚"（1分钟内）
            diff < ONE_MINUTE_MILLIS -> getJustNowText(context)
            // 2. "多少分钟/小时/天前"（7天内）
            diff < SEVEN_DAYS_MILLIS -> {
                when {
                    diff < ONE_HOUR_MILLIS -> formatMinutes(diff, context)
                    diff < ONE_DAY_MILLIS -> formatHours(diff, context)
                    else -> formatDays(diff, context)
                }
            }
            // 3. "月/日"（7天到1年内）
            diff < ONE_YEAR_MILLIS -> {
                formatMonthDay(pastTimeMillis, locale)
            }
            // 4. "年/月/日"（1年以上）
            else -> {
                formatFullDate(pastTimeMillis, locale)
            }
        }
    }

    private fun getJustNowText(context: Context): String {
        return context.getString(R.string.just_now)
    }

    private fun formatMinutes(diff: Long, context: Context): String {
        // toMinutes truncates: a diff of 119 999 ms reports 1 minute.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
        return context.getString(R.string.minutes_ago, minutes)
    }

    private fun formatHours(diff: Long, context: Context): String {
        val hours = TimeUnit.MILLISECONDS.toHours(diff)
        return context.getString(R.string.hours_ago, hours)
    }

    private fun formatDays(diff: Long, context: Context): String {
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        return context.getString(R.string.days_ago, days)
    }

    private fun formatMonthDay(pastTimeMillis: Long, locale: Locale): String {
        val sdf = SimpleDateFormat("M/d", locale)
        return sdf.format(Date(pastTimeMillis))
    }

    private fun formatFullDate(pastTimeMillis: Long, locale: Locale): String {
        // Chinese locales put the year first, and all others use month/day/year.
        val pattern = if (locale.language == "zh") {
            "yyyy/M/d"
        } else {
            "M/d/yyyy"
        }
        val sdf = SimpleDateFormat(pattern, locale)
        return sdf.format(Date(pastTimeMillis))
    }
}
