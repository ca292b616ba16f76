/*
 * Callback for a two-button dialog, one method per button.
 */
package com.dorvilio.ai.util

interface CommonDialogCallback {

    fun onLeftButtonClick()

    fun onRightButtonClick()
}
