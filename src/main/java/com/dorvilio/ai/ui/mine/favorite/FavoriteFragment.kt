/*
 * Shows favorites in three pages (all, video, image) inside a ViewPager2 linked to a TabLayout
 * whose tabs use a custom icon-and-title view. Only the All page's fragment reports its item count
 * back through a callback. That count and a loaded flag decide whether the empty-state layout and
 * the tab strip are shown. After the first selection, each page change asks the newly shown page's
 * fragment to refresh, finding it by the adapter's fragment tag. initTabLayout runs from initView,
 * and the page callback is removed in onDestroyView.
 */
package com.dorvilio.ai.ui.mine.favorite

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.base.BaseVMFragment
import com.dravevel.mvvm.base.NoViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.base.utils.StringUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.FragmentFavoriteBinding
import com.dorvilio.ai.util.clickWithTrigger

@SuppressLint("NotifyDataSetChanged")
class FavoriteFragment : BaseVMFragment<NoViewModel, FragmentFavoriteBinding>() {
    companion object {
        const val TAB_ALL = 0
        const val TAB_VIDEO = 1
        const val TAB_IMAGE = 2

        /**
         * The order must match TAB_ALL, TAB_VIDEO and TAB_IMAGE and favoriteTabIconData, because
         * the positions index all three.
         */
        val favoriteTabItemData: List<String> = mutableListOf(
            StringUtils.getString(R.string.all),
            StringUtils.getString(R.string.video),
            StringUtils.getString(R.string.image),
        )

        val favoriteTabIconData: List<Int> = listOf(
            R.drawable.ic_history_tab_all,
            R.drawable.ic_history_tab_video,
            R.drawable.ic_history_tab_image
        )
    }

    private lateinit var favoritePagerAdapter: FavoritePagerAdapter

    private var favoriteAllSize = 0
    private var isTabAllDataLoaded = false
    private var hasHandledInitialSelection = false

