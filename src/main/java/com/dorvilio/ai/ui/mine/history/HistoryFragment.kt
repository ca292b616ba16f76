/*
 * Hosts a history screen with three tabs (all, video, image) whose pages are HistoryItemFragment
 * instances inside a ViewPager2, and polls the status of generation tasks. initView builds the
 * tabs and pager. Each page reports back through a callback, either a "reset_select" request or an
 * item count, and tab 0's count decides whether the empty-state layout or the tab strip is shown.
 * Page changes reset selection mode, push the new media type into a MineViewModel shared with the
 * parent fragment, and refresh the matching child. Polling starts on resume, on being shown again,
 * or on an event, and the observer keeps it going while results are non-empty.
 */
package com.dorvilio.ai.ui.mine.history

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.base.BaseVMFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.base.utils.StringUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentHistoryBinding
import com.dorvilio.ai.network.bean.EditVideoType
import com.dorvilio.ai.network.bean.HistoryTabSelect
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.util.GenerationTaskProgressConverter
import com.dorvilio.ai.util.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NotifyDataSetChanged")
class HistoryFragment : BaseVMFragment<HistoryViewModel, FragmentHistoryBinding>() {

    /**
     * Selection-mode flag. changeButtonSelect() flips it, and any reset call forces it back to
     * false.
     */
    private var isShowSelect: Boolean = false

    private lateinit var mineViewModel: MineViewModel
    /**
     * Count last reported by tab 0's page. Together with isTabAllDataLoaded it drives both the
     * empty view and the tab strip visibility.
     */
    private var historyAllSize: Int = 0
    private var historyImageSize: Int = 0
    private var historyVideoSize: Int = 0
    private val pollingInterval = 1000L
    /**
     * A reset always sets false and returns, while a plain call toggles. Two plain calls in a row
     * therefore restore the starting value.
     */
    private fun changeButtonSelect(isReset: Boolean = false) {
        if (isReset) {
            isShowSelect = false
            return
        }
        isShowSelect = !isShowSelect
    }


