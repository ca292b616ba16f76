package com.dorvilio.ai.ui.player.content.business.agent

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
 * Images of the agent chat: each page is one agent turn, its images in a carousel that opens on
 * the image the user tapped.
 */
open class BaseAgentAssetPlayFragment : BaseBusinessPlayFragment<FragmentAgentContentPlayBinding>() {

    companion object {
        fun newInstance(selectId: String?, selectSubId: String?): BaseAgentAssetPlayFragment {
            return BaseAgentAssetPlayFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_key_select_id", selectId)
                    putString("bundle_key_select_sub_id", selectSubId)
                }
            }
        }
    }

    private val selectSubId by lazy { arguments?.getString("bundle_key_select_sub_id") }

    override val bindingInflater: (LayoutInflater) -> FragmentAgentContentPlayBinding
        get() = FragmentAgentContentPlayBinding::inflate

    override val retryBtn: View get() = mBinding.imgRetry
    override val closeBtn: ImageView get() = mBinding.imgClose
    override val shareBtn: View get() = mBinding.imgShare
    override val menuBtn: View? get() = mBinding.imgMenu
    override val viewPager2: ViewPager2 get() = mBinding.viewPager2
    override val skeletonView: View get() = mBinding.skeletionView

    override val itemFactories: List<VivaAssemblyRecyclerItemFactory<out VivaAssemblyRecyclerItem<*>>> by lazy {
        listOf(AgentImageFactory(mBinding.viewPager2, selectSubId) { event, data, item ->
            onItemClick(event, data, item)
        })
    }
}
