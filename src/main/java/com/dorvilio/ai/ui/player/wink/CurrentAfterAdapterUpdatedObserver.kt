/*
 * Waits for the adapter to hold its first items, then moves the ViewPager2 to a target page once
 * and starts playback there. Every overridden data-change callback funnels into trySetOnce. The
 * done flag and the unregistration keep the positioning to a single run. The activity's
 * pendingObserver slot is cleared only while it still points at this observer. The page change is
 * posted to the pager, so it runs after the current adapter notification has been dispatched.
 */
package com.dorvilio.ai.ui.player.wink

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CurrentAfterAdapterUpdatedObserver(
        private val adapter: RecyclerView.Adapter<*>,
        private val targetIndex: Int,
        private val activity: BaseWinkPlayActivity
    ) : RecyclerView.AdapterDataObserver() {

        /**
         * Set before any other work, so callbacks that arrive before unregistration return at
         * once.
         */
        private var done = false

        private fun trySetOnce() {
            if (done) return

            val count = adapter.itemCount

            // An empty list leaves the observer registered and done false, so the next non-empty
            // update can still position.
            if (count <= 0) return

            done = true

            // 安全的目标位置
            val safeTargetIndex = targetIndex.coerceIn(0, count - 1)

            // 异步设置ViewPager
            val binding = activity.mBinding
            // Clamping happens before posting: targetIndex 7 with 5 items lands on page 4, and -1
            // lands on page 0.
            binding.viewPager2.post {
                // Read before setCurrentItem so the code can tell whether the page actually moved.
                val previousPosition = binding.viewPager2.currentItem

                // 目标位置不为 0 时，结束初始定位
                if(targetIndex!=0){
                    // Compares the unclamped targetIndex, so only an exact 0 leaves
                    // isInitialPositioning set; -1 clears it even though the pager ends on page 0.
                    activity.isInitialPositioning = false
                }

                // 设置ViewPager位置
                binding.viewPager2.setCurrentItem(safeTargetIndex, false)
                binding.loading.visibility= View.GONE


                // If the pager already showed that page, no pending position is recorded and
                // playWhenPageReady is not called from here.
                if (previousPosition != safeTargetIndex) {
                    // 位置真的变了，记录pending播放
                    activity.pendingPlayPos = safeTargetIndex

                    // 立即尝试播放
                    activity.playWhenPageReady(safeTargetIndex)
                }
            }

            // 清理
            adapter.unregisterAdapterDataObserver(this)
            // Cleared only when the activity still holds this observer, so a newer pending
            // observer is not dropped.
            if (activity.pendingObserver == this) {
                activity.pendingObserver = null
            }
        }

        /**
         * onItemRangeChanged is not overridden, so plain item-range changes do not trigger
         * positioning.
         */
        override fun onChanged() = trySetOnce()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = trySetOnce()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = trySetOnce()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = trySetOnce()

    }
