/*
 * Builds image cells for AiStoryTabType items, each showing the picture and name, with an outline
 * on the icon when the item is selected. isTarget accepts every AiStoryTabType. Each MyItem stores
 * its context once in onConfigViews, and onSetData uses it for colors. A tap sends the bound item
 * and its adapter position to the supplied listener.
 */
package com.dorvilio.ai.ui.aivideo

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemAiVideoGsVsBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiStoryTabType
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.load
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class AiVideoGSVSItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<AiVideoGSVSItemFactory.MyItem>() {

    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        return MyItem(
            ItemAiVideoGsVsBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun isTarget(o: Any): Boolean {
        return o is AiStoryTabType
    }

    inner class MyItem(private val binding: ItemAiVideoGsVsBinding) :
        AssemblyRecyclerItem<AiStoryTabType>(binding.root) {

        /**
         * Null until onConfigViews runs; while it is null, onSetData leaves the stroke untouched.
         */
        private var mContext: Context? = null

        override fun onSetData(position: Int, data: AiStoryTabType) {
            mContext?.let {
                binding.itemIcon.apply {
                    // Unselected items get a null stroke, so a recycled view does not keep an
                    // earlier highlight.
                    strokeColor =
                        if (data.isSelect) ColorStateList.valueOf(ContextCompat.getColor(it, R.color.color_b5ff00))
                        else null
                }
            }
            binding.itemIcon.load(data.image)
            binding.itemTextTitle.text = data.name
        }

        override fun onConfigViews(context: Context) {
            mContext = context
            itemView.clickWithTrigger {
                // data is read at tap time, so the listener gets the item bound now, not the one
                // bound when the click was set up.
                onItemClickListener.onClickListener(data, adapterPosition)
            }
        }
    }
}
