/*
 * Player pager adapter that reuses the base adapter's view holders but hides the comment entry on
 * video pages; viewModel stays public for callers.
 */
package com.dorvilio.ai.ui.player

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.PlayTypeData
import com.dorvilio.ai.ui.comment.CommentViewModel
import com.dorvilio.ai.ui.mine.MineViewModel

class PlayAdapter(
    val viewModel: MineViewModel,
    commentViewModel: CommentViewModel?,
    dataList: List<Any>,
    event: (PlayTypeData) -> Unit,
    eventModel: BaseEventModel? = null,
) : BasePlayAdapter(commentViewModel, dataList, event, eventModel) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Only video holders change; hiding once at creation means every reuse of that holder
        // starts with the entry gone.
        if (holder is PlayVideoHolder) {
            //播放页不显示评论入口
            holder.binding.llPlayComment.visibility = View.GONE
        }
        return holder
    }
}
