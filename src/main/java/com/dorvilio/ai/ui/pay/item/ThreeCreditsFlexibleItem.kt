/*
 * Shows one credit refuel pack as a FlexibleAdapter row using the three-credits layout.
 * createViewHolder wraps the view in ItemCreditsThreeBinding, and bindViewHolder writes the
 * discount label, credit count, description and price, then styles the row from bean.isSelect. A
 * row tap reports the position and bean to the optional listener. Selection styling depends only
 * on bean.isSelect at bind time, so whoever changes that flag must get the row rebound before the
 * new style appears.
 */
package com.dorvilio.ai.ui.pay.item

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemCreditsThreeBinding
import com.dorvilio.ai.network.bean.RefuelPackData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class ThreeCreditsFlexibleItem(var bean: RefuelPackData, var mContext: Context?, private val listener: OnItemListener?) : AbstractFlexibleItem<ThreeCreditsFlexibleItem.ThreeCreditsFlexibleItemViewHolder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ThreeCreditsFlexibleItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        val binding = holder.binding

        // Percent off, to the nearest whole percent. A discount of 0.8 gives 20, shown as "20%OFF".
        // Zero or below hides the label.
        val discount = Math.round((1 - bean.discount) * 100).toInt()
        if (discount > 0) {
            binding.tvDiscount.text = "${discount}%OFF"
            binding.tvDiscount.visibility = View.VISIBLE
        } else {
            // Unlike the double layout, only the label itself is hidden, and GONE removes the
            // space it would take.
            binding.tvDiscount.visibility = View.GONE
        }
        binding.textCreditsAmount.text = bean.credits.toString()
        binding.tvDesc.text = bean.desc
        // A non-empty formattedPrice wins; otherwise the price text is a dollar sign followed by
        // amount divided by 100.
        binding.textCreditsPrice.text = if(bean.formattedPrice.isNullOrEmpty()) "$${bean.amount / 100}" else bean.formattedPrice

        // The row background and the price background change as a pair to mark the chosen pack.
        if (bean.isSelect) {
            binding.rly.setBackgroundResource(R.drawable.bg_r_12_c_black_stroke_1_d4ff00)
            binding.textCreditsPrice.setBackgroundResource(R.drawable.bg_r_10_c_d4ff00_20)
        } else {
            binding.rly.setBackgroundResource(R.drawable.bg_r_12_c_ffffff1a_10_stroke_0_4_3a3a3a)
            binding.textCreditsPrice.setBackgroundResource(R.drawable.bg_r_10_c_ffffff_8)
        }

        // Set again on every bind, capturing this bind's position and bean; a null listener
        // ignores the tap.
        binding.rly.setOnClickListener {
            listener?.onItemClick(position, bean)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ThreeCreditsFlexibleItemViewHolder {
        val binding = ItemCreditsThreeBinding.bind(view)
        return ThreeCreditsFlexibleItemViewHolder(binding)
    }

    /**
     * The layout must match ItemCreditsThreeBinding, which createViewHolder uses to bind the
     * inflated view.
     */
    override fun getLayoutRes() = R.layout.item_credits_three


    /**
     * Receives the adapter position and the pack of the tapped row.
     */
    interface OnItemListener {
        fun onItemClick(pos: Int, bean: RefuelPackData)
    }

    /**
     * Keeps the binding so bindViewHolder reaches the row's views directly.
     */
    inner class ThreeCreditsFlexibleItemViewHolder(var binding: ItemCreditsThreeBinding) : RecyclerView.ViewHolder(binding.root) {
    }


    override fun equals(other: Any?): Boolean {
        return false
    }

    /**
     * Built only from the class, so all instances of this item share one hash value.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

}
