package com.dravevel.mvvm.view.swipeBackLayout

import android.app.Activity
import android.os.Build

object Utils {
    /** Makes the activity translucent so the one below shows while it is swiped away. */
    @JvmStatic
    fun convertActivityToTranslucent(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true)
        }
    }
}
