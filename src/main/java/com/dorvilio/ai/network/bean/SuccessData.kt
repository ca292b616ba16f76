package com.dorvilio.ai.network.bean

/**
 * @Description 成功返回信息
 */
data class SuccessData(
    val isSuccess: Boolean, //是否成功
    val message: String? = null, //返回信息
    val type: String? = null, //扩展信息
    val other: String? = null, //扩展信息
    val code: Int? = null, //扩展code
)
