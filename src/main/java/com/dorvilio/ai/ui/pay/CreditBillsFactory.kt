/*
 * Supplies the row layout for TradeBillsData items in an AssemblyRecyclerAdapter. isTarget claims
 * every TradeBillsData, and createAssemblyItem inflates one binding per row. MyItem fills that
 * binding with the SKU name, the formatted creation time and a signed credit amount. The context
 * needed for colors is captured once in onConfigViews and reused by every later onSetData call on
 * that row.
 */
package com.dorvilio.ai.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemCreditBillsBinding
import com.dorvilio.ai.network.bean.TradeBillsData
import com.dorvilio.ai.ui.pay.CreditBillsFragment.Companion.BILLS_TYPE_CONSUME_1
import com.dorvilio.ai.ui.pay.CreditBillsFragment.Companion.BILLS_TYPE_CONSUME_2
import com.dorvilio.ai.ui.pay.CreditBillsFragment.Companion.BILLS_TYPE_CONSUME_8
import com.dorvilio.ai.util.toFormattedDateTime
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class CreditBillsFactory : AssemblyRecyclerItemFactory<CreditBillsFactory.MyItem>() {
    override fun createAssemblyItem(parent: ViewGroup): MyItem {
        val binding =
            ItemCreditBillsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyItem(binding)
    }

    override fun isTarget(data: Any): Boolean {
        return data is TradeBillsData
    }

    /**
     * Holds one row's binding. The same holder is rebound to different beans as the list scrolls,
     * which is why both branches below set the amount text and its color.
     */
    inner class MyItem(private val binding:ItemCreditBillsBinding): AssemblyRecyclerItem<TradeBillsData>(binding.root) {
        /**
         * Stays null until onConfigViews runs. While it is null, the amount text is still written
         * but its color is left as it was.
         */
        private var mContext:Context?= null

        @SuppressLint("SetTextI18n")
        override fun onSetData(position: Int, bean: TradeBillsData) {
            binding.textTitle.text = bean.SKUNameZH
            binding.textUploadTime.text = bean.CreatedAt.toFormattedDateTime()
            when(bean.Type){
                // Types 1, 2 and 8 count as spent credits. A row with Credits 20 shows "-20" in
                // color_ff4838, while any other type shows "+20" in color_b5ff00.
                BILLS_TYPE_CONSUME_1  ,BILLS_TYPE_CONSUME_2  ,BILLS_TYPE_CONSUME_8 ->{
                    binding.textCreditsChanges.text = "-" + bean.Credits
                    mContext?.let {
                        binding.textCreditsChanges.setTextColor(ResourcesCompat.getColor(it.resources, R.color.color_ff4838, null))
                    }
                }
                else ->{
                    binding.textCreditsChanges.text = "+" + bean.Credits
                    mContext?.let {
                        binding.textCreditsChanges.setTextColor(ResourcesCompat.getColor(it.resources, R.color.color_b5ff00, null))
                    }
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onConfigViews(context: Context) {
            mContext = context
        }
    }
}
