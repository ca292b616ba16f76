/*
 * Same query fields as CommentListRequestVo, but without comment level or parent id.
 */
package com.dorvilio.ai.network.bean

data class CommentListRequestVoPara(
        val pageNo: Int,
        val pageSize: Int = 20,
        val commentId: String? = null,
        val contentId: String,
        val excludeCommentIds: List<String>? = null,
)
