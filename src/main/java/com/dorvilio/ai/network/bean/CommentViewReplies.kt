package com.dorvilio.ai.network.bean

/**
 * 评论回复数据，用来显示评论回复
 */
data class CommentViewReplies(
    /**
     * 父评论id
     */
    var parentCommentId: String? = null,

    /**
     * 剩余评论数量
     */
    var remainRepliesCount: Long = -1,

    /**
     * 收起 按钮
     */
    var isShowHideBtn: Boolean = false,

    /**
     * +1条回复 按钮
     */
    var isShowLoadMore: Boolean = false,

    /**
     * +loading 按钮
     */
    var isLoading: Boolean = false
)
