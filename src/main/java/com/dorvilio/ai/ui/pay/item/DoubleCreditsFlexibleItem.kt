/*
 * Shows one credit refuel pack as a FlexibleAdapter row using the double-credits layout.
 * createViewHolder wraps the inflated view in ItemCreditsDoubleBinding, and bindViewHolder fills
 * that binding from bean: discount badge, credit count, description, price and selection styling.
 * Taps are passed to the optional listener with the bound position and bean. The item never
 * changes bean.isSelect itself, so the selection styling changes only when the row is bound again.
 */
package com.dorvilio.ai.ui.pay.item

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemCreditsDoubleBinding
import com.dorvilio.ai.network.bean.RefuelPackData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class DoubleCreditsFlexibleItem(var bean: RefuelPackData, var mContext: Context?, val listener: OnItemListener?) : AbstractFlexibleItem<DoubleCreditsFlexibleItem.DoubleCreditsFlexibleItemViewHolder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: DoubleCreditsFlexibleItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        val binding = holder.binding

        // Percent off, to the nearest whole percent. A discount of 0.9 gives 10, shown as "10%".
        // Zero or below hides the badge.
        val discount = Math.round((1 - bean.discount) * 100).toInt()
        if (discount > 0) {
            binding.tvDiscount.text = "${discount}%"
            binding.llyDiscount.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the whole badge container takes no space when there
            // is no discount.
            binding.llyDiscount.visibility = View.GONE
        }
        binding.textCreditsAmount.text = bean.credits.toString()
        binding.tvDesc.text = bean.desc
        // The formatted price is used when present; if it is null or empty, the text is amount
        // divided by 100 with a dollar sign in front.
        binding.textCreditsPrice.text = if(bean.formattedPrice.isNullOrEmpty()) "$${bean.amount / 100}" else bean.formattedPrice

        // The card and the price background switch together, so a pack is styled as selected or
        // unselected as a whole.
        if (bean.isSelect) {
            binding.rly.setBackgroundResource(R.drawable.bg_r_12_c_black_stroke_1_d4ff00)
            binding.textCreditsPrice.setBackgroundResource(R.drawable.bg_r_10_c_d4ff00_20)
        } else {
            binding.rly.setBackgroundResource(R.drawable.bg_r_12_c_ffffff1a_10_stroke_0_4_3a3a3a)
            binding.textCreditsPrice.setBackgroundResource(R.drawable.bg_r_10_c_ffffff_8)
        }

        // The click lambda keeps the position and bean from this bind; with a null listener a tap
        // does nothing.
        binding.rly.setOnClickListener {
            listener?.onItemClick(position, bean)
        }
    }


    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): DoubleCreditsFlexibleItemViewHolder {
        val binding = ItemCreditsDoubleBinding.bind(view)
        return DoubleCreditsFlexibleItemViewHolder(binding)
    }


    /**
     * FlexibleAdapter inflates this layout, and createViewHolder binds it with
     * ItemCreditsDoubleBinding, so the layout and the binding class must match.
     */
    override fun getLayoutRes() = R.layout.item_credits_double


    inner class DoubleCreditsFlexibleItemViewHolder(var binding: ItemCreditsDoubleBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * Receives row taps with the adapter position and the pack shown in that row.
     */
    interface OnItemListener {
        fun onItemClick(pos: Int, bean: RefuelPackData)
    }


    override fun equals(other: Any?): Boolean {
        return false
    }

    /**
     * The hash depends only on the class, so every instance of this item has the same hash.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }


}