    /**
     * An out-of-range position falls back to the first entry, so position 3 would get the All icon
     * and title.
     */
    private fun createTabView(position: Int): View = with(mBinding.tabLayoutFavorite) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_history_tab_item, this, false)
        val iconView = inflate.findViewById<ImageView>(R.id.ivTabIcon)
        val titleView = inflate.findViewById<TextView>(R.id.tvTabTitle)

        val iconRes = if (position in favoriteTabIconData.indices) {
            favoriteTabIconData[position]
        } else {
            favoriteTabIconData.first()
        }
        iconView.setImageResource(iconRes)

        val tabTitle = favoriteTabItemData.getOrElse(position) {
            favoriteTabItemData.firstOrNull().orEmpty()
        }
        titleView.text = tabTitle
        inflate
    }

    private fun initTabLayout() {
        favoritePagerAdapter = FavoritePagerAdapter(this)

        mBinding.viewPager2Menu.adapter = favoritePagerAdapter
        // A limit equal to the page count (3) lets ViewPager2 create every page, so findFragment
        // can locate each one by tag.
        mBinding.viewPager2Menu.offscreenPageLimit = favoriteTabItemData.size
        // The first onPageSelected arrives as the pager lays out its first page, and this flag
        // makes the callback skip the refresh for it.
        hasHandledInitialSelection = false
        mBinding.viewPager2Menu.registerOnPageChangeCallback(tabPageChangeCallback)
        // Swiping is off, so pages change only through tab clicks routed by TabLayoutMediator.
        mBinding.viewPager2Menu.isUserInputEnabled = false

        TabLayoutMediator(mBinding.tabLayoutFavorite, mBinding.viewPager2Menu) { tab, position ->
            tab.setCustomView(createTabView(position))
            // The mediator runs this for each tab as it builds them, so the custom view starts
            // with the right selected state.
            updateTabSelectionState(tab, tab.position == mBinding.tabLayoutFavorite.selectedTabPosition)
        }.attach()

        mBinding.tabLayoutFavorite.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabSelectionState(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabSelectionState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        // The listener was added after attach, so the initially selected tab never received
        // onTabSelected and is marked here.
        val selectedTab = mBinding.tabLayoutFavorite.getTabAt(mBinding.tabLayoutFavorite.selectedTabPosition)
        selectedTab?.let { updateTabSelectionState(it, true) }
    }

    private val tabPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The first page is loading its own data anyway, so only later selections call
            // refreshFromParent.
            if (hasHandledInitialSelection) {
                refreshTabData(position)
            } else {
                hasHandledInitialSelection = true
            }
            updateEmptyDataVisibility(position)
        }
    }

    private fun refreshTabData(position: Int) {
        val fragment = favoritePagerAdapter.findFragment(position)
        fragment?.refreshFromParent()
    }

    private fun updateEmptyDataVisibility(targetPosition: Int? = null) {
        val currentIndex = targetPosition ?: mBinding.viewPager2Menu.currentItem
        // The empty state needs all three conditions. Before the All page reports, favoriteAllSize
        // is 0 but isTabAllDataLoaded is false, so it stays hidden instead of flashing.
        val shouldShowEmpty = currentIndex == TAB_ALL && favoriteAllSize == 0 && isTabAllDataLoaded
        mBinding.layoutEmptyData.root.visibility = if (shouldShowEmpty) View.VISIBLE else View.GONE

        val createButton = mBinding.layoutEmptyData.root.findViewById<View>(R.id.btn_create)
        createButton?.visibility = if (shouldShowEmpty) View.VISIBLE else View.GONE

        // The tab strip stays hidden until the All page has loaded and while it holds zero items,
        // whichever page is current.
        mBinding.tabLayoutFavorite.visibility = if (!isTabAllDataLoaded || favoriteAllSize == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The container and both children are all flagged so their selectors can change state
     * together.
     */
    private fun updateTabSelectionState(tab: TabLayout.Tab, isSelected: Boolean) {
        tab.customView?.isSelected = isSelected
        tab.customView?.findViewById<ImageView>(R.id.ivTabIcon)?.isSelected = isSelected
        tab.customView?.findViewById<TextView>(R.id.tvTabTitle)?.isSelected = isSelected
    }

    override val bindingInflater: (inflater: LayoutInflater) -> FragmentFavoriteBinding get() {
        return FragmentFavoriteBinding::inflate
    }

    override val viewModelCreator: () -> NoViewModel get() {
        return { ViewModelProvider(this).get(NoViewModel::class.java) }
    }

    override fun initData() {
        super.initData()
    }

    override fun initObserve() {
        super.initObserve()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initTabLayout()

        val createButton = mBinding.layoutEmptyData.root.findViewById<View>(R.id.btn_create)
        createButton?.clickWithTrigger {
            // Clicks a view with this id in the host activity, and does nothing if the activity
            // has no such view.
            val btnTemplate = requireActivity().findViewById<View>(R.id.tab_template_layout)
            btnTemplate?.performClick()
        }
    }

    override fun onDestroyView() {
        // The callback is a fragment field that touches mBinding, so it is removed before the view
        // is torn down.
        mBinding.viewPager2Menu.unregisterOnPageChangeCallback(tabPageChangeCallback)
        super.onDestroyView()
    }

    inner class FavoritePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = favoriteTabItemData.size

        @OptIn(UnstableApi::class)
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Only the All page gets a callback. It records the count, marks data as loaded
                // and recomputes visibility for the pager's current item.
                TAB_ALL -> FavoriteItemFragment.newInstance(TAB_ALL) { _, size ->
                    favoriteAllSize = size
                    isTabAllDataLoaded = true
                    updateEmptyDataVisibility()
                }

                TAB_IMAGE -> FavoriteItemFragment.newInstance(TAB_IMAGE)
                TAB_VIDEO -> FavoriteItemFragment.newInstance(TAB_VIDEO)
                else -> FavoriteItemFragment.newInstance(TAB_ALL)
            }
        }

        fun findFragment(position: Int): FavoriteItemFragment? {
            // FragmentStateAdapter tags its fragments as "f" + item id
            val tag = "f${getItemId(position)}"
            // Returns null if the page has not been created yet or is not a FavoriteItemFragment,
            // which refreshTabData tolerates with a safe call.
            return childFragmentManager.findFragmentByTag(tag) as? FavoriteItemFragment
        }
    }

}
