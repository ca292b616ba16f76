package com.dorvilio.ai.ui.player.content

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/**
 * A page holding a carousel of images: it auto-plays while shown and tells which image is selected.
 */
abstract class VivaImageAssemblyRecyclerItem<DT>(
    viewPager: ViewPager2,
    onPageSelectedListener: VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener?,
    binding: ViewBinding,
) : VivaAssemblyRecyclerItem<DT>(viewPager, onPageSelectedListener, binding) {

    abstract fun startAutoPlay()

    abstract fun stopAutoPlay()

    abstract fun getSelectedPosition(): Int
}
