package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Height, width and seed default to -1. custom_params is Any?, so parcelling needs its runtime
 * value to be a type Parcel can write.
 */
@Parcelize
data class TaskInnerParams(
    val mode: String = "",  // 视频类型
    val style: String = "default", // 视频风格--默认 default
    val height: Int = -1, // 视频高度
    val width: Int = -1, // 视频宽度
    val seed: Int = -1, // 随机数：用于控制输出结果复现， 若seed为定值 + input相同 -> 输出相同
    val duration: Int = 0, // 视频时长
    val motion: Int = 0, // 视频动效强度--默认 0
    val x: Int = 0,
    val y: Int = 0,
    val z: Int = 0,
    val reserved_str: String = "", // 预留参数
    val batch_size: Int = 1, // 一次生成个数
    val wh_ratio: String = "", // 视频比例
    val custom_params: @RawValue Any? = null
) : Parcelable
