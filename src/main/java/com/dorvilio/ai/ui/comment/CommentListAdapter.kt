/*
 * Shows a flat list of comment-section rows in a RecyclerView. Each entry of list is a CommentVO,
 * a CommentViewReplies row or a bare Int that names its own view type. getItemViewType maps each
 * entry to a type, onCreateViewHolder inflates the matching holder and wires its clicks to the
 * event callback, and onBindViewHolder fills the holder from the entry at that position. Click
 * handlers look up the entry by the holder's current bindingAdapterPosition when the click
 * happens, so list must stay in step with the notify calls made on this adapter. Partial refreshes
 * use the two payload strings to redraw only the like state or to end a replies row's loading
 * state.
 */
package com.dorvilio.ai.ui.comment

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetAuthorVo
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.CommentVO
import com.dorvilio.ai.network.bean.CommentViewReplies
import com.dorvilio.ai.util.clickWithTrigger

/**
 * event receives an EVENT_* code, the list entry under the clicked holder (null when the position
 * is gone) and that position. aiAssetsData and eventModel are read only by
 * PrimaryCommentViewHolder.updateLikeStatusWithNotify.
 */
class CommentListAdapter(
    val author: AiAssetAuthorVo?,
    val list: List<Any>,
    val event: (Int, Any?, Int) -> Unit,
    val aiAssetsData: AiAssetsData?=null,
    val eventModel: BaseEventModel?=null
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types and event codes are separate small Int ranges. An Int stored in list is returned
     * unchanged as its view type.
     */
    companion object{
        const val TYPE_PRIMARY = 0
        const val TYPE_SECONDARY = 1
        const val TYPE_VIEW_REPLIES = 2
        const val TYPE_NO_MORE = 3
        const val TYPE_HIDE_REPLIES = 4
        const val TYPE_HIDE_REPLIES_VIEW_REPLIES = 5

        const val EVENT_CLICK_LIKE = 0
        const val EVENT_CLICK_REPLY = 1
        const val EVENT_CLICK_HIDE = 2
        const val EVENT_CLICK_VIEW_REPLIES = 3
        const val EVENT_LONG_CLICK_DELETE = 4

        const val PAYLOAD_UPDATE_LIKE = "PAYLOAD_UPDATE_LIKE"
        const val PAYLOAD_UPDATE_LOADING = "PAYLOAD_UPDATE_LOADING"
    }

    /**
     * An empty list still yields one TYPE_NO_MORE row, which matches getItemCount. Entries of
     * other classes, or a missing position, fall through to the base method, which returns 0, the
     * same value as TYPE_PRIMARY.
     */
    override fun getItemViewType(position: Int): Int {
        if (list.isEmpty()) {
            return TYPE_NO_MORE
        }
        when (val item = list.getOrNull(position)) {
            is CommentVO -> return if (item.isPrimary) TYPE_PRIMARY else TYPE_SECONDARY
            is CommentViewReplies -> return TYPE_VIEW_REPLIES
            is Int -> return item
        }
        return super.getItemViewType(position)
    }

    /**
     * Never returns 0, because an empty list is shown as a single placeholder row.
     */
    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) {
            list.size
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_PRIMARY -> {
                val comment = PrimaryCommentViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_comment_primary, parent, false
                    )
                )
                comment.itemView.setOnLongClickListener {
                    // The position is read when the long press happens. If the holder is no longer
                    // bound, it is NO_POSITION (-1), getOrNull turns that into a null item, and
                    // the callback still runs. Returning true consumes the long press.
                    event(EVENT_LONG_CLICK_DELETE, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                    true
                }
                comment.tvReply.clickWithTrigger {
                    event(EVENT_CLICK_REPLY, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                }
                comment.llLike.clickWithTrigger {
                    event(EVENT_CLICK_LIKE, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                }
                return comment
            }
            // Secondary rows inflate the same layout as primary ones. SecondaryCommentViewHolder
            // changes only indentation and sizes in its init.
            TYPE_SECONDARY -> {
                val comment = SecondaryCommentViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_comment_primary, parent, false
                    )
                )
                comment.itemView.setOnLongClickListener {
                    event(EVENT_LONG_CLICK_DELETE, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                    true
                }
                comment.tvReply.clickWithTrigger {
                    event(EVENT_CLICK_REPLY, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                }
                comment.llLike.clickWithTrigger {
                    event(EVENT_CLICK_LIKE, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                }
                return comment
            }
            TYPE_VIEW_REPLIES -> {
                val comment = ViewRepliesViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_view_replies, parent, false
                    )
                )
                comment.llHide.clickWithTrigger {
                    event(EVENT_CLICK_HIDE, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                }
                comment.llViewReplies.clickWithTrigger {
                    event(EVENT_CLICK_VIEW_REPLIES, list.getOrNull(comment.bindingAdapterPosition), comment.bindingAdapterPosition)
                    // The loading state is shown right after the callback, for the entry that is
                    // still at this position. It stays until a PAYLOAD_UPDATE_LOADING refresh
                    // calls hideLoading.
                    comment.showLoading(list.getOrNull(comment.bindingAdapterPosition) as? CommentViewReplies)
                }
                return comment
            }
            else -> {
                // TYPE_NO_MORE and every other type, including TYPE_HIDE_REPLIES and
                // TYPE_HIDE_REPLIES_VIEW_REPLIES, get the no-more layout with nothing bound.
                return NoMoreViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_comment_no_more, parent, false
                ))
            }
        }
    }

    /**
     * Payloads are checked before the default path, and PAYLOAD_UPDATE_LIKE wins if both are
     * present. With either payload, a null entry or an entry of another class returns without
     * binding anything.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        if (VivaLog.getLogLevel() <= Log.DEBUG) {
            payloads.toString()
        }
        // 处理部分刷新的情况
        if (payloads.contains(PAYLOAD_UPDATE_LIKE)) {
            list.getOrNull(position).let {
                if (it == null) return
                // The cast also holds for secondary rows, since SecondaryCommentViewHolder extends
                // PrimaryCommentViewHolder.
                if (it is CommentVO) {
                    (holder as PrimaryCommentViewHolder)
                        .updateLikeStatusWithNotify(this, it)
                    return
                }
            }
        } else if (payloads.contains(PAYLOAD_UPDATE_LOADING)) {
            list.getOrNull(position).let {
                if (it == null) return
                if (it is CommentViewReplies) {
                    (holder as ViewRepliesViewHolder).hideLoading(it)
                    return
                }
            }
        } else {
            // 默认处理情况
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The PrimaryCommentViewHolder check also matches SecondaryCommentViewHolder, so both comment
     * levels share one bind with the adapter's author. No-more holders, and positions with no
     * entry, are left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        list.getOrNull(position).let {
            if (it == null) return
            if (holder is PrimaryCommentViewHolder && it is CommentVO) {
                holder.bind(author, it)
                return
            }
            if (holder is ViewRepliesViewHolder && it is CommentViewReplies) {
                holder.bind(it)
                return
            }
        }
    }


}
