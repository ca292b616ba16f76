/*
 * Binds one comment row: avatar, name, text, relative time, like icon and count, and, when the
 * comment answers a secondary comment, the name of the user it replies to. bind fills every view
 * from a CommentVO. updateLikeStatus redraws only the like views and also serves partial
 * refreshes. updateLikeStatusWithNotify adds a notification request through the adapter's
 * eventModel when the comment is liked. The author tags come from comparing user ids with the
 * asset author passed in.
 */
package com.dorvilio.ai.ui.comment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.AiAssetAuthorVo
import com.dorvilio.ai.network.bean.CommentVO
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.format2ViewCount
import com.dorvilio.ai.util.formatCommentTime

/**
 * 一级评论的ViewHolder
 */
open class PrimaryCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once per holder, so any layout given to this holder must contain every
     * one of these ids.
     */
    val ivAvatar: SimpleDraweeView = itemView.findViewById(R.id.ivAvatar)
    val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
    val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    val tvReply: TextView = itemView.findViewById(R.id.tvReply)
    val ivLike: ImageView = itemView.findViewById(R.id.ivLike)
    val tvLikeCount: TextView = itemView.findViewById(R.id.tvLikeCount)
    val llLike: View = itemView.findViewById(R.id.ll_like)
    val tvRepliedUserName: TextView = itemView.findViewById(R.id.tvRepliedUserName)
    val groupReplied: Group = itemView.findViewById(R.id.groupReplied)
    val tagUserAuthor: View = itemView.findViewById(R.id.tagUserAuthor)
    val tagRepliedUserAuthor: View = itemView.findViewById(R.id.tagRepliedUserAuthor)

    /**
     * Each branch sets every view it touches to a visible or a gone state, since recycled holders
     * keep the state of their previous row.
     */
    fun bind(author: AiAssetAuthorVo?, data: CommentVO) {
        // 用户信息
        data.userInfo?.let {
            ivAvatar.apply {
                // fLoad's Boolean result decides visibility, so the avatar is hidden whenever
                // fLoad returns false.
                visibility = if (fLoad(this, it.avatar)) View.VISIBLE else View.GONE
            }
            tvUserName.text = it.nickName
            // The tag compares ids. With a null author it shows only if this user's id is also
            // null.
            tagUserAuthor.visibility = if (author?.id == it.id) View.VISIBLE else View.GONE
        } ?: run {
            ivAvatar.visibility = View.GONE
            tvUserName.text = null
            tagUserAuthor.visibility = View.GONE
        }
        // 评论信息
        tvContent.text = data.text
        tvTime.text = data.createTime.formatCommentTime(itemView.context)
        // 点赞信息
        updateLikeStatus(data)
        // 回复信息
        if (data.isCommentToSecondary) {
            groupReplied.visibility = View.VISIBLE
            // replyUserInfo may be null. In that case the name is cleared and the tag follows the
            // same id comparison as above.
            data.replyUserInfo.let {
                tvRepliedUserName.text = it?.nickName
                tagRepliedUserAuthor.visibility =
                    if (author?.id == it?.id) View.VISIBLE else View.GONE
            }
        } else {
            groupReplied.visibility = View.GONE
            tagRepliedUserAuthor.visibility = View.GONE
        }
    }

    /**
     * 更新点赞状态UI
     */
    fun updateLikeStatus(data: CommentVO) {
        // 只做UI展示，不做数据变化
        tvLikeCount.text = data.likeCount.format2ViewCount()
        ivLike.setImageResource(if (data.isLiked) R.drawable.ic_like_solid_red_small else R.drawable.ic_like_stroke_white_small)
    }

    /**
     * Redraws the like views and then, only while the comment is liked, asks eventModel to send a
     * notification for the asset. Both the asset uuid and its author id must be non-empty, so
     * missing data falls back to "" and the call is skipped. Unliking sends nothing.
     */
    fun updateLikeStatusWithNotify(adapter: CommentListAdapter, data: CommentVO) {
        updateLikeStatus(data)
        // 检查是否需要通知点赞
        if (data.isLiked) {
            adapter.eventModel?.let { model ->
                val resourceId = adapter.aiAssetsData?.metadata?.uuid ?: ""
                val resourceUserId = adapter.aiAssetsData?.display?.config?.author?.id ?: ""
                if (resourceId.isNotEmpty() && resourceUserId.isNotEmpty()) {
                    model.sendNotify(resourceId, resourceUserId, 102)
                }
            }
        }
    }

}
