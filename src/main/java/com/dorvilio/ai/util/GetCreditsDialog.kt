/*
 * Bottom-sheet dialog shown when the user lacks credits. showGetCreditsDialog builds it from an
 * activity and installs a listener that reports a "shortage_points" event with the source and
 * credit count, then opens PlanRecommendActivity with a bundle. The sheet's continue callback
 * reads onListItemClick only at click time, so a listener assigned after construction is still
 * used. show hides the soft keyboard before displaying the sheet, and dismiss closes it and drops
 * the activity reference.
 */
package com.dorvilio.ai.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.widget.CustomDialog

class GetCreditsDialog private constructor(activity: Activity?) : CustomDialog {
    private lateinit var dialog: BottomSheetDialog
    private var mActivity: Activity? = activity
    var onListItemClick: OnListItemClickListener? = null

    init {

        // The activity must be non-null here. The lambda runs only on continue and delegates to
        // whichever listener is set at that moment.
        this.dialog = activity!!.createGetCreditsSheetDialog {
            onListItemClick?.onContinueClick()
        }
    }

    override fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        mActivity = null
    }

    fun setOnItemClickListener(onItemClickListener: OnListItemClickListener) {
        this.onListItemClick = onItemClickListener
    }

    override fun show() {
        val inputMethodManager =
            mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The keyboard is hidden using the window token of the focused view; with no focused view
        // this step is skipped.
        val focusView: View? = mActivity!!.getCurrentFocus()
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0)
        }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }


    interface OnListItemClickListener {
        fun onContinueClick()
    }


    companion object {
        fun showGetCreditsDialog(activity: Activity, fromWhere: String, from: String? = "", credits: Int = 0): GetCreditsDialog {
            val getCreditsDialog = GetCreditsDialog(activity)
            getCreditsDialog.onListItemClick = object : OnListItemClickListener {
                override fun onContinueClick() {
                    EventUploadUtil.reportEvent("shortage_points",
                        mutableMapOf(
                            "from" to (from ?: ""),
                            "points_number" to credits
                        ))
                    val bundle = Bundle()
                    // keySkipType depends on VIP status; isGuide is false and bundle_key_from
                    // carries fromWhere to the started screen.
                    bundle.putInt(
                        "keySkipType",
                        if (AppConfig.isVip()) 3 else 4
                    )
                    bundle.putBoolean("isGuide", false)
                    bundle.putString("bundle_key_from", fromWhere)
                    activity.start(PlanRecommendActivity::class.java, bundle)
                }
            }
            return getCreditsDialog
        }
    }
}
