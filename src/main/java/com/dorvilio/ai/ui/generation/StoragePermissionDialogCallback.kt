/*
 * Handles the buttons of a storage permission prompt: the right button opens this app's system
 * settings page, and the left button does nothing.
 */
package com.dorvilio.ai.ui.generation

import androidx.appcompat.app.AppCompatActivity
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.permission.PermissionManager

class StoragePermissionDialogCallback(
    private val activity: AppCompatActivity
) : CommonDialogCallback {
    override fun onLeftButtonClick() {}

    override fun onRightButtonClick() {
        PermissionManager.openAppSettings(activity)
    }
}
