/*
 * Gives the gallery adapter base a concrete type, passing the pager, banner list and optional
 * click callback straight through.
 */
package com.dorvilio.ai.ui.main.adapter

import androidx.viewpager2.widget.ViewPager2

class GalleryAdapter(
    viewPager: ViewPager2,
    bannerList: List<Any>,
    onItemClickListener: ((Any, Int) -> Unit)? = null,
) : BaseGalleryAdapter(viewPager, bannerList, onItemClickListener)
