/*
 * Binds each AiStoryTabType in a recycler list to an inflated ItemAiVideoMenuBinding row that
 * shows its image and name. The adapter calls isTarget to pick this factory, createAssemblyItem to
 * build a holder, onConfigViews once per holder to attach the click handler, and onSetData on each
 * bind. A click passes the row's data and adapter position to the listener given to the
 * constructor.
 */
package com.dorvilio.ai.ui.aivideo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorvilio.ai.databinding.ItemAiVideoMenuBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiStoryTabType
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.load
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class AiVideoMenuItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<AiVideoMenuItemFactory.MyItem>() {

    override fun isTarget(o: Any): Boolean = o is AiStoryTabType

    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        val binding =
            ItemAiVideoMenuBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return MyItem(binding)
    }

    inner class MyItem(private val binding: ItemAiVideoMenuBinding) :
        AssemblyRecyclerItem<AiStoryTabType>(binding.root) {
        private var mContext: Context? = null
        override fun onSetData(position: Int, data: AiStoryTabType) {
            binding.apply {
                itemIcon.load(data.image)
                itemTextTitle.text = data.name
            }
        }


        override fun onConfigViews(context: Context) {
            this.mContext = context
            itemView.clickWithTrigger {
                // The lambda reads data and adapterPosition when the click happens, so a recycled
                // row reports what it is bound to at that moment.
                onItemClickListener.onClickListener(data, adapterPosition)
            }
        }
    }
}
