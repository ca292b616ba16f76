/*
 * Waits until the ViewHolder for one adapter position is attached to the RecyclerView, then
 * removes itself and starts playback of that position on the activity.
 */
package com.dorvilio.ai.ui.player.wink

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PlayWhenPageReadyListener(
    private val rv: RecyclerView,
    private val safePos: Int,
    private val activity: BaseWinkPlayActivity
) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        val holder = rv.getChildViewHolder(view)
        // A holder for any other position leaves the listener registered.
        if (holder.bindingAdapterPosition == safePos) {
            rv.removeOnChildAttachStateChangeListener(this)
            // Posting defers startPlay until after the current attach pass.
            view.post {
                activity.startPlay(safePos)
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}
