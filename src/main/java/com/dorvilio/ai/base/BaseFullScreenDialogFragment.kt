/*
 * Applies the same edge-to-edge window setup as the bottom-sheet variant to a plain
 * DialogFragment, with isFullScreen again deciding the theme, the window flags and the sheet
 * height. The window gets a transparent background and a 0.3 dim. When full screen, it ignores
 * system-window insets and may extend beyond the screen decor.
 */
package com.dorvilio.ai.base

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvilio.ai.R
import com.dorvilio.ai.util.DeviceUtils

abstract class BaseFullScreenDialogFragment : DialogFragment() {
    override fun getTheme(): Int {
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
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
            window.attributes?.height = DeviceUtils.getRealScreenHeight(requireContext())
            window.attributes?.dimAmount = 0.3f
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips resizing when the dialog holds no view with the Material
        // bottom-sheet id, which a plain Dialog has only if the subclass layout supplies one. When
        // the view is found, BottomSheetBehavior.from requires it to carry a BottomSheetBehavior.
        // Full screen sets its height to the real screen height; otherwise it wraps its content.
        dialog!!.findViewById<View>(R.id.design_bottom_sheet)?.also {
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
