/*
 * Dialog callback: the right button opens the app settings through
 * PermissionManager.openAppSettings; the left button does nothing.
 */
package com.dorvilio.ai.ui.hd

import androidx.appcompat.app.AppCompatActivity
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.permission.PermissionManager

class OpenSettingsDialogCallback(val activity: AppCompatActivity) : CommonDialogCallback {

    override fun onLeftButtonClick() {
    }

    override fun onRightButtonClick() {
        PermissionManager.openAppSettings(activity)
    }

}
