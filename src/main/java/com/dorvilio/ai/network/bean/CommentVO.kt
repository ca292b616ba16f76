/*
 * Carries one comment or reply with its author, its reply target and a page of child replies.
 * Display flags are derived from the integer tag codes and from the parentId and replyId strings.
 */
package com.dorvilio.ai.network.bean

data class CommentVO(
    val recreateContentId: String?,
    val commentId: String,
    val replyId: String? = null,
    val text: String?,
    val image: String?,
    var likeCount: Int = 0,
    val createTime: Long = 0,
    var tags: MutableList<Int>? = null,
    val userInfo: UserSimpleVO?,
    val replyUserInfo: UserSimpleVO?,
    var subListPage: PageResult<CommentVO>?,
    var parentId: String? = null,
    var pageNo: Int = 0,
    var hasNext: Boolean = false
) {

    val isAuthorLiked: Boolean
        get() {
            // A null tags list yields false, because the null result fails the == true check.
            return tags?.contains(TAG_AUTHOR_LIKE) == true
        }

    /**
     * 是否是评论目标的评论
     */
    val isPrimary: Boolean
        get() = isPrimary(parentId)

    /**
     * True only for a reply aimed at another reply. For example, parentId "5", replyId "9" and a
     * non-null replyUserInfo give true, while replyId "0" or a blank one gives false.
     */
    val isCommentToSecondary: Boolean
        get() {
            return isPrimary.not() && replyId.isNullOrBlank().not() && replyId != "0" && replyUserInfo != null
        }

    val isLiked: Boolean
        get() = tags?.contains(TAG_LIKE) == true

    /**
     * 是否是置顶的评论
     */
    val isTop: Boolean
        get() = tags?.contains(TAG_TOP) == true

    companion object {
        fun isPrimary(parentId: String?): Boolean {
            // Null, blank and "0" all mean no parent, so the comment counts as top-level.
            return parentId == null || parentId.isBlank() || parentId == "0"
        }

        const val TAG_LIKE = 12
        const val TAG_TOP = 1
        const val TAG_AUTHOR_LIKE = 11
    }
}
