/*
 * Shows a centred popup with a title and two buttons. It is built completely at construction: the
 * popup window is inflated first, then the texts and click handlers are set. The companion factory
 * only constructs the popup and attaches the listener, so the caller must still call show. Each
 * button first calls its listener method and then dismiss. dismiss hides the window and clears
 * mActivity; show and initTextData dereference mActivity with !!, so neither may run after
 * dismiss.
 */
package com.dorvilio.ai.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.FreeUserShowPopBinding
import com.dorvilio.ai.widget.CustomDialog

class LowSpeedRemindDialog private constructor(private var mActivity: Activity?) : CustomDialog {

    companion object {
        /**
         * Setting the listener after init is enough, because the button lambdas read
         * onListItemClick only when they are clicked.
         */
        fun showLowSpeedRemindDialog(
            activity: Activity,
            onListItemClick: OnListItemClickListener?
        ): LowSpeedRemindDialog {
            val lowSpeedRemindDialog = LowSpeedRemindDialog(activity)
            lowSpeedRemindDialog.onListItemClick = onListItemClick
            return lowSpeedRemindDialog
        }
    }

    private lateinit var pBinding: FreeUserShowPopBinding
    private lateinit var popupWindow: PopupWindow
    var onListItemClick: OnListItemClickListener? = null

    /**
     * initPopupWindow must run first, since initTextData writes through the lateinit pBinding.
     */
    init {
        initPopupWindow()
        initTextData()
    }

    private fun initPopupWindow() {
        val inflate = LayoutInflater.from(mActivity).inflate(R.layout.free_user_show_pop, null)
        pBinding = FreeUserShowPopBinding.bind(inflate)
        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup ends up neither outside-touchable nor focusable, so taps outside it do not
        // close it. Only the two buttons call dismiss.
        popupWindow.isOutsideTouchable = false
        popupWindow.isFocusable = false

        // 添加触摸监听器，消费弹窗外部的触摸事件
        inflate.setOnTouchListener { _, event ->
            event.action == MotionEvent.ACTION_OUTSIDE
        }
    }

    /**
     * When the popup is already hidden, this only clears the activity reference.
     */
    override fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        mActivity = null
    }

    fun initTextData() {
        val spannableStringBuilder =
            SpannableStringBuilder().append("You don't have enough credits for fast generations. Please get credit packs.")
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        // The listener runs before dismiss. If the listener is null, the button just closes the
        // popup.
        pBinding.tvLeftBtn.clickWithTrigger {
            onListItemClick?.onLaterClick()
            dismiss()
        }
        pBinding.tvRightBtn.clickWithTrigger {
            onListItemClick?.onContinueClick()
            dismiss()
        }
        pBinding.tvTitle.text = mActivity!!.getString(R.string.pop_text_show)
        pBinding.tvLeftBtn.text = mActivity!!.getString(R.string.later)
        pBinding.tvRightBtn.text = mActivity!!.getString(R.string._continue)
    }

    fun setOnItemClickListener(onItemClickListener: OnListItemClickListener) {
        onListItemClick = onItemClickListener
    }

    /**
     * The soft keyboard of the currently focused view is hidden before showing. The isShowing
     * check stops repeated calls from showing the window twice.
     */
    override fun show() {
        val im =
            mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View? = mActivity!!.currentFocus
        if (view != null) {
            im.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }

        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(pBinding.root, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Button callbacks: onContinueClick for the right button and onLaterClick for the left one.
     */
    interface OnListItemClickListener {
        fun onContinueClick()
        fun onLaterClick()
    }
}
