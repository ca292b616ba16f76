/*
 * Base for Material bottom-sheet dialogs that open fully expanded at the screen bottom over a 0.3
 * dim and report show, click and close analytics events. Events go out only when reportPageName is
 * non-empty, and each carries page_name plus from when reportFrom is set. Subclasses supply
 * parentView, which is padded at the bottom by the navigation bar height on each start. The fields
 * are read when the dialog is built or shown, so set them before show.
 */
package com.dorvilio.ai.ui.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvilio.ai.R
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.trace.EventUploadUtil

abstract class BaseBottomDialog : BottomSheetDialogFragment() {
    var reportPageName: String = ""
    var reportFrom: String = ""
    /**
     * Builds a new map per call, so the click_content added in reportClick never reaches other
     * events; for example, page_name "home" with an empty reportFrom gives {page_name=home}.
     */
    private fun getReportMap(): MutableMap<String, String> {
        val map = mutableMapOf("page_name" to reportPageName)
        if (!TextUtils.isEmpty(reportFrom)) {
            map["from"] = reportFrom
        }
        return map
    }

    /**
     * Window animation style, read only in onCreateDialog.
     */
    var inAnim = R.style.CreditsRewardDialogAnimation

    companion object {
        const val CLICK_REPORT_BUTTON = "button"
        const val CLICK_REPORT_CONTENT = "content"
    }

    abstract val parentView: ViewGroup

    /**
     * Routes every dismiss through dismissAllowingStateLoss, so it does not throw after the host
     * has saved its state.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    override fun getTheme(): Int {
        return R.style.EdgeToEdgeBottomDialog
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing == true && !isRemoving
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            window?.apply {
                attributes?.apply {
                    // 设置全局暗背景
                    dimAmount = 0.3f
                    windowAnimations = inAnim
                }
                setBackgroundDrawableResource(R.color.transparent)
                setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (reportPageName.isEmpty()) {
            return
        }
        EventUploadUtil.reportEvent("close_popup", getReportMap())
    }

    override fun onStart() {
        super.onStart()
        parentView.setPadding(0, 0, 0, DeviceUtils.mNavBarHeight)

        dialog?.let {
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Together with isHideable, a downward drag hides the sheet instead of stopping at
                // a collapsed height.
                behavior.skipCollapsed = true
                behavior.isHideable = true
                behavior.isFitToContents = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = true
    }

    fun reportClick(clickContent: String) {
        if (reportPageName.isEmpty()) {
            return
        }
        EventUploadUtil.reportEvent("click_popup", getReportMap().apply {
            put("click_content", clickContent)
        })
    }

    override fun show(manager: FragmentManager, tag: String?) {
        runCatching {
            // A dialog that is already added returns early, sending no show_popup and adding no
            // second instance; any exception is printed instead of thrown.
            if (isAdded) return
            if (reportPageName.isNotEmpty()) {
                EventUploadUtil.reportEvent("show_popup", getReportMap())
            }
            super.show(manager, tag)
            // Commits now so isAdded is true on return, which makes an immediate second show
            // return early.
            manager.executePendingTransactions()
        }.onFailure { it.printStackTrace() }
    }
}
