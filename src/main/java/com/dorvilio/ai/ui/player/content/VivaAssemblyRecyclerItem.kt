package com.dorvilio.ai.ui.player.content

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem

/**
 * One page of a content player's vertical pager. The item follows the pager's selection: when its
 * page becomes the selected one it is told it is visible and reports the position to the
 * factory's listener; when another page is selected or it is detached it is told it is no longer
 * visible.
 */
abstract class VivaAssemblyRecyclerItem<DT>(
    private val viewPager: ViewPager2,
    private val onPageSelectedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
    binding: ViewBinding,
) : AssemblyRecyclerItem<DT>(binding.root) {

    /** The position this item was shown at, or NO_POSITION while it is not the selected page. */
    private var visiblePosition = RecyclerView.NO_POSITION

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateVisibility(position)
        }
    }

    override fun onSetData(position: Int, data: DT) {
        // The pager reports no selection for the page it already shows, so a page bound at the
        // current position becomes visible once the subclass has bound it.
        itemView.post { updateVisibility(viewPager.currentItem) }
    }

    override fun onViewHolderAttached(holder: RecyclerView.ViewHolder?) {
        super.onViewHolderAttached(holder)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        updateVisibility(viewPager.currentItem)
    }

    override fun onViewHolderDetached(holder: RecyclerView.ViewHolder?) {
        super.onViewHolderDetached(holder)
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        if (visiblePosition != RecyclerView.NO_POSITION) {
            visiblePosition = RecyclerView.NO_POSITION
            notifyAssemblyRecyclerItemUnVisible()
        }
    }

    private fun updateVisibility(selectedPosition: Int) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION && position == selectedPosition) {
            if (visiblePosition != position) {
                visiblePosition = position
                notifyAssemblyRecyclerItemVisible()
                onPageSelectedListener?.onPageSelected(position)
            }
        } else if (visiblePosition != RecyclerView.NO_POSITION) {
            visiblePosition = RecyclerView.NO_POSITION
            notifyAssemblyRecyclerItemUnVisible()
        }
    }

    open fun notifyAssemblyRecyclerItemVisible() {}

    open fun notifyAssemblyRecyclerItemUnVisible() {}
}
