/*
 * Renders the footer row under a comment's replies from a CommentViewReplies item. bind picks the
 * loading or idle look, shows the expand row only while replies remain, shows the hide row
 * according to the item's flag, and sets the label text. showLoading and hideLoading also write
 * isLoading back to the item, so a later bind of the same item restores the same look.
 */
package com.dorvilio.ai.ui.comment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.CommentViewReplies

@StabilityInferred(parameters = 0)
class ViewRepliesViewHolder(inflate: View) : RecyclerView.ViewHolder(inflate) {
    val tvRepliesCount: TextView = inflate.findViewById(R.id.tv_reply_count)
    val llViewReplies: View = inflate.findViewById(R.id.ll_view_replies)
    val progressBar: ProgressBar = inflate.findViewById(R.id.progress_bar)
    val llHide: View = inflate.findViewById(R.id.ll_hide)

    fun bind(any: CommentViewReplies) {
        if (any.isLoading) {
            showLoading(any)
        } else {
            hideLoading(any)
        }
        // A remaining count of zero or less hides the expand row.
        llViewReplies.visibility = if (any.remainRepliesCount > 0) View.VISIBLE else View.GONE
        llHide.visibility = if (!any.isShowHideBtn) View.GONE else View.VISIBLE
        tvRepliesCount.text = if (any.isShowLoadMore) {
            itemView.context.resources.getString(R.string.view_more)
        } else {
            itemView.context.resources.getString(R.string.view_replies, any.remainRepliesCount)
        }
    }

    /**
     * The label is made INVISIBLE rather than GONE so the row keeps its size while the spinner
     * shows. A null item changes only the views.
     */
    fun showLoading(repliesCount: CommentViewReplies?) {
        repliesCount?.isLoading = true
        progressBar.visibility = View.VISIBLE
        tvRepliesCount.visibility = View.INVISIBLE
    }

    fun hideLoading(repliesCount: CommentViewReplies?) {
        repliesCount?.isLoading = false
        progressBar.visibility = View.GONE
        tvRepliesCount.visibility = View.VISIBLE
    }
}
