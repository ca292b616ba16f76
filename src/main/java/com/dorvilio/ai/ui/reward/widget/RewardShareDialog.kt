/*
 * Runs the block on a new CommonDialogBuilder, then returns its show() result.
 */
package com.dorvilio.ai.ui.reward.widget

import android.app.Dialog
import android.content.Context

fun Context.showRewardShareDialog(block: CommonDialogBuilder.() -> Unit): Dialog {
    return CommonDialogBuilder(this).apply(block).show()
}
