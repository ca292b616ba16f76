/*
 * Builds and binds recycler rows for ShareData items. The adapter calls isTarget to pick this
 * factory for an item, and createAssemblyItem inflates the row. onConfigViews caches the row's
 * views and wires its click once, and onSetData repaints those views on every bind. A click passes
 * the bound item and its adapter position to the supplied listener.
 */
package com.dorvilio.ai.factory

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.veltatix.base.utils.StringUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.ShareData
import com.dorvilio.ai.util.clickWithTrigger
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class SettingSheetListItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<SettingSheetListItemFactory.MyItem>() {

    /**
     * Only ShareData items are claimed here; items of other types go to whichever factory accepts
     * them.
     */
    override fun isTarget(o: Any): Boolean {
        return o is ShareData
    }

    override fun createAssemblyItem(viewGroup: ViewGroup): SettingSheetListItemFactory.MyItem {
        return MyItem(R.layout.item_list_bottom_sheet_setting, viewGroup)
    }

    inner class MyItem(itemLayoutId: Int, parent: ViewGroup) :
        AssemblyRecyclerItem<ShareData>(itemLayoutId, parent) {

        private var mContext: Context? = null
        private var imgShare: AppCompatImageView? = null
        private var textShare: AppCompatTextView? = null

        override fun onConfigViews(context: Context) {
            mContext = context
            imgShare = findViewById(R.id.img_share) as AppCompatImageView
            textShare = findViewById(R.id.text_share) as AppCompatTextView
            // The lambda reads data and adapterPosition when the tap happens, so a recycled row
            // reports the item bound at that moment rather than the one it was created for.
            getItemView().clickWithTrigger {
                onItemClickListener.onClickListener(data, adapterPosition)
            }
        }

        override fun onSetData(position: Int, bean: ShareData) {
            // A copy-link entry shows the fixed copied icon and string instead of its own icon and
            // text.
            imgShare?.setImageResource(if (bean.isCopyLink) R.mipmap.ic_setting_copied else bean.icon)
            // Both branches set the background and padding, because rows are recycled; skipping
            // either would carry a previous item's circle or padding into this row.
            if (bean.useBg) {
                imgShare?.setBackgroundResource(R.drawable.bg_circle_e9e9e9)
                imgShare?.let {
                    // Falls back to zero padding when no context was captured.
                    val padding = mContext?.resources?.getDimensionPixelSize(R.dimen.dimen_17dp) ?: 0
                    it.setPadding(padding, padding, padding, padding)
                }
            } else {
                imgShare?.setBackgroundResource(R.color.transparent)
                imgShare?.backgroundTintList = null
                imgShare?.setPadding(0, 0, 0, 0)
            }
            textShare?.text =
                if (bean.isCopyLink) StringUtils.getString(R.string.copied) else bean.shareText
        }
    }
}
