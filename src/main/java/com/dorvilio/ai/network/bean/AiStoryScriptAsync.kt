/*
 * Request body with three required strings: a prompt and two style choices.
 */
package com.dorvilio.ai.network.bean

data class AiStoryScriptAsync(
    val prompt: String, //提示词
    val video_type: String, //风格选项
    val visual_style: String,//视觉风格
)
