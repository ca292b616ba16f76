/*
 * Shows AiAssetsData entries as cards in a RecyclerView, sending card taps to one listener and
 * like taps to an optional listener and, when present, the event model. The items list drives
 * counts, view types and click lookups, so every change goes through addList, insetData or
 * setNewData. A bind with a payload refreshes only the like state. Attaching registers a scroll
 * listener that resumes card animations once scrolling stops, and window attach and detach tell
 * each card it became visible or hidden.
 */
package com.dorvilio.ai.ui.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.ItemWinkVideoBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.main.viewholder.HomeViewHolder
import com.dorvilio.ai.util.clickWithTrigger

open class BaseHomeAdapter(
    private val onItemClickListener: OnItemClickListener,
    private val onLikeBtnClickListener: OnItemClickListener? = null,
    private val eventModel: BaseEventModel? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In practice holds only AiAssetsData: getItemViewType throws for any other element, so adding
     * a different type fails when the list lays out that row.
     */
    private val items: MutableList<Any> = mutableListOf()
    private val TAG = "WinkVideoAdapter"

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    var attachedRecyclerView: RecyclerView? = null

    fun getItems(): List<Any> = items

    fun addList(newItems: List<Any>) {
        // The old size is the first new index; for example, 5 existing items plus 3 added notifies
        // a ranged insert starting at 5 and covering 3 rows.
        val position = getData().size
        items.addAll(newItems)
        notifyItemRangeInserted(position, newItems.size)
    }

    fun getData(): List<Any> = items

    val data: List<Any>
        @JvmName("dataList") get() = items

    /**
     * Inserts without notifying, so the caller must send the matching notifyItemInserted before
     * the list shows it.
     */
    fun insetData(position: Int, any: Any) {
        items.add(position, any)
    }

    open fun setNewData(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when(items[position]) {
            is AiAssetsData -> VIEW_TYPE_TEMPLATE
            else -> throw IllegalArgumentException("viewType is not supported")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_TEMPLATE) {
            val binding = ItemWinkVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val viewHolder =HomeViewHolder(binding)
            binding.imgLike.clickWithTrigger {
                // The position is read at tap time because the holder is reused; NO_POSITION (-1)
                // or an index gone after removal fails the indices check, and the tap is ignored.
                val position = viewHolder.layoutPosition
                if (position in items.indices) {
                    val `object` = items[position]
                    onLikeBtnClickListener?.onClickListener(`object`, position)
                    if (`object` is AiAssetsData) {
                        eventModel?.let {
                            val uuid = `object`.metadata?.uuid ?: ""
                            val authorId = `object`.display?.config?.author?.id ?: ""
                            // The event is sent only when both uuid and author id are non-empty;
                            // missing metadata maps to an empty string and so suppresses it.
                            if (uuid.isNotEmpty() && authorId.isNotEmpty()) {
                                it.sendNotify(uuid, authorId, 101)
                            }
                        }
                    }
                }
            }
            return viewHolder
        }
        throw IllegalArgumentException("viewType is not supported")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val `object` = items[position]
        when (holder) {
            is HomeViewHolder -> {
                val item = `object` as? AiAssetsData
                if (item != null) {
                    holder.bind(item)
                    holder.binding.constraintLayout.clickWithTrigger {
                        // Reports the item captured at this bind together with the holder's
                        // position at the time of the tap.
                        val clickPosition = holder.layoutPosition
                        if (clickPosition in items.indices) {
                            onItemClickListener.onClickListener(`object`, clickPosition)
                        }
                    }
                } else {
                    throw IllegalArgumentException("viewType is not supported")
                }
            }
            else -> {
                throw IllegalArgumentException("viewType is not supported")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (holder is HomeViewHolder && items[position] is AiAssetsData) {
            // An empty payload list means a full rebind, which super forwards to the two-argument
            // onBindViewHolder; any payload only refreshes the like state from the current item.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.onLikeStatusChanged(items[position] as AiAssetsData)
            }
        } else super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is HomeViewHolder) {
            holder.onItemVisible()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is HomeViewHolder) {
            holder.onItemInvisible()
        }
    }

    private fun RecyclerView.forEachVisibleHomeViewHolder(
        action: (HomeViewHolder) -> Unit
    ) {
        // Walks the RecyclerView's current child views, meaning the laid-out rows, not every item
        // in the adapter.
        for (i in 0 until childCount) {
            val viewHolder = getChildViewHolder(getChildAt(i))
            (viewHolder as? HomeViewHolder)?.let(action)
        }
    }

    open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            // Animations resume only once scrolling stops; dragging and settling change nothing
            // here, so pausing is left to callers of pauseAllAnimations.
            RecyclerView.SCROLL_STATE_IDLE -> resumeVisibleAnimations(recyclerView)
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> Unit
        }
    }

    /**
     * Forwards scroll-state changes to the open method, so subclasses override that method instead
     * of registering their own listener.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            this@BaseHomeAdapter.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.attachedRecyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        this.attachedRecyclerView = null
    }

    /**
     * Despite its name, this reaches only the laid-out children, not holders already recycled.
     */
    fun pauseAllAnimations(recyclerView: RecyclerView) {
        recyclerView.forEachVisibleHomeViewHolder { holder ->
            holder.pauseAnimation()
        }
    }

    fun resumeVisibleAnimations(recyclerView: RecyclerView) {
        recyclerView.forEachVisibleHomeViewHolder { holder ->
            holder.resumeAnimation(true)
        }
    }

    companion object {
        const val VIEW_TYPE_TEMPLATE = 0
        const val LIKE_STATUS_CHANGED = 0
    }
}
