/*
 * Builds the list rows for credit packs in an AssemblyAdapter list, used both for buying with
 * money and for redeeming with coins depending on isRedeem. The factory claims only RefuelPackData
 * items and inflates one binding per row. Each row renders the pack's credits, price and selected
 * styling, and forwards row taps to the supplied listener with the pack and its position.
 */
package com.dorvilio.ai.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemCreditsBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.RefuelPackData
import com.dorvilio.ai.util.clickWithTrigger
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class CreditsItemFactory(private val isRedeem: Boolean, private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<CreditsItemFactory.MyItem?>() {

    override fun isTarget(data: Any): Boolean {
        return data is RefuelPackData
    }

    override fun createAssemblyItem(parent: ViewGroup): MyItem {
        val binding = ItemCreditsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyItem(binding)
    }

    inner class MyItem(private val binding: ItemCreditsBinding) : AssemblyRecyclerItem<RefuelPackData>(binding.root) {
        private var mContext: Context? = null

        @SuppressLint("SetTextI18n")
        override fun onSetData(position: Int, data: RefuelPackData) {
            binding.textCreditsAmount.text = data.credits.toString()
            // Redeem rows show the coin cost. Purchase rows show the formatted price, or, when
            // that is null or empty, ¥ followed by amount divided by 100.
            binding.textCreditsPrice.text = if (isRedeem) {
                data.coins.toString()
            } else {
                val formattedPrice = data.formattedPrice
                if (formattedPrice.isNullOrEmpty()) "¥" + (data.amount / 100) else formattedPrice
            }

            // Selection changes both the card background and the label color; the color is only
            // applied once onConfigViews has stored a context.
            if (data.isSelect){
                binding.containerGetCreditsCard.setBackgroundResource(if (isRedeem) R.drawable.bg_item_redeem_select else R.drawable.bg_item_purchase_select)
                mContext?.resources?.let {
                    binding.textPurchaseNow.setTextColor(ResourcesCompat.getColor(it, if (isRedeem) R.color.color_00a6ff else R.color.color_b5ff00, null))
                }
            } else {
                binding.containerGetCreditsCard.setBackgroundResource(R.drawable.bg_r_16_c_212225)
                mContext?.resources?.let {
                    binding.textPurchaseNow.setTextColor(ResourcesCompat.getColor(it, R.color.white, null))
                }
            }

        }

        override fun onConfigViews(context: Context) {
            // Context kept for the color lookups in onSetData.
            mContext = context
            itemView.clickWithTrigger {
                // data and adapterPosition are read at tap time, so a recycled row reports the
                // item it currently shows.
                onItemClickListener.onClickListener(data, adapterPosition)
            }
        }
    }
}
