package com.dorvilio.ai.ui.player.wink

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.ItemPlayWinkAdBinding
import com.dorvilio.ai.databinding.ItemPlayWinkBinding
import com.dorvilio.ai.network.bean.StrategyItemDetail
import com.dorvilio.ai.ui.player.wink.model.WinkPlayData
import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayViewModel
import com.dorvilio.ai.ui.player.wink.viewholders.WinkAdRenderer
import com.dorvilio.ai.ui.player.wink.viewholders.WinkPlayAdViewHolder
import com.dorvilio.ai.ui.player.wink.viewholders.WinkPlayVideoViewHolder

/**
 * The template player's feed: template pages and, where the ad config places them, native ad pages.
 */
class WinkPlayAdapter(
    private val viewModel: WinkPlayViewModel,
    private val onUseTemplateClick: (WinkPlayData) -> Unit,
    private val beforeUseTemplateClick: (WinkPlayData, () -> Unit) -> Boolean,
    private val baseEventModel: BaseEventModel,
    private val winkAdRenderer: WinkAdRenderer,
    private val from: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val feedList = ArrayList<WinkPlayFeedItem>()
    private var strategyDetailList: List<StrategyItemDetail> = emptyList()
    private var navBarHeight = 0
    private var tagName = ""

    fun setNavBarHeight(height: Int) {
        navBarHeight = height
    }

    fun setTagName(name: String) {
        tagName = name
    }

    /** Replaces the feed; the change is dispatched as inserts, removals and changes. */
    fun submitList(feed: List<WinkPlayFeedItem>, strategies: List<StrategyItemDetail>) {
        val oldList = ArrayList(feedList)
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size
            override fun getNewListSize() = feed.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldList[oldItemPosition] == feed[newItemPosition]
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                strategyDetailList == strategies
        })
        feedList.clear()
        feedList.addAll(feed)
        strategyDetailList = strategies
        diff.dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): WinkPlayFeedItem? = feedList.getOrNull(position)

    override fun getItemCount(): Int = feedList.size

    override fun getItemViewType(position: Int): Int =
        if (feedList[position] is WinkPlayFeedItem.Ad) VIEW_TYPE_AD else VIEW_TYPE_CONTENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_AD) {
            WinkPlayAdViewHolder(winkAdRenderer, viewModel, ItemPlayWinkAdBinding.inflate(inflater, parent, false))
        } else {
            WinkPlayVideoViewHolder(navBarHeight, ItemPlayWinkBinding.inflate(inflater, parent, false), from)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = feedList[position]) {
            is WinkPlayFeedItem.Content -> (holder as WinkPlayVideoViewHolder).bindData(
                viewModel,
                tagName,
                item.data,
                position,
                baseEventModel,
                strategyDetailList,
                onUseTemplateClick,
                beforeUseTemplateClick
            )

            is WinkPlayFeedItem.Ad -> (holder as WinkPlayAdViewHolder).bindData(item)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? WinkPlayAdViewHolder)?.onRecycled()
    }

    companion object {
        private const val VIEW_TYPE_CONTENT = 0
        private const val VIEW_TYPE_AD = 1
    }
}
