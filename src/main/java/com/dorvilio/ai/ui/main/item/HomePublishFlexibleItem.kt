/*
 * Wraps one HomePublishItemData as a FlexibleAdapter row. The adapter inflates item_home_publish,
 * createViewHolder wraps it with view binding, and bindViewHolder passes the data and the optional
 * listener to the holder. The holder fills in the icon and text and forwards row taps.
 */
package com.dorvilio.ai.ui.main.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemHomePublishBinding
import com.dorvilio.ai.network.bean.HomePublishItemData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class HomePublishFlexibleItem(
    val data: HomePublishItemData,
    private val listener: OnItemClickListener?
) : AbstractFlexibleItem<HomePublishFlexibleItem.HomePublishViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: HomePublishItemData)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_home_publish
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): HomePublishViewHolder {
        val binding = ItemHomePublishBinding.bind(view)
        return HomePublishViewHolder(binding)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: HomePublishViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.bind(data, listener)
    }

    /**
     * Identity depends on data.id alone, so the adapter treats two items with the same id but
     * different icon or text as equal. hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomePublishFlexibleItem) return false
        return data.id == other.data.id
    }

    override fun hashCode(): Int {
        return data.id.hashCode()
    }

    class HomePublishViewHolder(private val binding: ItemHomePublishBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(itemData: HomePublishItemData, clickListener: OnItemClickListener?) {
            binding.ivIcon.setImageResource(itemData.iconRes)
            binding.tvText.setText(itemData.text)
            // The click handler is replaced on every bind, so a recycled row reports the data it
            // was last bound to. A null listener makes taps do nothing.
            binding.root.setOnClickListener {
                clickListener?.onItemClick(itemData)
            }
        }
    }
}
