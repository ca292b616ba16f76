package com.dorvilio.ai.ui.player.wink.model

/*
    * 详情列表请求参数
    * */

data class ContentDetailListParams(
    val contentIds: List<String>,
    val userId: String,
)
