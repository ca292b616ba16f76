/*
 * Shows a centred popup with a single continue button, hiding the soft keyboard first. The
 * constructor inflates the layout and creates the PopupWindow, then wires the button, which needs
 * the binding from that first step. Tapping the button calls the registered
 * OnListItemClickListener, if any, and then dismisses the popup.
 */
package com.dorvilio.ai.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.PayUserShowPopBinding

/**
 * The context must be an Activity, because show() casts it outside its try block, so any other
 * Context throws there.
 */
class PayUserPopupShowPop(private val mActivity: Context) {
    private lateinit var popupWindow: PopupWindow
    private lateinit var pBinding: PayUserShowPopBinding
    var onListItemClick: OnListItemClickListener? = null

    /**
     * The order matters here, since initTextData reads pBinding, which initPopupWindow assigns.
     */
    init {
        initPopupWindow()
        initTextData()
    }
    interface OnListItemClickListener {
        fun onCloseClick()
    }

    private fun dismiss() {
        popupWindow.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPopupWindow() {
        val inflater = LayoutInflater.from(mActivity)
        val view = inflater.inflate(R.layout.pay_user_show_pop, null)
        pBinding = PayUserShowPopBinding.bind(view)
        // The window is sized to the inflated layout's content, and the focusable flag passed here
        // is later set to false.
        popupWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //点击外部
        popupWindow.isOutsideTouchable = false
        //获取焦点
        popupWindow.isFocusable = false
        // Consume touches that land outside the popup
        view.setOnTouchListener { v, event ->
            event.action == MotionEvent.ACTION_OUTSIDE
        }
    }

    private fun initTextData() {
        val sSibText = SpannableStringBuilder().apply {
            append("")
            val spanClick = object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
            }
        }

        // The callback runs before dismiss, so the listener sees the popup still showing; with no
        // listener set, the tap only dismisses.
        pBinding.tvContinue.clickWithTrigger {
            onListItemClick?.onCloseClick()
            dismiss()
        }
    }

    /**
     * This has the same effect as assigning onListItemClick directly, and a later call replaces
     * the earlier listener.
     */
    fun setOnItemClickListener(onItemClickListener: OnListItemClickListener) {
        onListItemClick = onItemClickListener
    }

    fun show() {
        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view1 = (mActivity as Activity).currentFocus
        // The keyboard is hidden only when some view in the Activity holds focus, since that
        // view's window token is needed.
        if (view1 != null) imm.hideSoftInputFromWindow(view1.windowToken, 0)
        try {
            // The popup is centred on screen with zero offsets, and on success the early return
            // skips the logging below.
            popupWindow.showAtLocation(pBinding.root, Gravity.CENTER, 0, 0)
            return
        } catch (e: UninitializedPropertyAccessException) {
            // Both handlers log the stack trace only when VivaLog's level is 3 or lower, and
            // show() then returns without a popup.
            if (VivaLog.getLogLevel() <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= 3) {
                Log.e("VivaLog", Log.getStackTraceString(e))
            }
        }
    }
}
