/*
 * A Material bottom sheet dialog that can optionally cover the whole screen and draw behind the
 * system bars. The theme is chosen in the constructor call from the API level and the isFullScreen
 * flag. onCreate then sizes and styles the window.
 */
package com.dorvilio.ai.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvilio.ai.R
import androidx.core.view.WindowCompat

class BaseFullScreenBottomSheetDialog(context: Context, val isFullScreen: Boolean = false) :
    BottomSheetDialog(context,
        if (Build.VERSION.SDK_INT <= 30 && isFullScreen) {
            //SDK <= 30 且全屏时使用的主题
            R.style.EdgeToEdgeBottomDialog_v11
        } else {
            // For example, API 30 with isFullScreen set uses the _v11 style, while API 31 or a
            // non-fullscreen dialog uses this one.
            R.style.EdgeToEdgeBottomDialog
    }) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike BaseDialog, a touch outside the sheet dismisses it.
        setCanceledOnTouchOutside(true)
        window?.apply {
            if (isFullScreen)
            {
                // This runs after super.onCreate, so these window changes take effect over what
                // the superclass set. Turning off decor fitting lets content extend under the
                // status and navigation bars.
                WindowCompat.setDecorFitsSystemWindows(window!!, false)
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
            // Dims the screen behind the sheet to 30%.
            attributes?.dimAmount = 0.3f
            setBackgroundDrawableResource(R.color.transparent)
        }
    }
}
