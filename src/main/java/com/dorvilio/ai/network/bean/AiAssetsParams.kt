/*
 * Carries prompt text, media path lists and identifiers as one Parcelable value; all fields are
 * nullable vars, so a caller sets only those a request needs.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Under Gson, paramsInner is read and written as the JSON key "params"; every other key matches
 * its property name.
 */
@Parcelize
data class AiAssetsParams(
    var module: String?,
    var version: String?,
    var prompt: String?, // 提示词
    var en_prompt: String?, // 提示词
    var negative_prompt: String?, // 反向提示词
    var en_negative_prompt: String?, // 反向提示词
    var magic_prompt: String?,
    var images: List<String>?, // 图生图的图片路径
    var masks: List<String>?, // 蒙版图片路径
    var videos: List<String>?, // 视频路径
    var audios: List<String>?, // 音频路径
    var template_id: String?, // 自定义模板 ID
    var upstream_id: String?, // 上游ID
    @SerializedName("params")
    var paramsInner: InnerParams?, // 辅助参数
    var device: String?
) : Parcelable
