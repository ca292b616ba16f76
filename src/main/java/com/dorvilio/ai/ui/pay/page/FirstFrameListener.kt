package com.dorvilio.ai.ui.pay.page

import android.view.View
import androidx.media3.common.Player
import com.dorvilio.ai.databinding.FragmentPlanRecommendV2Binding

class FirstFrameListener(
    private val bindingProvider: () -> FragmentPlanRecommendV2Binding
) : Player.Listener {
    // Hides the video cover image once the player has drawn its first frame.
    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        // Posted to the cover view's queue; the binding is read again when the block runs, not
        // captured at post time.
        bindingProvider().ivVideoCover.post {
            bindingProvider().ivVideoCover.visibility = View.GONE
        }
    }
}
