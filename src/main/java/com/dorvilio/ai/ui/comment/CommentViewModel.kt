/*
 * Maintains the flat, mixed list a comment screen displays and publishes each change as LiveData.
 * In that list, as packageData builds it, each primary CommentVO is followed by its shown replies
 * and, when needed, a CommentViewReplies row; the last page also ends with an Int marker. The
 * expected order is getCommentList, then an observer of httpCommentList passing the page into
 * packageData. Later, onCommentInsert, deleteComment, hideChildren and showComment receive the
 * same list, change it in place and emit (start position, count) pairs describing exactly what
 * moved. Each primary's subListPage.resultList is a second copy of its replies; showComment and
 * deleteComment rely on it staying in step with the flat list.
 */
package com.dorvilio.ai.ui.comment

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.CommentListPageResult
import com.dorvilio.ai.network.bean.CommentListRequestVo
import com.dorvilio.ai.network.bean.CommentListRequestVoPara
import com.dorvilio.ai.network.bean.CommentVO
import com.dorvilio.ai.network.bean.CommentViewReplies
import com.dorvilio.ai.network.bean.SuccessData
import java.util.UUID

/**
 * Network calls go through configRepository and launchGo from BaseEventModel; list edits run
 * inside launchGo as well, so their emissions come from that block.
 */
class CommentViewModel : BaseEventModel() {
    private val _commentCount = MutableLiveData<CommentCountBean>()
    /**
     * First: the received page, whose request field is set to the query sent. Second: the
     * requested pageNo. Third: true when commentLevel was 1, which packageData takes as isPrimary.
     */
    private val _httpCommentList = MutableLiveData<Triple<CommentListPageResult<CommentVO>, Int, Boolean>>()
    /**
     * Carries the whole rebuilt list, emitted only for a primary first page (pageNo 0) instead of
     * an addResult pair.
     */
    private val _packagedData = MutableLiveData<List<Any>>()
    private val _successData = MutableLiveData<SuccessData>()
    /**
     * addResult, hideResult and updateDatas each carry (start position in the flat list, number of
     * rows) for an insert, a removal or an in-place change.
     */
    private val _addResult = MutableLiveData<Pair<Int, Int>>()
    private val _hideResult = MutableLiveData<Pair<Int, Int>>()
    private val _updateDatas = MutableLiveData<Pair<Int, Int>>()
    private val _scrollToPosition = MutableLiveData<Int>()
    private val _httpAddCommentResult = MutableLiveData<Pair<CommentVO?, String?>>()
    companion object {
        // 发图片文章点赞
        const val RELATION_TYPE_LIKE_CONTENT = 101
        // 评论点赞
        const val RELATION_TYPE_LIKE_COMMENT = 102
        // 发图片文章点踩
        const val RELATION_TYPE_DISLIKE_CONTENT = 103
        // 评论点踩
        const val RELATION_TYPE_DISLIKE_COMMENT = 104
    }
    /**
     * Returns the insertion slot just after the last displayed reply of parentId, the number of
     * such replies, and the parent itself, or (-1, 0, null) when no primary matches. Example: for
     * [A, c1, c2, Replies, B] and A's id, the result is (3, 2, A), the slot Replies occupies.
     */
    fun findInsertPosition(
        list: List<Any>,
        parentId: String?
    ): Triple<Int, Int, CommentVO?> {
        var parentIndex = -1
        var existingChildren = 0
        var foundParent: CommentVO? = null
        var index = 0

        val listIterator = list.iterator()
        while (listIterator.hasNext()) {
            val item = listIterator.next()
            // index is incremented before it is read, so parentIndex always points one past the
            // item just matched or counted.
            index++
            if (item !is CommentVO) {
                // Once the parent is found, the first non-comment row (a Replies row or the end
                // marker) ends its block.
                if (parentIndex != -1) break
                continue
            }
            if (item.isPrimary) {
                if(item.commentId == parentId) {
                    parentIndex = index
                    foundParent = item
                } else {
                    if(parentIndex != -1) break
                }
            } else {
                // Every non-primary comment directly after the matched parent is counted; its
                // parentId is not compared.
                if (parentIndex != -1) {
                    existingChildren++
                    parentIndex = index
                }
            }
        }
        return Triple(parentIndex, existingChildren, foundParent)
    }

