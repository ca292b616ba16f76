package com.dorvilio.ai.ui.player.content

import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

/**
 * Item factory of the content players' pager. The fragment hands it the listener that its items
 * call when their page becomes the selected one.
 */
abstract class VivaAssemblyRecyclerItemFactory<ARI : VivaAssemblyRecyclerItem<*>> : AssemblyRecyclerItemFactory<ARI>() {

    private var pageSelectedListener: OnPageSelectedListener? = null

    protected val onPageSelectedListener: OnPageSelectedListener?
        get() = pageSelectedListener

    fun setOnPageSelectedListener(listener: OnPageSelectedListener?) {
        pageSelectedListener = listener
    }

    companion object {
        interface OnPageSelectedListener {
            fun onPageSelected(position: Int)
        }
    }
}
