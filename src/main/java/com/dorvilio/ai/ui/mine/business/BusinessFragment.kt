/*
 * Hosts one fixed, non-swipeable page in a ViewPager2 that shows a BusinessItemFragment.
 * BaseVMFragment receives the layout and view model through the two creator properties, and all
 * page setup happens in initView on the binding's viewPager2Menu.
 */
package com.dorvilio.ai.ui.mine.business

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.OptIn
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.base.BaseVMFragment
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.FragmentBusinessBinding

@StabilityInferred(parameters = 0)
class BusinessFragment :
    BaseVMFragment<BaseEventModel, FragmentBusinessBinding>() {

    override val bindingInflater = { inflater: LayoutInflater ->
        FragmentBusinessBinding.inflate(inflater)
    }

    /**
     * Scoped with ViewModelProvider(this), so the model lives in this fragment's own
     * ViewModelStore.
     */
    override val viewModelCreator = {
        ViewModelProvider(this).get(BaseEventModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.viewPager2Menu.apply {
            // -1 is ViewPager2's default, which leaves off-screen page retention to the inner
            // RecyclerView's caching.
            offscreenPageLimit = -1
            // Owned by this fragment, so the page fragment lives under its child fragment manager
            // and lifecycle; with a count of 1, createFragment is only asked for position 0.
            adapter = object : FragmentStateAdapter(
                this@BusinessFragment
            ) {
                @OptIn(UnstableApi::class)
                override fun createFragment(position: Int): Fragment {
                    return BusinessItemFragment.newInstance()
                }

                override fun getItemCount(): Int {
                    return 1
                }
            }
            // Swiping is off, so only code can change the page.
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
            setCurrentItem(0, false)
        }
    }
}
