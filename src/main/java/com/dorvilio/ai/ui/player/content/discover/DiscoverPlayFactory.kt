package com.dorvilio.ai.ui.player.content.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.databinding.ItemPlayAiassetsBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.player.content.ContentPlayFactory

/**
 * One page per work of the discover feed.
 */
class DiscoverPlayFactory(
    val viewPager: ViewPager2,
    onClickListener: (String, AiAssetsData, AiAssetsItem) -> Unit
) : ContentPlayFactory<AiAssetsData, AiAssetsItem>(onClickListener) {

    override fun isTarget(data: Any?): Boolean {
        return data is AiAssetsData
    }

    override fun createAssemblyItem(parent: ViewGroup): AiAssetsItem {
        return AiAssetsItem(
            viewPager,
            onPageSelectedListener,
            ItemPlayAiassetsBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickListener
        )
    }
}
