/*
 * Builds and binds recycler rows for CreditsInfoData items. isTarget routes matching items here,
 * and createAssemblyItem inflates the trade info row. onConfigViews looks up the four text views
 * and hooks the click a single time. onSetData copies the title, hint, number and expiration text
 * from each bound item. A tap passes the item bound at that moment and its adapter position to the
 * listener.
 */
package com.dorvilio.ai.factory

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.dorvilio.ai.R
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.CreditsInfoData
import com.dorvilio.ai.util.clickWithTrigger
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

class TradeInfoListItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<TradeInfoListItemFactory.MyItem>() {

    override fun isTarget(o: Any): Boolean {
        return o is CreditsInfoData
    }

    override fun createAssemblyItem(viewGroup: ViewGroup): TradeInfoListItemFactory.MyItem {
        return MyItem(R.layout.item_list_trade_info, viewGroup)
    }

    inner class MyItem(itemLayoutId: Int, parent: ViewGroup) :
        AssemblyRecyclerItem<CreditsInfoData>(itemLayoutId, parent) {

        private var mContext: Context? = null
        private var textItemTitle: AppCompatTextView? = null
        private var textHintTitle: AppCompatTextView? = null
        private var textNum: AppCompatTextView? = null
        private var textHintExpiration: AppCompatTextView? = null

        override fun onConfigViews(context: Context) {
            mContext = context
            textItemTitle = findViewById(R.id.text_item_title) as AppCompatTextView
            textHintTitle = findViewById(R.id.text_hint_title) as AppCompatTextView
            textNum = findViewById(R.id.text_num) as AppCompatTextView
            textHintExpiration = findViewById(R.id.text_hint_expiration) as AppCompatTextView
            // Reading data and adapterPosition inside the lambda yields the item bound when the
            // tap happens, since the same view is reused for other positions.
            getItemView().clickWithTrigger {
                onItemClickListener.onClickListener(data, adapterPosition)
            }
        }

        /**
         * Each bind overwrites all four texts, so nothing from a previously shown item survives
         * recycling.
         */
        override fun onSetData(position: Int, bean: CreditsInfoData) {
            textItemTitle?.text = bean.title
            textHintTitle?.text = bean.hintTitle
            textNum?.text = bean.num
            textHintExpiration?.text = bean.hintExpiration
        }
    }
}
