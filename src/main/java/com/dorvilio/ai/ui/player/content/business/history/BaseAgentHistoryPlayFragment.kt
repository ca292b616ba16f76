package com.dorvilio.ai.ui.player.content.business.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.databinding.FragmentAgentContentPlayBinding
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.ui.player.content.business.BaseBusinessPlayFragment

/**
 * The user's agent outputs from the business list: one page per asset, its images in a carousel.
 */
open class BaseAgentHistoryPlayFragment : BaseBusinessPlayFragment<FragmentAgentContentPlayBinding>() {

    companion object {
        fun newInstance(selectId: String?): BaseAgentHistoryPlayFragment {
            return BaseAgentHistoryPlayFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_key_select_id", selectId)
                }
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> FragmentAgentContentPlayBinding
        get() = FragmentAgentContentPlayBinding::inflate

    override val retryBtn: View get() = mBinding.imgRetry
    override val closeBtn: ImageView get() = mBinding.imgClose
    override val shareBtn: View get() = mBinding.imgShare
    override val menuBtn: View? get() = mBinding.imgMenu
    override val viewPager2: ViewPager2 get() = mBinding.viewPager2
    override val skeletonView: View get() = mBinding.skeletionView

    override val itemFactories: List<VivaAssemblyRecyclerItemFactory<out VivaAssemblyRecyclerItem<*>>> by lazy {
        listOf(BusinessImagePlayFactory(mBinding.viewPager2) { event, data, item ->
            onItemClick(event, data, item)
        })
    }
}