    /**
     * attachToRoot is false because TabLayout adopts the view as the tab's customView. An
     * out-of-range position falls back to the first icon and the first title, or to an empty title
     * if the list is empty.
     */
    private fun createTabView(position: Int): View {
        val parent = mBinding.tabLayoutHistory
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_history_tab_item, parent, false)
        val ivIcon = itemView.findViewById<ImageView>(R.id.ivTabIcon)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTabTitle)
        val iconRes = historyTabIconData.getOrElse(position) { historyTabIconData.first() }
        val title = historyTabItemData.getOrElse(position) { historyTabItemData.firstOrNull() ?: "" }
        ivIcon.setImageResource(iconRes)
        tvTitle.text = title
        return itemView
    }

    private fun initTabLayout() {
        val tabLayout = mBinding.tabLayoutHistory
        val viewPager = mBinding.viewPager2Menu

        // The limit equals the tab count (3), so every page is created and kept. Tab 0's callback
        // can therefore report its count while another tab is showing.
        viewPager.offscreenPageLimit = historyTabItemData.size
        viewPager.adapter = object : FragmentStateAdapter(this@HistoryFragment) {
            override fun getItemCount(): Int = historyTabItemData.size
            @OptIn(markerClass = [UnstableApi::class]) override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // Only tab 0 marks data as loaded and recomputes visibility. Tabs 1 and 2 only
                    // store their sizes.
                    0 -> HistoryItemFragment.newInstance(position) { eventType, dataList ->
                        if (eventType == "reset_select") {
                            changeButtonSelect(true)
                        } else {
                            historyAllSize = dataList
                            isTabAllDataLoaded = true
                            updateEmptyDataVisibility()
                        }
                    }
                    1 -> HistoryItemFragment.newInstance(position) { eventType, dataList ->
                        if (eventType == "reset_select") {
                            changeButtonSelect(true)
                        } else {
                            historyVideoSize = dataList
                        }
                    }
                    2 -> HistoryItemFragment.newInstance(position) { eventType, dataList ->
                        if (eventType == "reset_select") {
                            changeButtonSelect(true)
                        } else {
                            historyImageSize = dataList
                        }
                    }
                    else -> HistoryItemFragment.newInstance(position) { eventType, dataList ->
                        if (eventType == "reset_select") {
                            changeButtonSelect(true)
                        } else {
                            historyImageSize = dataList
                        }
                    }
                }
            }
        }
        // Swiping is disabled, so pages change only through tab clicks or setCurrentItem.
        viewPager.isUserInputEnabled = false
        // Runs once per tab on attach and highlights whichever tab TabLayout currently reports as
        // selected.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.customView = createTabView(position)
            updateTabSelectionState(tab, tab.position == tabLayout.selectedTabPosition)
        }.attach()

        // Keeps the selected state of the root, icon and title in the custom view in step with tab
        // selection.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabSelectionState(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabSelectionState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Order matters here: selection is cleared and the shared view model is told the new
            // media type with selection off before visibility is recomputed and the child
            // refreshes.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeButtonSelect(true)
                mineViewModel.updateSelectDataChanged(
                    HistoryTabSelect(mapTabPositionToMediaType(position), false)
                )
                mineViewModel.editVideoTypeDataChanged(EditVideoType("video_un_select"))
                updateEmptyDataVisibility()
                refreshTabContent(position)
            }
        })

        // The listener was added after the tabs were created, so the initial selection is applied
        // explicitly here.
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.let {
            updateTabSelectionState(it, true)
        }

        viewPager.setCurrentItem(0, false)
    }

    /**
     * Example: 1 maps to "video", 2 maps to "image", and 0 or any other position maps to "media".
     */
    private fun mapTabPositionToMediaType(position: Int): String =
        when (position) {
            1 -> "video"
            2 -> "image"
            else -> "media"
        }
    /**
     * Finds the child whose "tab_index" argument equals position. If no such child exists yet,
     * nothing happens.
     */
    private fun refreshTabContent(position: Int) {
        childFragmentManager.fragments
            .filterIsInstance<HistoryItemFragment>()
            .firstOrNull { fragment ->
                fragment.arguments?.getInt("tab_index") == position
            }
            ?.refreshOnTabSelected()
    }
    fun startPollingAllGenerationTask() {
        getViewModel().requestAllGenerationTask(false)
    }
    private var isTabAllDataLoaded = false
    /**
     * Example on tab 0: loaded with a size of 0 shows the empty view and hides the tabs; a size of
     * 5 hides the empty view and shows the tabs. Before loading completes, both are hidden. On
     * other tabs the empty view stays hidden, but the strip still follows tab 0's data.
     */
    private fun updateEmptyDataVisibility() {
        val isAllTabSelected = mBinding.viewPager2Menu.currentItem == 0
        val shouldShowEmpty = isAllTabSelected && isTabAllDataLoaded && (historyAllSize == 0)
        mBinding.layoutEmptyData.root.isVisible = shouldShowEmpty
        mBinding.tabLayoutHistory.isVisible =
            if (isTabAllDataLoaded && historyAllSize != 0) true else false
    }
    private fun updateTabSelectionState(tab: TabLayout.Tab, isSelected: Boolean) {
        tab.customView?.isSelected = isSelected
        tab.customView?.findViewById<ImageView>(R.id.ivTabIcon)?.isSelected = isSelected
        tab.customView?.findViewById<TextView>(R.id.tvTabTitle)?.isSelected = isSelected
    }

    override val bindingInflater: (
        (LayoutInflater) -> FragmentHistoryBinding
    ) get() = FragmentHistoryBinding::inflate

    override val viewModelCreator: () -> HistoryViewModel get() = {
        ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    /**
     * The observer follows the fragment lifecycle. A non-empty result records each subtask's
     * progress with its parent task's createTime and processSeconds, then requests again after 2
     * s, so the loop continues while tasks remain. A null or empty result clears the converter and
     * schedules nothing.
     */
    override fun initObserve() {
        super.initObserve()
        getViewModel().allGenerationTaskData.observe(this) { data ->
            if (!data.isNullOrEmpty()) {
                data.forEach { taskData ->
                    taskData.subTaskResults?.forEach { subTask ->
                        GenerationTaskProgressConverter.getInstance().putGeneratingStatus(
                            subTask, taskData.createTime, taskData.processSeconds
                        )
                    }
                }
                // The delay runs in the ViewModel's scope, so the follow-up request is cancelled
                // only when the ViewModel is cleared, not when this fragment pauses.
                getViewModel().viewModelScope.launch {
                    delay(2000L)
                    startPollingAllGenerationTask()
                }
            } else {
                GenerationTaskProgressConverter.getInstance().clear()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        /*TabLayout历史记录*/
        initTabLayout()

        // The empty-state button clicks the activity's tab_template_layout view if the activity
        // has one.
        mBinding.layoutEmptyData.root.findViewById<View>(R.id.btn_create)?.let {
            it.clickWithTrigger {
                requireActivity().findViewById<View>(R.id.tab_template_layout)?.performClick()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the parent fragment, so the parent and its other children see the same
        // instance. This throws if the fragment is not nested, and it must be set before any page
        // change fires.
        mineViewModel = ViewModelProvider(requireParentFragment()).get(MineViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Together with the guarded register in onStart and the unregister in onStop, events
        // arrive from view creation until stop, and again after each start.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Polling restarts each time the fragment becomes visible again.
        if (!hidden) {
            startPollingAllGenerationTask()
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Type 1 resets the loaded flag and count of tab 0, which hides both the empty view and
        // the tab strip. Type 1120 clears selection mode. Type 1129 polls only while the fragment
        // is resumed and not hidden.
        when (messageEvent.eventType) {
            1 -> {
                isTabAllDataLoaded = false
                historyAllSize = 0
                updateEmptyDataVisibility()
            }

            1120 -> changeButtonSelect(true)
            1129 -> {
                if (isResumed && !isHidden) {
                    startPollingAllGenerationTask()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        startPollingAllGenerationTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowFragmentEvent(event: ShowFragmentEvent) {
        // Jumps without animation to page 2 or page 0, which then runs the onPageSelected
        // handling.
        mBinding.viewPager2Menu.setCurrentItem(if (event.showImagePage) 2 else 0, false)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val FRAGMENT_SHOW_TAG = "fragment_show_tag"
        const val FRAGMENT_SHOW_TAG_STORYBOARD = "fragment_show_tag_storyboard"
        const val FRAGMENT_SHOW_TAG_IMAGE = "fragment_show_tag_image"
        /**
         * The titles are resolved once, when the companion is initialised. Their order must match
         * the positions used in createFragment and mapTabPositionToMediaType.
         */
        val historyTabItemData: MutableList<String> = mutableListOf(
            StringUtils.getString(R.string.all),
            StringUtils.getString(R.string.video),
            StringUtils.getString(R.string.image)
        )
        /**
         * The icons are indexed by the same tab positions as historyTabItemData.
         */
        val historyTabIconData: List<Int> = listOf(
            R.drawable.ic_history_tab_all, R.drawable.ic_history_tab_video,
            R.drawable.ic_history_tab_image
        )
    }
}
