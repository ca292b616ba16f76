/*
 * Renders each String item as one text row in a RecyclerView; PayPlanFactory uses it to show a
 * plan's description, one row per piece. The item view is inflated without attaching it to the
 * parent, and onSetData only copies the string into textDescription.
 */
package com.dorvilio.ai.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorvilio.ai.databinding.ItemPayPlanDetailBinding
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class PayPlanDetailFactory : AssemblyRecyclerItemFactory<PayPlanDetailFactory.MyItem>() {
    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        val binding = ItemPayPlanDetailBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return MyItem(binding)
    }


    inner class MyItem(private val binding: ItemPayPlanDetailBinding) :
        AssemblyRecyclerItem<String>(binding.root) {

        @SuppressLint("SetTextI18n")
        override fun onSetData(i: Int, bean: String) {
            binding.textDescription.text = bean
        }

        override fun onConfigViews(context: Context) {

        }

    }

    /**
     * Matches every String, so within an adapter this factory takes all plain-string items.
     */
    override fun isTarget(item: Any): Boolean {
        return item is String
    }
}
