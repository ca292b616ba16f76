/*
 * Plain, non-parcelable download result; every field except the success flag and isSelectEditVideo
 * defaults to null.
 */
package com.dorvilio.ai.network.bean

data class DownLoadData(
    val isSuccess: Boolean, // 是否成功
    val message: String? = null, // 提示信息
    val type: String? = null, // 类型
    val filePath: String? = null, // 文件路径
    val shareType: String? = null, // 分享类型
    val isSelectEditVideo:Boolean
)
