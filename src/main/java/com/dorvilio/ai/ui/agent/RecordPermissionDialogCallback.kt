/*
 * Dialog callback whose right button opens the app's system settings through PermissionManager,
 * while the left button does nothing.
 */
package com.dorvilio.ai.ui.agent

import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.permission.PermissionManager

internal class RecordPermissionDialogCallback(
    private val fragment: BaseAgentChatFragment,
) : CommonDialogCallback {

    override fun onLeftButtonClick() {
    }

    override fun onRightButtonClick() {
        PermissionManager.openAppSettings(fragment.requireContext())
    }
}
