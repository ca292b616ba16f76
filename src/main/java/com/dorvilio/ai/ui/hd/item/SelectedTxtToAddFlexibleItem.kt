/*
 * Provides the FlexibleAdapter item that draws the trailing "add" slot of the selected-images
 * list. The adapter creates SlotViewHolder from the bound layout, and bindViewHolder wires a tap
 * on the whole row to Listener.onAdd with the item's position.
 */
package com.dorvilio.ai.ui.hd.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemSelectedTxtToAddBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class SelectedTxtToAddFlexibleItem(private val listener: Listener) :
    AbstractFlexibleItem<SelectedTxtToAddFlexibleItem.SlotViewHolder>() {

    class SlotViewHolder(
        val binding: ItemSelectedTxtToAddBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The position is captured when the holder is bound, so a tap reports the index from the
         * last bind, even if items have moved since then.
         */
        fun bind(position: Int, listener: Listener) {
            binding.rlAll.setOnClickListener {
                listener.onAdd(position)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_selected_txt_to_add
    }

    interface Listener {
        fun onAdd(index: Int)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>
    ): SlotViewHolder {
        return SlotViewHolder(ItemSelectedTxtToAddBinding.bind(view))
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>,
        holder: SlotViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        holder.bind(position, listener)
    }

    /**
     * This returns false even for the same instance, so any equals-based search never matches this
     * item.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }
}
