package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 生成参数
 * @param algo_type 算法类型
 * @param generate_path 生成路径
 * @param result_path 结果路径
 * @param component_type 组件类型
 * @param inputs 输入参数
 * @param params 参数
 * @param magic_prompt 魔法提示
 * @param prompt 提示词
 * @param duration 视频时长
 * @param images 图片
 * @param mode 模式
 */
@Parcelize
data class GenParams(
    var algo_type: String?,
    var generate_path: String?,
    var result_path: String?,
    var component_type: String?,
    var inputs: List<GenInput>?,
    var params: TaskParams? = null,
    var magic_prompt: String?,
    var prompt: String?,
    @SerializedName("en_prompt")
    var enPrompt: String?,  //English prompt
    var businessWhRatio: String?,
    var duration: Int?,   //视频时长
    var images: List<String>?,
    var mode: String?,
    var wh_ratio: String?,
    var batch_size: Int?,
    var version: String?
) : Parcelable
