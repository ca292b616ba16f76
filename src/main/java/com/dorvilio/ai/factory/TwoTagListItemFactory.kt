/*
 * Builds recycler rows for Tag items and keeps a single selection highlighted. The factory holds
 * one selected position shared by all its rows. Tapping a row stores that row's position, informs
 * the listener and refreshes the whole adapter. onSetData then gives the selected row the select
 * background and green text, and every other row the normal background and white text.
 */
package com.dorvilio.ai.factory

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.dorvilio.ai.R
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.Tag
import com.dorvilio.ai.util.clickWithTrigger
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory
import android.view.ViewGroup

class TwoTagListItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<TwoTagListItemFactory.MyItem>() {
    /**
     * Starts at 0, so the first row appears selected before any tap.
     */
    private var selectedPosition = 0
    override fun isTarget(o: Any): Boolean {
        return o is Tag
    }

    override fun createAssemblyItem(viewGroup: ViewGroup): TwoTagListItemFactory.MyItem {
        return MyItem(R.layout.item_list_two_tag, viewGroup)
    }

    inner class MyItem(itemLayoutId: Int, parent: ViewGroup) :
        AssemblyRecyclerItem<Tag>(itemLayoutId, parent) {
        private var mContext: Context? = null
        private var tvTitle: AppCompatTextView? = null
        override fun onConfigViews(context: Context) {
            mContext = context
            tvTitle = findViewById(R.id.tvTitle) as AppCompatTextView
            getItemView().clickWithTrigger {
                // This is set before notifyDataSetChanged so every row rebinds against the new
                // position; for example, tapping row 2 after row 0 repaints row 0 as normal and
                // row 2 as selected.
                selectedPosition = adapterPosition
                onItemClickListener.onClickListener(data, adapterPosition)
                adapter.notifyDataSetChanged()
            }
        }

        override fun onSetData(position: Int, menuItem: Tag) {
            tvTitle?.text = menuItem.showName
            if (position == selectedPosition) {
                tvTitle?.setBackgroundResource(R.drawable.bg_button_select)
                if (mContext != null) {
                    tvTitle?.setTextColor(Color.GREEN)
                }
            } else {
                tvTitle?.setBackgroundResource(R.drawable.bg_button_normal)
                tvTitle?.setTextColor(Color.WHITE)
            }
        }
    }
}
