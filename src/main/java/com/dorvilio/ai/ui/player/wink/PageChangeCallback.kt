/*
 * Page-selection callback for a ViewPager2 that only calls the base implementation and adds no
 * behavior of its own.
 */
package com.dorvilio.ai.ui.player.wink

import androidx.viewpager2.widget.ViewPager2

class PageChangeCallback: ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }
}
