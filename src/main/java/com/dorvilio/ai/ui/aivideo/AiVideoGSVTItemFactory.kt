/*
 * Builds text-only chip cells for AiStoryTabType items, whose text color and rounded background
 * change with selection. isTarget accepts every AiStoryTabType. The context is stored once in
 * onConfigViews for color lookups. A tap sends the bound item and its adapter position to the
 * listener.
 */
package com.dorvilio.ai.ui.aivideo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemAiVideoGsVtBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiStoryTabType
import com.dorvilio.ai.util.clickWithTrigger
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class AiVideoGSVTItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<AiVideoGSVTItemFactory.MyItem>() {

    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        return MyItem(
            ItemAiVideoGsVtBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun isTarget(o: Any): Boolean {
        return o is AiStoryTabType
    }

    inner class MyItem(private val binding: ItemAiVideoGsVtBinding) :
        AssemblyRecyclerItem<AiStoryTabType>(binding.root) {

        private var mContext: Context? = null

        override fun onSetData(position: Int, data: AiStoryTabType) {
            // Both branches below set a value, so a recycled cell drops the other state's color
            // and background; while there is no context yet, the current styling is left as it is.
            mContext?.let {
                // Selected items use color_9fe508 text and others use white; passing null as the
                // theme resolves the plain color.
                binding.itemTextTitle.setTextColor(
                    ResourcesCompat.getColor(
                        it.resources,
                        if (data.isSelect) R.color.color_9fe508 else R.color.white,
                        null
                    )
                )
                binding.itemTextTitle.setBackgroundResource(
                    if (data.isSelect) R.drawable.bg_r_16_c_1f9fe508 else R.drawable.bg_r_16_c_1ffff
                )
            }
            binding.itemTextTitle.text = data.name
        }

        override fun onConfigViews(context: Context) {
            mContext = context
            itemView.clickWithTrigger {
                // Reads the bound data at tap time, so the listener gets the item the cell shows
                // at that moment.
                onItemClickListener.onClickListener(data, adapterPosition)
            }
        }
    }
}