    // 返回最后一个属于 parentId 的子评论的索引，找不到时返回 -1
    private fun findLastChildIndex(datas: List<Any>, parentId: String?): Int {
        if (parentId == null) {
            return -1
        }
        // indexOf matches by equality, so the index is that of the first element equal to the last
        // matching reply.
        val lastChild = datas.lastOrNull { it is CommentVO && it.parentId == parentId }
        return if (lastChild != null) datas.indexOf(lastChild) else -1
    }

    /**
     * A primary comment goes to the top and the list scrolls there. A reply is added at the front
     * of its parent's cached replies and also directly under the parent row. If the parent is not
     * in datas, neither the list nor any LiveData changes.
     */
    fun onCommentInsert(
        aiAssetsData: AiAssetsData,
        datas: MutableList<Any>,
        commentVO: CommentVO
    ) = launchGo({
        if (CommentVO.isPrimary(commentVO.parentId)) {

            datas.add(0, commentVO)
            _addResult.value = Pair(0,1)
            _scrollToPosition.value = 0
        } else {

            // 子评论：找到父评论，嵌套到 SubListPage.resultList 最前面
            val parent = datas.find { it is CommentVO && it.commentId == commentVO.parentId } as? CommentVO
            if (parent != null) {
                val subPage = parent.subListPage
                if (subPage != null) {
                    if (subPage.resultList != null) {
                        subPage.resultList?.add(0, commentVO)
                    } else {
                        subPage.resultList = mutableListOf(commentVO)
                    }
                    // total is kept in step with the cached list because deleteComment and the
                    // Replies rows compute remaining counts from it.
                    subPage.total += 1
                } else {
                    // SubListPage 还未加载
                    // 创建最小 SubListPage：只含刚插入的这一条
                    val contentId = if(aiAssetsData?.metadata == null) {
                        ""
                    } else {
                        aiAssetsData?.metadata?.uuid?:""
                    }
                    // A parent without a loaded reply page gets one holding only this reply, with
                    // hasNext false and total 1.
                    parent.subListPage = CommentListPageResult(
                      request = CommentListRequestVo(commentLevel = 2, pageNo = 0, pageSize = 5, contentId= contentId, parentId = commentVO.parentId),
                      hasNext = false,
                      total = 1,
                      resultList = mutableListOf(commentVO)
                    )
                }
                // The new reply sits right after the parent row, above any replies already shown.
                val indx = datas.indexOf(parent)+1
                datas.add(indx, commentVO)
                _addResult.value = Pair(indx, 1)

            }
        }
    }, {

    })
    /**
     * Handles both kinds of deletion. A primary comment is removed together with every CommentVO
     * whose parentId is its id. A reply is removed from the flat list and from its parent's cached
     * page, and the parent's trailing Replies row is then adjusted.
     */
    fun deleteComment(
        datas: MutableList<Any>,
        parentId: String? = null,
        commentId: String
    ) = launchGo({
        if (CommentVO.isPrimary(parentId)) {
            var parentIdx = -1
            var removeCount = 0
            datas.removeIf { item ->
                if (item !is CommentVO) {
                    return@removeIf false
                }
                if (item.commentId == commentId) {
                    // Records the deleted primary's position, which after removal is where its
                    // block started.
                    parentIdx = datas.indexOf(item)
                    removeCount = removeCount + 1
                    return@removeIf true
                } else {
                    if (item.parentId == commentId) {
                        removeCount = removeCount + 1
                        return@removeIf true
                    }
                }
                false
            }
            // After the block is removed, the row that slides into parentIdx is checked. Example:
            // deleting A from [A, c1, c2, Replies, B] removes three comments, then the Replies
            // row, and emits (0, 4).
            if(parentIdx >= 0) {
                val item = datas.getOrNull(parentIdx)
                if(item != null) {
                    if(item is CommentViewReplies) {
                        datas.remove(item)
                        removeCount = removeCount + 1
                        Unit
                    } else {

                        Unit
                    }
                }
                _hideResult.value = Pair(parentIdx,removeCount)
            }
        } else {
            var primaryCommentVo: CommentVO? = null
            (datas as Iterable<Any>?)?.find { it is CommentVO && it.commentId == parentId }?.let {
                // 子评论：从主评论的 subListPage.resultList 中移除
                if(it is CommentVO) {
                    primaryCommentVo = it
                    // Removes the reply from the parent's cached page and lowers subListPage.total
                    // once per matching entry.
                    primaryCommentVo?.subListPage?.resultList?.removeIf { item ->
                        if(item.commentId == commentId) {
                            primaryCommentVo?.subListPage?.apply {
                                total -= 1
                            }
                            return@removeIf true
                        } else {
                            false
                        }
                    }
                }
            }
            var removeIdx = 0
            datas.removeIf { item ->
                if (item is CommentVO && item.commentId == commentId) {
                    removeIdx = datas.indexOf(item)
                    return@removeIf true
                }
                return@removeIf false
            }
            // The removed row's position and a count of 1 are emitted even when no row matched, in
            // which case removeIdx stays 0.
            _hideResult.value = Pair(removeIdx, 1)
            val removedParentCommentRemainNum = primaryCommentVo?.subListPage?.total ?: 0
            // With at most one reply left, the Replies row after the parent's block no longer
            // needs its hide button. It is found at parent position + cached reply count + 1,
            // which assumes every cached reply is currently shown. Example: parent at 5 with one
            // cached reply checks position 7.
            if(removedParentCommentRemainNum <= 1) {
                // 寻找parent的索引
                val parentIdx = datas.indexOf(primaryCommentVo!!)
                val endIdx = primaryCommentVo?.subListPage?.resultList?.size ?: 0
                val lastItem = datas.getOrNull(parentIdx+endIdx+1)
                // 寻找最后一个子评论的后的是否为viewReplies
                if(lastItem != null) {
                    if(lastItem is CommentViewReplies) {
                        // A row that still has replies to load stays and only hides its hide
                        // button. Otherwise it is removed from the list.
                        if(lastItem.remainRepliesCount > 0) {
                            lastItem.isShowHideBtn = false
                            _updateDatas.value = Pair(parentIdx+endIdx+1, 1)
                        } else {
                            datas.remove(lastItem)
                            _hideResult.value = Pair(parentIdx+endIdx+1,1)
                        }
                    } else {

                        Unit
                    }
                }
            }
        }
    }, {  })

