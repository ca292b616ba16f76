/*
 * Base for centered dialogs on a transparent background, whose dim level and outside-touch
 * cancelling come from two public fields read in onCreateDialog, so both must be set before show.
 */
package com.dorvilio.ai.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorvilio.ai.R

open class BaseDialogFragment : DialogFragment() {
    /**
     * The default of 0 leaves the content behind undimmed.
     */
    var dimAmount: Float = 0.0f
    var canceledOnTouchOutside = true
    fun isShowing(): Boolean {
        return dialog?.isShowing == true && !isRemoving
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            window?.apply {
                attributes?.apply {
                    // 设置全局暗背景
                    dimAmount = this@BaseDialogFragment.dimAmount
                }
                setBackgroundDrawableResource(R.color.transparent)
                setGravity(Gravity.CENTER)
            }
        }
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        runCatching {
            // Returns early if already added; executePendingTransactions makes isAdded true right
            // away, and failures are printed, not thrown.
            if (isAdded) return
            super.show(manager, tag)
            manager.executePendingTransactions()
        }.onFailure { it.printStackTrace() }

    }
}
