/*
 * Hosts a three-tab history screen: a ViewPager2 whose pages are HistoryItemFragment instances for
 * "media", "video" and "image", linked to a TabLayout with custom icon-and-title tab views.
 * initView calls initTabLayout, which sets the pager adapter and then attaches a TabLayoutMediator
 * that builds each tab's view. A tab-selected listener and updateTabSelectionState keep the
 * selected flag on each tab view, icon and title matched to the current tab. historyTabItemData,
 * historyTabIconData and the position mapping in createFragment are all indexed by page position,
 * so their order must agree. The fragment registers with the default EventBus on view creation or
 * start and unregisters on stop.
 */
package com.dorvilio.ai.ui.mine.historyV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.base.BaseVMFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.base.utils.StringUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentHistoryBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@StabilityInferred(parameters = 0)
class HistoryFragment : BaseVMFragment<BaseEventModel, FragmentHistoryBinding>() {
    companion object {
        const val FRAGMENT_SHOW_TAG = "fragment_show_tag"
        const val FRAGMENT_SHOW_TAG_IMAGE = "fragment_show_tag_image"
    }

    /**
     * Tab titles in page order; its size is both the page count and the offscreen page limit.
     */
    val historyTabItemData = mutableListOf(
        StringUtils.getString(R.string.all),
        StringUtils.getString(R.string.video),
        StringUtils.getString(R.string.image)
    )

    /**
     * Icons matched to historyTabItemData by index.
     */
    val historyTabIconData = listOf(
        R.drawable.ic_history_tab_all,
        R.drawable.ic_history_tab_video,
        R.drawable.ic_history_tab_image
    )

    /**
     * Inflates one custom tab view without attaching it (the TabLayout is passed only for layout
     * params) and fills its icon and title for the given position.
     */
    private fun createTabView(position: Int): View {
        val tabView = LayoutInflater.from(mBinding.tabLayoutHistory.context)
            .inflate(R.layout.view_history_tab_item, mBinding.tabLayoutHistory, false)

        val ivIcon = tabView.findViewById<ImageView>(R.id.ivTabIcon)
        val tvTitle = tabView.findViewById<TextView>(R.id.tvTabTitle)

        // Out-of-range positions fall back to the first entry, so position 5 would show the
        // R.string.all title with the "all" icon.
        ivIcon.setImageResource(
            if (position in historyTabIconData.indices) {
                historyTabIconData[position]
            } else {
                historyTabIconData.first()
            }
        )

        // firstOrNull().orEmpty() yields an empty title when the list is empty.
        tvTitle.text =
            if (position in historyTabItemData.indices) historyTabItemData[position] else historyTabItemData.firstOrNull()
                .orEmpty()

        return tabView
    }

    private fun initTabLayout() {
        with(mBinding) {
            // With a limit equal to the page count (3), every page stays laid out once created
            // instead of being recreated on tab switches.
            viewPager2Menu.offscreenPageLimit = historyTabItemData.size
            viewPager2Menu.adapter = object : FragmentStateAdapter(this@HistoryFragment) {
                @OptIn(UnstableApi::class)
                override fun createFragment(position: Int): Fragment {
                    // Maps page position to the type string passed to HistoryItemFragment; any
                    // other position falls back to "media", the same as position 0.
                    return HistoryItemFragment.newInstance(
                        when (position) {
                            0 -> "media"
                            1 -> "video"
                            2 -> "image"
                            else -> "media"
                        }
                    )
                }

                override fun getItemCount(): Int {
                    return historyTabItemData.size
                }
            }
            // Swiping is disabled, so pages change only through tab taps and setCurrentItem.
            viewPager2Menu.isUserInputEnabled = false

            // The mediator runs this for each position when attach() is called; the custom view
            // must be set before the selection state is applied, since updateTabSelectionState
            // works on tab.customView.
            TabLayoutMediator(tabLayoutHistory, viewPager2Menu) { tab, position ->
                val isSelected = tab.position == tabLayoutHistory.selectedTabPosition
                tab.customView = createTabView(position)
                updateTabSelectionState(tab, isSelected)
            }.attach()

            // Tab changes flip isSelected on the custom views, so any state-dependent visuals
            // follow the current tab.
            tabLayoutHistory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    updateTabSelectionState(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    updateTabSelectionState(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

            viewPager2Menu.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })

            // This listener was added after attach() had already selected a tab, so it was never
            // told about that first selection; the current tab is therefore marked here by hand.
            tabLayoutHistory.getTabAt(tabLayoutHistory.selectedTabPosition)?.let {
                updateTabSelectionState(it, true)
            }

            // Opens on the first page without a scroll animation.
            viewPager2Menu.setCurrentItem(0, false)
        }
    }

    /**
     * The container, icon and title each get the flag; the null-safe calls make this do nothing
     * for a tab without a custom view.
     */
    private fun updateTabSelectionState(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.isSelected = selected
        tab.customView?.findViewById<ImageView>(R.id.ivTabIcon)?.isSelected = selected
        tab.customView?.findViewById<TextView>(R.id.tvTabTitle)?.isSelected = selected
    }

    override val bindingInflater: (LayoutInflater) -> FragmentHistoryBinding get() {
        return FragmentHistoryBinding::inflate
    }

    /**
     * The view model is scoped to this fragment through ViewModelProvider(this).
     */
    override val viewModelCreator: () -> BaseEventModel get() =
        { ViewModelProvider(this).get(BaseEventModel::class.java) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initTabLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers before the view is built; onStart checks isRegistered, so this first start
        // does not register twice.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: MessageEvent) {
    }

    override fun onStart() {
        super.onStart()
        // After onStop has unregistered, this registers again when the fragment returns to the
        // foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
