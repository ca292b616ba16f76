/*
 * Hosts a two-page pager of announcement and interactive messages, kept in sync with a tab strip.
 * It creates the MessageViewModel scoped to itself, and the child pages fetch it through their
 * parent fragment, so all pages share one instance. Each page selection records the current tab
 * index and asks the view model to load that page's data. initData also requests interactive data
 * up front. Error messages are passed on only when non-empty.
 */
package com.dorvilio.ai.ui.message

import android.os.Bundle
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.dravevel.mvvm.base.BaseVMFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.FragmentHomeMessageBinding
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.DeviceUtils

open class BaseMessageFragment : BaseVMFragment<MessageViewModel, FragmentHomeMessageBinding>() {

    /**
     * These indices are pager positions and also index into tabTitles, so their order must match
     * both the adapter's createFragment and the titles array.
     */
    private var INDEX_ANNOUNCEMENT = 0
    private val INDEX_INTERACTIVE = 1
    /**
     * Starts at the interactive index to match the setCurrentItem call at the end of initView.
     */
    private var mCurrTabIndex = INDEX_INTERACTIVE

    private val tabTitles = arrayOf(
        R.string.announcement,
        R.string.interactive_message
    )

    /**
     * Scoped to this fragment so that child pages calling requireParentFragment receive this same
     * instance.
     */
    override val viewModelCreator: () -> MessageViewModel = {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override val bindingInflater: (LayoutInflater) -> FragmentHomeMessageBinding = {
        FragmentHomeMessageBinding.inflate(it)
    }

    override fun initData() {
        super.initData()
        loadDataByPosition(INDEX_INTERACTIVE)
    }

    override fun initObserve() {
        super.initObserve()

        viewModel.apply {

            announcementData.observe(this@BaseMessageFragment) {

            }

            interactiveMessageData.observe(this@BaseMessageFragment) {

            }

            isLoading.observe(this@BaseMessageFragment) { isLoading ->

            }

            errorMessage.observe(this@BaseMessageFragment) { message ->
                if (!message.isNullOrEmpty()) {
                    showErrorMessage(message)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Back
        mBinding.imgBack.clickWithTrigger {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Status Bar
        mBinding.titleLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The title bar gets a top margin equal to the status bar height so it sits below the
            // status bar.
            topMargin = DeviceUtils.mStatusBarHeight
        }

        mBinding.apply {
            // create the ViewPager2 adapter.
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = object : FragmentStateAdapter(this@BaseMessageFragment) {
                // The count must stay equal to tabTitles' size, because the mediator reads
                // tabTitles[position] for each page.
                override fun getItemCount() = 2
                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        INDEX_ANNOUNCEMENT -> AnnouncementFragment()
                        INDEX_INTERACTIVE -> InteractiveMessageFragment()
                        else -> AnnouncementFragment()
                    }
                }
            }

            // TabLayout and ViewPager2 sync.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = getString(tabTitles[position])
            }.attach()

            // Monitor ViewPager2 page changes
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    changeTabSelect(position)
                    // Every selection sends a fresh request, including a return to a tab that has
                    // already loaded.
                    loadDataByPosition(position)
                }
            })

            setupTabClickListeners()

            // Initial position is the interactive tab
            viewPager.setCurrentItem(INDEX_INTERACTIVE, false)
        }
    }

    private fun setupTabClickListeners() {
    }

    fun switchToTab(index: Int) {
        // Out-of-range indices are ignored; for example, 2 is rejected because tabTitles has two
        // entries.
        if (index in tabTitles.indices) {
            mBinding.viewPager.setCurrentItem(index, true)
        }
    }

    private fun changeTabSelect(position: Int) {
        // Reselecting the same position returns early; only a real change updates the value that
        // getCurrentTabIndex reports.
        if (mCurrTabIndex == position) return

        mCurrTabIndex = position
    }

    private fun loadDataByPosition(position: Int) {
        // Any position other than the two indices loads nothing.
        when (position) {
            INDEX_ANNOUNCEMENT -> {
                viewModel.requestAnnouncementData()
            }

            INDEX_INTERACTIVE -> {
                viewModel.requestInteractiveMessageData()
            }
        }
    }

    private fun showErrorMessage(message: String) {

    }

    fun getCurrentTabIndex(): Int = mCurrTabIndex
}
