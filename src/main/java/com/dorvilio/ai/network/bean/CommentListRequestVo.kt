/*
 * Comment list query in which level, page number and content id are required, page size defaults
 * to 20, and the other fields default to null.
 */
package com.dorvilio.ai.network.bean

data class CommentListRequestVo(
        val commentLevel: Int,
        val pageNo: Int,
        val pageSize: Int = 20,
        val commentId: String? = null,
        val contentId: String,
        val parentId: String? = null,
        val excludeCommentIds: List<String>? = null,
)
