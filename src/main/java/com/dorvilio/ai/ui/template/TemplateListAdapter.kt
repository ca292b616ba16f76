/*
 * Feeds a RecyclerView with template items plus an optional full-width footer that appears while
 * noMore is true. Taps on an item and on its "use template" button go to two separate listeners.
 * The item count is the list size plus one when noMore is set, so position items.size is always
 * the footer. Template holders on screen have their animations re-checked on scroll-state changes
 * and when attached to the window, and paused when detached from it. Detaching the adapter removes
 * the scroll listener, then pauses and clears callbacks on the children still laid out.
 */
package com.dorvilio.ai.ui.template

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvilio.ai.databinding.ItemRvBottomRechedBinding
import com.dorvilio.ai.databinding.ItemTemplateListBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsVo
import com.dorvilio.ai.ui.main.adapter.HomeTemplateGroupAdapter
import com.dorvilio.ai.util.clickWithTrigger

class TemplateListAdapter(
    private val onItemClickListener: OnItemClickListener,
    private val onItemUseTemplateClickListener: OnItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<AiAssetsVo>()

    private val TAG = "TemplateListAdapter"

    private var DATA_VIEW_TYPE = 0
    private val NO_MORE_VIEW_TYPE = 1

    val data: List<AiAssetsVo>
        get() = items

    /**
     * Notifies only on a real change, so setting the same value twice never inserts or removes the
     * footer twice. The footer sits at index items.size; with 20 items, setting true inserts at 20
     * and the count becomes 21.
     */
    var noMore: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                if (value) notifyItemInserted(items.size)
                else notifyItemRemoved(items.size)
            }
        }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(newItems: List<AiAssetsVo>) {
        items.clear()
        addList(newItems)
    }

    /**
     * Appends after existing items, so when noMore is already true the footer moves to the new
     * items.size.
     */
    fun addList(newItems: List<AiAssetsVo>) {
        items.addAll(newItems)
    }

    override fun getItemCount(): Int {
        return items.size + if (noMore) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // 位置等于 items.size 时为底部 noMore 项，返回 NO_MORE_VIEW_TYPE
        if (position == items.size) {
            return NO_MORE_VIEW_TYPE
        }
        return DATA_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has nothing to bind.
        if (holder is HomeTemplateGroupAdapter.BottomReachedVH) {
            return
        } else {
            // Safe to index because only position items.size maps to the footer type, and that
            // holder has already returned.
            val item = items[position]
            (holder as TemplateItemViewHolder).bind(item)
            // Captures the position at bind time, unlike the use-template button, which reads its
            // position when tapped.
            holder.itemView.clickWithTrigger {
                onItemClickListener.onClickListener(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DATA_VIEW_TYPE -> {
                val binding = ItemTemplateListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val holder = TemplateItemViewHolder(binding)

                // Set once per created holder; bindingAdapterPosition is read at tap time, so it
                // follows the holder through recycling and rebinding.
                binding.tvUseTemplate.clickWithTrigger {
                    onItemUseTemplateClickListener?.onClickListener(
                        items[holder.bindingAdapterPosition],
                        holder.bindingAdapterPosition
                    )
                }

                holder
            }

            NO_MORE_VIEW_TYPE -> {
                val binding = ItemRvBottomRechedBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HomeTemplateGroupAdapter.BottomReachedVH(binding).apply {
                    val layoutParams =
                        StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // Full span makes the footer stretch across every column of a
                            // staggered grid; it needs StaggeredGridLayoutManager layout params to
                            // take effect.
                            isFullSpan = true
                        }
                    itemView.layoutParams = layoutParams
                }
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // 用于检测滑动状态
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Fires on every state change, including the move to idle, so holders on screen are
        // re-checked each time scrolling starts or stops.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 滑动状态变化时，恢复可见项目的动画
            resumeVisibleAnimations(recyclerView)
        }
    }

    /**
     * Walks only the child views currently laid out by the RecyclerView, not every adapter
     * position, and skips the footer holder.
     */
    private fun forEachVisibleHolder(recyclerView: RecyclerView, block: (TemplateItemViewHolder) -> Unit) {
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (holder is TemplateItemViewHolder) {
                block(holder)
            }
        }
    }

    fun pauseAllAnimations(recyclerView: RecyclerView) {
        forEachVisibleHolder(recyclerView) { holder: TemplateItemViewHolder ->
            holder.pauseAnimationOnly()
        }
    }

    fun resumeVisibleAnimations(recyclerView: RecyclerView) {
        forEachVisibleHolder(recyclerView) { holder: TemplateItemViewHolder ->
            holder.scheduleAnimationCheck()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        // Animations are paused before callbacks are cleared, on the same set of on-screen
        // children.
        pauseAllAnimations(recyclerView)
        // 清理所有可见项的回调
        clearAllCallbacks(recyclerView)
        attachedRecyclerView = null
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is TemplateItemViewHolder) {
            // Pairs with the pause in onViewDetachedFromWindow, so a recycled holder coming back
            // into view gets its animation checked again.
            holder.scheduleAnimationCheck()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is TemplateItemViewHolder) {
            // 暂停动画但保留config，等onViewAttached时可重新检查
            holder.pauseAnimationOnly()
        }
    }

    private fun clearAllCallbacks(recyclerView: RecyclerView) {
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (holder is TemplateItemViewHolder) {
                holder.clearAllCallbacks()
            }
        }
    }

    /**
     * Set in onAttachedToRecyclerView and set back to null in onDetachedFromRecyclerView, so it is
     * non-null only while the adapter is attached.
     */
    private var attachedRecyclerView: RecyclerView? = null
}