    /**
     * Uses the view's window token, so the view must currently be attached to a window.
     */
    fun hideKeyboard(view: View) {
        val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
    /**
     * Focus is requested first because showSoftInput acts on the focused view.
     */
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    val commentCount: LiveData<CommentCountBean>
        get() = _commentCount

    /**
     * position is passed through into CommentCountBean unchanged, so the observer knows which row
     * the count belongs to. The content's own count is updated before emitting. In the error block
     * the count is published as 0.
     */
    fun getCommentCount(
        content: AiAssetsData,
        parentId: String? = null,
        position: Int
    ) = launchGo({
        // Content without metadata is queried with an empty contentId.
        val contentId = if(content?.metadata == null) {
            ""
        } else {
            content?.metadata?.uuid?:""
        }
        val count = configRepository.requestCommentCount(contentId, parentId).getOrThrow()
        content.updateCommentCount(count)
        _commentCount.value = CommentCountBean(content, parentId, count?:0, position)
    },{
        _commentCount.value = CommentCountBean(content, parentId, 0,position)
    }, {}, false)

    val addResult: LiveData<Pair<Int, Int>>
        get() = _addResult

    /**
     * para becomes the page's request, so packageData can later read the reply parent from
     * newData.request.parentId.
     */
    fun getCommentList(
      commentLevel: Int,
      pageNo: Int,
      pageSize: Int = 20,
      commentId: String? = null,
      contentId: String,
      parentId: String? = null,
      excludeCommentIds: MutableList<String>? = null
    ) {
        val para = CommentListRequestVo(commentLevel, pageNo, pageSize, commentId, contentId, parentId, excludeCommentIds = excludeCommentIds)
        val commentListRequestVo = CommentListRequestVoPara(pageNo, pageSize, commentId, contentId, excludeCommentIds = excludeCommentIds)
        launchGo({
            val value = configRepository.requestCommentList(para).getOrThrow().apply {
                this.request = para
            }
            _httpCommentList.value = Triple(value, pageNo, commentLevel == 1)
        }, {
            // On failure observers still receive an empty page with hasNext false and the same
            // pageNo, then a separate error message.
            _httpCommentList.value = Triple(CommentListPageResult(para, false, 0, mutableListOf()), pageNo, commentLevel == 1)
            _singleErrorEvent.value = Message(it.code, it.message ?: "")
        }, {}, false)
    }

    val hideResult: LiveData<Pair<Int, Int>>
        get() = _hideResult

    val httpAddCommentResult: LiveData<Pair<CommentVO?, String?>>
        get() = _httpAddCommentResult

    /**
     * Each call sends a fresh random UUID as commentFrontId. The returned comment's parentId is
     * replaced with the one passed in and its paging fields are reset before publishing. On error,
     * the first element is null and the second holds the error text.
     */
    fun httpAddComment(
        contentType: String,
        contentId: String,
        parentId: String?,
        userId: String,
        replyUserId: String,
        replyCommentId: String?,
        textContent: String
    ) = launchGo({
        val token = UUID.randomUUID().toString()
        val value = configRepository.addComment(
          commentFrontId = token,
          contentType = contentType,
          contentId = contentId,
          parentId = parentId,
          userId = userId,
          replyUserId = replyUserId,
          replyCommentId = replyCommentId,
          textContent = textContent
        ).getOrThrow()
        value.apply {
            this.parentId = parentId
            pageNo = 0
            hasNext = true
        }
        _httpAddCommentResult.value = Pair(value, null)
    }, {
        _httpAddCommentResult.value = Pair(null, it.errMsg)
    }, {}, false)

    fun httpDeleteComment(
        parentId: String? = null,
        commentId: String,
        userId: String
    ) = launchGo({
        val value = configRepository.deleteComment(commentId, userId).getOrThrow()
        // On success the second field holds parentId, or an empty string when absent. On failure
        // it holds the error message instead.
        _successData.value = SuccessData(value, parentId?:"", "4", commentId)
    }, {
        _successData.value = SuccessData(false, it.message, "4", commentId)
    }, {}, false)

    /**
     * like picks relation type 102 and false picks 104. Both outcomes publish SuccessData whose
     * second field is the like flag as a string.
     */
    fun likeComment(
        targetId: String,
        userId: String,
        like: Boolean = true
    ) = launchGo({
        val relationType = if(like) RELATION_TYPE_LIKE_COMMENT else RELATION_TYPE_DISLIKE_COMMENT
        val value = configRepository.likeComment(targetId, relationType, userId).getOrThrow()
        _successData.value = SuccessData(value, like.toString(), "0", targetId)
    }, {
        _successData.value = SuccessData(false, like.toString(), "0", targetId)
    }, {}, false)

    val httpCommentList: LiveData<Triple<CommentListPageResult<CommentVO>, Int, Boolean>>
        get() = _httpCommentList

    /**
     * With isPrimary, the page's comments are appended to the end of originData, each followed by
     * its preloaded replies and a Replies row. Otherwise the page's replies are inserted into the
     * existing parent block. Either way every added row is counted so one addResult (position,
     * count) covers all of them.
     */
    fun packageData(
        originData: MutableList<Any>,
        newData: CommentListPageResult<CommentVO>,
        pageNo: Int,
        isPrimary: Boolean
    ) = launchGo({
        var addPos: Int? = null
        var addCount: Int = 0
        var pair: Pair<Int, Int>? = null
        if (isPrimary) {
            // The add position is the old list size, since primary pages are only appended.
            addPos = originData.size
            if (newData.resultList == null) {
                // A page without a result list emits (-1, 0) and stops, so packagedData is not
                // emitted even for page 0.
                _addResult.value = Pair(-1, addCount)
                return@launchGo
            }
            val primaryItems = newData.resultList ?: arrayListOf()
            primaryItems.forEach { vo ->
                // 正确设置每个评论的 pageNo 为请求页号
                vo.pageNo = pageNo
                vo.hasNext = newData.hasNext
                originData.add(vo)
                addCount += 1
                val subListPage = vo.subListPage
                if (subListPage != null) {
                    if (!subListPage.resultList.isNullOrEmpty()) {
                        subListPage.resultList?.forEach {
                            // Preloaded replies are tagged with the primary's id so hideChildren
                            // and deleteComment can find them by parentId.
                            it.parentId = vo.commentId
                            it.pageNo = 0
                            it.hasNext = subListPage.hasNext
                        }
                        originData.addAll(subListPage.resultList ?: mutableListOf())
                        addCount += subListPage.resultList?.size ?: 0
                    }
                    val currentPageTotal = subListPage.resultList?.size ?: 0
                    //查看更多
                    val remain = subListPage.total - currentPageTotal
                    if (remain > 0) {
                        originData.add(CommentViewReplies(vo.commentId, remain, currentPageTotal > 1, false))
                        addCount += 1
                    } else {
                        if (currentPageTotal > 1) {
                            originData.add(CommentViewReplies(vo.commentId, -1, currentPageTotal > 1, false))
                            addCount += 1
                        }
                    }
                }
            }
            // 最后一页时添加加载完成标记
            if (!newData.hasNext) {
                originData.add(3)
                addCount += 1
            }
        } else {
            val parentCommentId = newData.request?.parentId
            // The slot after the parent's currently shown replies; a parent not in the list leaves
            // addPos null, so (-1, 0) is emitted.
            val primaryComment = findInsertPosition(originData, parentCommentId)
            var childCount = 0
            if (primaryComment.first >= 0) {
                addPos = primaryComment.first
                childCount = primaryComment.second
                val items = newData.resultList ?: arrayListOf()
                childCount += items.size

                // 设置子评论的 parentId、pageNo 和 hasNext
                items.forEach { vo ->
                    vo.parentId = newData.request?.parentId
                    vo.pageNo = pageNo
                    vo.hasNext = newData.hasNext
                }
                originData.addAll(primaryComment.first, items)
                addCount += items.size

                // The new replies are appended to the parent's cached page as well, so showComment
                // can restore them after a hide.
                primaryComment.third?.subListPage?.resultList?.addAll(newData.resultList ?: arrayListOf())

                // 检查是否需要更新隐藏按钮的剩余数量
                val checkView = originData.getOrNull(primaryComment.first + addCount)
                if (checkView != null) {
                    if (checkView is CommentViewReplies) {
                        checkView.isShowHideBtn = true
                        // Example: parent at 0 with 2 shown replies, 5 loaded, total 10: replies
                        // go to 3..7, the row at 8 is checked, and remain becomes 10 - 7 = 3.
                        checkView.remainRepliesCount = newData.total - childCount
                        checkView.isShowLoadMore = true
                        pair = Pair(primaryComment.first + addCount, 1)
                    } else {
                        originData.add(primaryComment.first + addCount, CommentViewReplies(newData.request?.parentId, newData.total - childCount, childCount > 0, true))
                        addCount += 1
                    }
                }
            }
        }
        // A primary first page replaces the whole list through packagedData. Every other case
        // emits an incremental insert.
        if (isPrimary && pageNo == 0) {
            _packagedData.value = originData
        } else {
            _addResult.value = Pair(addPos?:-1, addCount)
        }
        if (pair != null) {
            _updateDatas.value = pair
        }
    }, {

    }, {}, false)

    /**
     * Removes every reply of parentCommentId from the flat list, but not from the parent's cached
     * page, and emits one removal from the first removed position. The row that then sits at that
     * position is reset to a collapsed Replies row showing the full total, or a new one is
     * inserted there.
     */
    fun hideChildren(datas: MutableList<Any>, parentCommentId: String) = launchGo({
        var hidePos: Int? = null
        var hideCount = 0
        datas.removeIf { item ->
            if (item !is CommentVO) {
                return@removeIf false
            }
            if (item.parentId != parentCommentId) {
                return@removeIf false
            } else {
                if (hidePos == null) {
                    hidePos = datas.indexOf(item)
                }
                hideCount += 1
                return@removeIf true
            }
        }
        if (hidePos != null) {
            _hideResult.value = Pair(hidePos!!, hideCount)
            val viewFlagItem = datas.getOrNull(hidePos!!)
            // If the removed replies were the last rows, nothing follows them and no Replies row
            // is touched.
            if (viewFlagItem != null) {
                // 父评论总数 = SubListPage.total
                val primaryComment = datas.find { (it is CommentVO) && it.commentId == parentCommentId } as? CommentVO
                if (viewFlagItem is CommentViewReplies) {
                    if (primaryComment != null) {
                        viewFlagItem.remainRepliesCount= primaryComment.subListPage?.total?:0
                        viewFlagItem.isShowHideBtn = false
                        viewFlagItem.isShowLoadMore = false
                        _updateDatas.value = Pair(hidePos!!, 1)
                    }
                } else {
                    // 插入新的折叠提示按钮
                    if (primaryComment != null) {
                        datas.add(hidePos!!, CommentViewReplies(parentCommentId, primaryComment?.subListPage?.total?:0, false, false))
                        _addResult.value = Pair(hidePos!!, 1)
                    }
                }
            }
        }
    }, {

    })

    /**
     * Re-displays cached replies that are not on screen, skipping as many cached entries as
     * replies already shown. Example: 7 cached, 2 shown, total 10 inserts 5, then sets the
     * following Replies row to 3 remaining. It emits nothing if the parent is missing or nothing
     * is left to show.
     */
    fun showComment(
        originData: MutableList<Any>,
        parentCommentId: String
    ) = launchGo({
        var addPos0: Int? = null
        var addCount0: Int = 0
        var pair0: Pair<Int, Int>? = null
        val primaryCommentResult = findInsertPosition(originData, parentCommentId)
        var existingChildCount0 = 0
        if (primaryCommentResult.first >= 0) {
            addPos0 = primaryCommentResult.first
            existingChildCount0 = primaryCommentResult.second
            // 从父评论的 SubListPage.resultList 中获取子评论
            val primaryComment = primaryCommentResult.third
            val allChildren = primaryComment?.subListPage?.resultList ?: arrayListOf<CommentVO>()
            // 只展示第一次加载时没有显示的部分
            val remainingChildren = if (allChildren.size > primaryCommentResult.second) {
                allChildren.subList(primaryCommentResult.second, allChildren.size)
            } else {
                arrayListOf()
            }
            if (remainingChildren.isNullOrEmpty()) return@launchGo
            originData.addAll(primaryCommentResult.first, remainingChildren)
            existingChildCount0 += remainingChildren.size
            addCount0 += remainingChildren.size
            // 更新或创建隐藏按钮
            val checkView0 = originData.getOrNull(primaryCommentResult.first + addCount0)
            if (checkView0 != null) {
                val parentTotal = primaryComment?.subListPage?.total ?: 0
                if (checkView0 is CommentViewReplies) {
                    checkView0.isShowHideBtn = true
                    checkView0.remainRepliesCount = parentTotal - existingChildCount0
                    checkView0.isShowLoadMore = true
                    pair0 = Pair(primaryCommentResult.first + addCount0, 1)
                } else {
                    originData.add(primaryCommentResult.first + addCount0, CommentViewReplies(parentCommentId, parentTotal - existingChildCount0, existingChildCount0 > 0, true))
                    addCount0 += 1
                }
            }
            // The insert is emitted before the Replies row update so the update's position refers
            // to the list after insertion.
            _addResult.value = Pair(addPos0?:0, addCount0)

            if (pair0 != null) {
                _updateDatas.value = pair0
            }
        }
    }, {

    })

    val packagedData: LiveData<List<Any>>
        get() = _packagedData

    val scrollToPosition: LiveData<Int>
        get() = _scrollToPosition

    val successData: LiveData<SuccessData>
        get() = _successData

    val updateDatas: LiveData<Pair<Int, Int>>
        get() = _updateDatas



}
