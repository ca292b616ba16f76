/*
 * Persists small app flags, timestamps and counters through SPManager, with one getter and setter
 * pair per value. The "is first" getters are read-once: they return the stored value (true when
 * absent) and then write false, so only the first call ever sees true. Ad values go through
 * SPManager.getViva(), and some are split per ad position by appending "_" and the position to a
 * base key. The daily remove-watermark ad count is paired with a last-write timestamp and resets
 * when that timestamp is not today.
 */
package com.dorvilio.ai.util

import com.veltatix.base.utils.TimeUtils

object SpUtil {
    fun getTemplateShownFlag(): Boolean {
        // Defaults to true when the key was never written; the next line clears it, so a second
        // call returns false.
        val shown = SPManager.getBoolean("key_home_template_shown_flag", true)
        putTemplateShownFlag()
        return shown
    }

    fun putTemplateShownFlag() {
        SPManager.put("key_home_template_shown_flag", false)
    }

    fun isFirstTimeClickRemoveWaterMark(): Boolean {
        val isFirstTime = SPManager.getBoolean("key_is_first_time_remove_watermark", true)
        updateFirstTimeClickRemoveWaterMark()
        return isFirstTime
    }

    fun updateFirstTimeClickRemoveWaterMark() {
        SPManager.put("key_is_first_time_remove_watermark", false)
    }

    fun isFirstTimeCreateTemplate(): Boolean {
        val isFirstTime = SPManager.getBoolean("key_is_first_time_create_template", true)
        updateFirstTimeCreateTemplate()
        return isFirstTime
    }

    fun updateFirstTimeCreateTemplate() {
        SPManager.put("key_is_first_time_create_template", false)
    }

    fun getFirstRegisterTime(): Long {
        return SPManager.getLong("key_first_register_timestamp", 0)
    }

    fun putFirstRegisterTime(timestamp: Long) {
        SPManager.put("key_first_register_timestamp", timestamp)
    }

    fun getIAP150LastShowTime(): Long {
        return SPManager.getLong("sp_key_iap150_last_show_time", 0)
    }

    fun putIAP150LastShowTime(timestamp: Long) {
        SPManager.put("sp_key_iap150_last_show_time", timestamp)
    }

    fun isFirstTimeAppStartForReport(): Boolean {
        val isFirst = SPManager.getBoolean("key_first_time_app_start_for_report", true)
        updateFirstTimeAppStartForReport()
        return isFirst
    }

    fun updateFirstTimeAppStartForReport() {
        SPManager.put("key_first_time_app_start_for_report", false)
    }

    fun isFirstOpenReportedOver24H(): Boolean {
        // True once 24 hours in milliseconds (86 400 000) have passed since the stored
        // registration time; with nothing stored that time is 0, so this is true.
        return System.currentTimeMillis() - getFirstRegisterTime() >= 24 * 60 * 60 * 1000
    }

    private fun putDayTimesWatchAdForRemoveWatermark(times: Int) {
        SPManager.getViva().putInt("sp_key_day_times_watch_ad_for_remove_watermark", times)
        // Every count write also stamps the current time, which
        // getDayTimesWatchAdForRemoveWatermark uses to decide whether the count belongs to today.
        putLastTimeWatchAdForRemoveWatermark(System.currentTimeMillis())
    }

    private fun putLastTimeWatchAdForRemoveWatermark(time: Long) {
        SPManager.getViva().putLong("sp_key_last_time_watch_ad_for_remove_watermark", time)
    }

    private fun getLastTimeWatchAdForRemoveWatermark(): Long {
        return SPManager.getViva().getLong("sp_key_last_time_watch_ad_for_remove_watermark", 0)
    }

    fun getDayTimesWatchAdForRemoveWatermark(): Int {
        // On a new day, reading writes 0 and stamps now, so the first read of a day both resets
        // the counter and marks the day as started.
        return if (!TimeUtils.isToday(getLastTimeWatchAdForRemoveWatermark())) {
            putDayTimesWatchAdForRemoveWatermark(0)
            0
        } else {
            SPManager.getViva().getInt("sp_key_day_times_watch_ad_for_remove_watermark", 0)
        }
    }

    fun getMaxTimesForWatchAdForRemoveWatermark(): Int {
        return 3
    }

    fun incrementDayTimesWatchAdForRemoveWatermark() {
        val dayTimes = getDayTimesWatchAdForRemoveWatermark()
        // Capped at 3 per day: from 2 the count becomes 3, and at 3 the call returns without
        // writing, leaving the timestamp unchanged.
        if (dayTimes >= getMaxTimesForWatchAdForRemoveWatermark()) {
            return
        }
        val newDayTimes = dayTimes + 1
        putDayTimesWatchAdForRemoveWatermark(newDayTimes)
    }

    fun getLastTimeDismissInterstitialAd(adPosType: String? = null): Long {
        return SPManager.getViva().getLong(
            "sp_key_last_time_dismiss_interstitial_ad${getSpSuffixFromAdPosType(adPosType)}",
            0
        )
    }

    private fun getSpSuffixFromAdPosType(adPosType: String?): String {
        return if (adPosType.isNullOrEmpty()) "" else "_${adPosType}"
    }

    fun putLastTimeDismissInterstitialAd(time: Long, adPosType: String) {
        SPManager.getViva().putLong(
            "sp_key_last_time_dismiss_interstitial_ad${getSpSuffixFromAdPosType(adPosType)}",
            time
        )
        // With an empty position the suffixed key is already the bare key, so nothing more is
        // written; otherwise the bare key is also updated, keeping it the latest dismissal across
        // all positions.
        if (adPosType.isEmpty()) {
            return
        }
        SPManager.getViva().putLong("sp_key_last_time_dismiss_interstitial_ad", time)
    }

    fun getDayTimesShowInterstitialAd(adPosType: String): Int {
        return SPManager.getViva()
            .getInt("sp_key_day_times_show_interstitial_ad${getSpSuffixFromAdPosType(adPosType)}", 0)
    }

    fun putDayTimesShowInterstitialAd(times: Int, adPosType: String) {
        SPManager.getViva()
            .putInt("sp_key_day_times_show_interstitial_ad${getSpSuffixFromAdPosType(adPosType)}", times)
    }

    fun getAdClickNonTriggerCount(adPosType: String): Int {
        return SPManager.getViva()
            .getInt("sp_key_ad_click_non_trigger_count${getSpSuffixFromAdPosType(adPosType)}", 0)
    }

    fun incrementAdClickNonTriggerCount(adPosType: String) {
        val count = getAdClickNonTriggerCount(adPosType)
        SPManager.getViva()
            .putInt("sp_key_ad_click_non_trigger_count${getSpSuffixFromAdPosType(adPosType)}", count + 1)
    }

    fun getPayType(): String {
        // The elvis fallback turns a null from SPManager.getString into an empty string, so
        // callers never receive null.
        return SPManager.getString("key_user_pay_type", "") ?: ""
    }

    fun putPayType(payType: String) {
        SPManager.put("key_user_pay_type", payType)
    }

    fun getLastLoginPlatform(): String {
        return SPManager.getString("key_last_login_platform", "") ?: ""
    }

    fun putLastLoginPlatform(platform: String) {
        SPManager.put("key_last_login_platform", platform)
    }
}
