/*
 * Bottom sheet that lets the user choose between the hot and new home tabs. The caller passes the
 * current tab name through newInstance. onViewCreated compares that name with the two tab strings
 * and pre-checks the matching radio button, then listens on the radio group. Checking a different
 * button posts a MessageEvent carrying the chosen tab's string on the default EventBus and closes
 * the sheet. The cancel text only closes it. onCreateView sets the binding, and onViewCreated
 * reads it afterward.
 */
package com.dorvilio.ai.ui.main

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.graphics.drawable.StateListDrawableCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvilio.ai.R
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.DialogDiscoverSelectBinding
import org.greenrobot.eventbus.EventBus

class DiscoverSelectFragment : BottomSheetDialogFragment() {
    companion object {
        const val SELECT_TAB = "SELECT_TAB"

        /**
         * This is the way to build the dialog with a selected tab. The tab name
         * travels in arguments, which survive the fragment being recreated.
         */
        fun newInstance(tabName: String) = DiscoverSelectFragment().apply {
            val args = Bundle()
            args.putString(SELECT_TAB, tabName)
            arguments = args
        }
    }

    /**
     * This is assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: DialogDiscoverSelectBinding

    private fun createRadioButtonBg(isChecked: Boolean): Drawable? {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 16f
        drawable.setColor(resources.getColor(if (isChecked) R.color.color_0d0d0d else R.color.transparent, null))
        return drawable
    }

    private fun createRbSelectorTextColor(context: Context): Drawable {
        val checkedDrawable = ColorDrawable(ResourcesCompat.getColor(resources, R.color.white, context.theme))
        val uncheckedDrawable = ColorDrawable(ResourcesCompat.getColor(resources, R.color.color_9e9e9e, context.theme))
        val stateListDrawable = StateListDrawableCompat()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        stateListDrawable.addState(intArrayOf(), uncheckedDrawable)
        return stateListDrawable
    }

    /**
     * Every instance of this sheet uses CustomBottomSheetDialogTheme.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogDiscoverSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the argument is missing, or matches neither tab string, no button is pre-checked.
        arguments?.let {
            val tabName = it.getString(SELECT_TAB)
            if (tabName == getString(R.string.home_mainpage_tab_hot)) {
                binding.rbHot.isChecked = true
            } else if (tabName == getString(R.string.home_mainpage_tab_new)) {
                binding.rbNew.isChecked = true
            }
        }

        // The listener is attached after the pre-check, so restoring the current tab neither posts
        // an event nor dismisses the sheet. For example, with hot pre-checked, tapping new posts
        // the new-tab string, while tapping hot again changes nothing.
        binding.rgTab.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_hot -> EventBus.getDefault().post(MessageEvent.sendEvent(getString(R.string.home_mainpage_tab_hot), 1122))
                R.id.rb_new -> EventBus.getDefault().post(MessageEvent.sendEvent(getString(R.string.home_mainpage_tab_new), 1122))
            }
            // dismissAllowingStateLoss closes the sheet even after the host has saved its state,
            // where plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
