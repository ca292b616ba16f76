package com.dorvilio.ai.ui.agent.feature.domain.model

/** 素材上传状态 */
enum class MediaUploadState {
    /** 仅本地，尚未上传 */
    LOCAL,
    /** 上传中 */
    UPLOADING,
    /** 已上传 */
    SUCCESS,
    /** 上传失败 */
    FAILED
}
