/*
 * Shows a Material bottom-sheet dialog that covers the whole screen edge to edge, unless a
 * subclass overrides isFullScreen to return false. The theme choice, the window setup in
 * onCreateDialog and the sheet height in onViewCreated all read isFullScreen, so an override must
 * return the same value each time. onCreateDialog runs before the view is created, so the window
 * is sized first and the sheet container is resized afterward.
 */
package com.dorvilio.ai.base

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.WindowCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvilio.ai.R
import com.dorvilio.ai.util.DeviceUtils

abstract class BaseFullScreenBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun getTheme(): Int {
        // Example: a full-screen sheet on API 30 takes the _v11 style, while API 31 or a
        // non-full-screen subclass takes the plain style.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && isFullScreen()) {
            R.style.EdgeToEdgeBottomDialog_v11
        } else {
            R.style.EdgeToEdgeBottomDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open fun isFullScreen(): Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let { window ->
            if (isFullScreen()) {
                WindowCompat.setDecorFitsSystemWindows(dialog.window!!, false)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
            // This runs whether or not isFullScreen is true, so non-full-screen sheets still get a
            // window as tall as the real screen.
            window.attributes?.height = DeviceUtils.getRealScreenHeight(requireContext())
            window.attributes?.dimAmount = 0.3f
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asserts that the dialog exists, so this works only when the fragment is shown as a
        // dialog.
        dialog!!.findViewById<View>(com.dorvilio.ai.R.id.design_bottom_sheet).also {
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            val layoutParams: ViewGroup.LayoutParams = it.layoutParams
            val newHeight = if (isFullScreen()) {
                DeviceUtils.getRealScreenHeight(requireContext())
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            layoutParams.height = newHeight
        }
    }
}
