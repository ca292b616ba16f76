/*
 * Binds one subscription plan (UserPlansDetailData) to a card in a RecyclerView built with
 * AssemblyRecyclerAdapter. onSetData shows the selection state, the current-plan badge, the name
 * and the discounted price. It also fills a nested list with the description pieces through
 * PayPlanDetailFactory and, for monthly plans that have a yearly price, computes the percentage
 * saved per month by the yearly plan. onConfigViews sets up the nested list for the item view and
 * forwards card clicks, with the bound plan and its position, to the listener given to the
 * factory.
 */
package com.dorvilio.ai.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemPayPlanBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.setPartialColoredClickableText
import com.dorvilio.ai.widget.VSpaceItemDecoration
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory
import java.math.BigDecimal
import java.math.RoundingMode

class PayPlanFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<PayPlanFactory.MyItem>() {

    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        val binding = ItemPayPlanBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return MyItem(binding)
    }


    /**
     * Declared inner so its click handler can reach the factory's onItemClickListener.
     */
    inner class MyItem(private val binding: ItemPayPlanBinding) :
        AssemblyRecyclerItem<UserPlansDetailData>(binding.root) {
        private var mContext: Context? = null
        @SuppressLint("SetTextI18n")
        override fun onSetData(i: Int, bean: UserPlansDetailData) {
            binding.payPlanCard.setBackgroundResource(if (bean.isSelected) R.drawable.bg_radius_12_1c1c1c_stroke_1 else R.drawable.bg_radius_12_1c1c1c)
            binding.imgCurrentPlan.isVisible = bean.isCurrentPLan
            binding.payPlanType.text = bean.name
            // The price is amount × discount / 100, rounded to two places half-up; for example,
            // amount 2000 and discount 50 give 1000.00. Only "CNY" gets ¥, and every other
            // currency gets $.
            binding.payPlanCost.text = (if (bean.currency == "CNY") "¥" else "$") + BigDecimal.valueOf(bean.amount * bean.discount / 100).setScale(2, RoundingMode.HALF_UP)
            binding.payPlanDescription.isVisible = false
            // The Kotlin literal "\\n" is a backslash followed by the letter n, and split treats
            // it literally. The text is therefore cut at that two-character sequence, not at real
            // newlines, and text without it yields a single row.
            val arrayListOf = bean.desc.split("\\n")
            // A new adapter is built on every bind, so a recycled card shows only the current
            // plan's rows.
            val adapter = AssemblyRecyclerAdapter(arrayListOf)
            adapter.addItemFactory(PayPlanDetailFactory())
            binding.payPlanListInfo.setAdapter(adapter)

            // Example: amount 1000 and discount 100 give a month total of 100000. yearAmount 9600
            // and yearDiscount 100 give 960000, which is 80000 a month, so (100000 − 80000) /
            // 100000 = 0.2 and 20% is shown. The month total must be nonzero, because
            // BigDecimal.divide throws on a zero divisor.
            if (bean.isMonthCycle && bean.yearAmount != 0L) {
                var originalMonthTotal = BigDecimal(bean.amount * bean.discount)
                var originalYearTotal = BigDecimal(bean.yearAmount * bean.yearDiscount)
                val divide = originalMonthTotal.subtract(
                    originalYearTotal.divide(
                        BigDecimal(12), 10, RoundingMode.HALF_UP
                    )
                ).divide(originalMonthTotal, 10, RoundingMode.HALF_UP)
                val percentage = (divide.multiply(BigDecimal("100"))).setScale(0, RoundingMode.HALF_UP)
                binding.payPlanDescription.text = binding.payPlanDescription.context.getString(
                    R.string.discount_old_page,
                    percentage.toString()
                )
                binding.payPlanDescription.setPartialColoredClickableText(
                    binding.payPlanDescription.text.toString(),
                    percentage.toString() + "%",
                    Color.parseColor("#B5FF00")
                ) {}
                binding.payPlanUnit.text = binding.payPlanUnit.context.getString(R.string.month)
            } else {
                binding.payPlanDescription.text = ""
                binding.payPlanDescription.isGone = true
                binding.payPlanUnit.text = binding.payPlanUnit.context.getString(R.string.year)
            }

        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onConfigViews(context: Context) {
            mContext = context
            // This is done here rather than in onSetData, which runs on every bind, because each
            // addItemDecoration call adds one more spacing decoration.
            binding.payPlanListInfo.setLayoutManager(LinearLayoutManager(context))
            mContext?.let {
                binding.payPlanListInfo.addItemDecoration(
                    VSpaceItemDecoration(
                        it.resources.getDimensionPixelSize(R.dimen.dimen_8dp)
                    )
                )
            }
            binding.clickView.clickWithTrigger {
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e("VivaLog", "clickView payPlanCard clicked at position $adapterPosition")
                }
                // data is the plan last bound to this holder. adapterPosition can be
                // RecyclerView.NO_POSITION (-1) if the item has left the adapter by the time of
                // the click.
                onItemClickListener.onClickListener(
                    data,
                    adapterPosition
                )
            }
        }
    }

    /**
     * Only UserPlansDetailData items in the outer adapter use this factory.
     */
    override fun isTarget(item: Any): Boolean {
        return item is UserPlansDetailData
    }
}
