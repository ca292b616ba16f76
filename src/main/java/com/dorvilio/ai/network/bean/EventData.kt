/*
 * Holds one event record that can be passed between Android components as a Parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import kotlinx.parcelize.Parcelize

/**
 * Default values are computed on each construction: event_time is in whole seconds (12345 ms
 * becomes 12), and device_id and user_id are read at that moment.
 */
@Parcelize
data class EventData(
    val channel_id: String = "viva_android",
    val custom_paras: Map<String, String>,
    val device: String = "Android",
    val device_id: String = DeviceUtils.getAndroidId(),
    val event_id: String,
    val event_time: Long = System.currentTimeMillis() / 1000,
    val page_name: String,
    val user_id: String = AppConfig.userId,
    val url: String? = null
) : Parcelable
