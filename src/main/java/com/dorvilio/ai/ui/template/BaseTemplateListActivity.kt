/*
 * Shows template lists, one ViewPager2 page per tag, with a TabLayout whose tabs mirror the pages.
 * Tags come from an application-wide shared view model: initView reads the starting tag id and
 * animation flag from the intent bundle, copies the already loaded tags into tabItemData, then
 * builds the pager and tabs. Binding a tab near the end of the list asks the shared model for the
 * next page, and later insertTagTemplates updates replace tabItemData and refresh the adapter.
 * Selecting a tab moves tagId and the title, while errors from the screen's own model show a retry
 * layout.
 */
package com.dorvilio.ai.ui.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityTemplateListBinding
import com.dorvilio.ai.network.bean.Tag
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.view.EmptyStateView
import kotlin.math.max

open class BaseTemplateListActivity : BaseResultActivity<BaseEventModel, ActivityTemplateListBinding>() {
    /**
     * Read from the bundle in initView; it swaps the back icon for a close icon, is passed to
     * every fragment, and makes finish slide out to the bottom.
     */
    var withOverrideAnim = false
    override val viewModelCreator: () -> BaseEventModel
        get() = {
            ViewModelProvider(this, defaultViewModelProviderFactory)[BaseEventModel::class.java]
        }

    override val bindingInflater: (LayoutInflater) -> ActivityTemplateListBinding
        get() = ActivityTemplateListBinding::inflate

    /**
     * Lazy, so the application lookup happens on first use rather than at construction.
     */
    private val sharedTagTemplateViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(SharedTagTemplateViewModel::class.java)
    }
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Backs both the adapter's item count and the tab labels; it is changed in place so the
     * adapter and mediator keep reading the same list.
     */
    var tabItemData: MutableList<Tag> = mutableListOf()
    val currentTagId: Int?
        get() = tagId
    /**
     * 0 means no tag; it starts from the intent and then follows the selected tab.
     */
    private var tagId: Int = 0
    private fun initTabLayout() {
        // Swiping is off, so pages change only by tapping tabs; -1 keeps the pager's default
        // offscreen behaviour.
        mBinding.viewPager2Menu.isUserInputEnabled = false
        mBinding.viewPager2Menu.offscreenPageLimit = -1
        mBinding.viewPager2Menu.adapter = MyPagerAdapter()
        recreateTabLayoutMediator()
        mBinding.tabLayoutMenu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tabText)?.isSelected = true
                // Reads the id stored on the custom view by the mediator callback, falling back to
                // 0 when the view or tag is missing.
                tagId = tab.customView?.getTag(R.id.tab_id) as? Int ?: 0
                mBinding.title.tvTitle.text = tab.customView?.getTag(R.id.tab_name) as? String ?: ""
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tabText)?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Runs after the mediator is attached, so the jump also selects the matching tab; with no
        // match the first page stays shown.
        tabItemData.find { it.id == tagId }?.let {
            val index = tabItemData.indexOf(it)
            mBinding.viewPager2Menu.setCurrentItem(index, false)
        }
    }

    private fun recreateTabLayoutMediator() {
        // The callback runs for each tab when attached and again whenever the adapter's data
        // changes.
        TabLayoutMediator(mBinding.tabLayoutMenu, mBinding.viewPager2Menu) { tab, position ->
            tabItemData.getOrNull(position)?.let {
                tab.view.setPadding(
                    0,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp8),
                    0
                )
                val t = LayoutInflater.from(mBinding.tabLayoutMenu.context)
                    .inflate(R.layout.main_custom_tab, tab.view, false)
                t.findViewById<AppCompatTextView>(R.id.tabText).apply {
                    text = tabItemData[position].showName
                    // The tab matching tagId starts highlighted and also sets the screen title
                    // while it is bound.
                    isSelected = tabItemData[position].id == tagId
                    if (isSelected) mBinding.title.tvTitle.text = tabItemData[position].showName
                }
                tab.customView = t
                t.setTag(R.id.tab_id, tabItemData[position].id)
                t.setTag(R.id.tab_name, tabItemData[position].showName)
                // Load the next page once a tab near the end of the list is bound
                if (position == max(0, tabItemData.size - 10)) {
                    sharedTagTemplateViewModel.getNextPageTemplateGroupData()
                }
            }
        }.apply {
            tabLayoutMediator = this
        }.attach()
    }

    private fun resetSelect() {
        // Posting delays the rebuild until the tab layout's message queue runs.
        mBinding.tabLayoutMenu.post {
            recreateTabLayoutMediator()
        }
    }

    private inner class MyPagerAdapter : FragmentStateAdapter(this@BaseTemplateListActivity) {
        @OptIn(UnstableApi::class)
        override fun createFragment(position: Int): Fragment {
            return createTemplateListFragment(position)
        }

        /**
         * Because the count is read from tabItemData, the list must be updated before
         * notifyDataSetChanged.
         */
        override fun getItemCount(): Int = tabItemData.size
    }

    @OptIn(UnstableApi::class)
    open fun createTemplateListFragment(position: Int): Fragment {
        return TemplateListFragment.newInstance(position, tabItemData[position].id ?: 0, withOverrideAnim)
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish: no enter animation, with the closing screen sliding down.
        if (withOverrideAnim) {
            overridePendingTransition(0, R.anim.slide_out_bottom)
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.singleErrorEvent.observe(this) { errorMessage ->
            mBinding.layoutError.visibility = View.VISIBLE
            mBinding.layoutError.showEmptyState(EmptyStateView.EmptyType.ERROR)
        }
        // Pages loaded after initView (the next page a tab asks for, or a retry) rebuild the tabs
        // the way initView builds them; the value held from before this screen changes nothing.
        sharedTagTemplateViewModel.insertTagTemplates.observe(this) { _ ->
            val tags = tabTags()
            // Compares the lists by equality, so an update that yields the same tags leaves the
            // pager untouched.
            if (tags != tabItemData) {
                tabItemData.clear()
                tabItemData.addAll(tags)
                mBinding.viewPager2Menu.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent?.apply {
            // A missing bundle gives tag 0 and no override animation.
            tagId = getBundleExtra("bundle")?.getInt("tag_id", 0) ?: 0
            withOverrideAnim = getBundleExtra("bundle")?.getBoolean(WITH_OVERRIDE_ANIM, false) ?: false
        }
        if (withOverrideAnim) {
            mBinding.title.imgBack.setImageResource(R.drawable.ic_close_no_bg)
        }
        mBinding.title.imgBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        mBinding.layoutError.btnRetry().clickWithTrigger {
            mBinding.layoutError.visibility = View.GONE
            sharedTagTemplateViewModel.getFirstPageTemplateGroupData()
        }
        // Tags the shared model already holds are taken at once, before the tabs are built.
        tabItemData.addAll(tabTags())
        initTabLayout()
    }

    // One tab per loaded template group's tag; the banner group gets no tab.
    private fun tabTags() = sharedTagTemplateViewModel.tagTemplates.filterNotNull().mapNotNull { it.tag }.filter {
        it.type != "template_banner"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Bundle keys; initView reads the tag id with the same literal text.
         */
        const val TAG_ID = "tag_id"
        const val WITH_OVERRIDE_ANIM = "with_override_anim"
    }
}
