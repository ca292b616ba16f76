/*
 * Adds a nullable, mutable comment request to PageResult, which receives hasNext, total and the
 * list.
 */
package com.dorvilio.ai.network.bean

class CommentListPageResult<RESULT>(
        var request: CommentListRequestVo? = null,
        hasNext: Boolean = false,
        total: Long = 0,
    resultList: MutableList<RESULT>,
) : PageResult<RESULT>(hasNext, total, resultList)
