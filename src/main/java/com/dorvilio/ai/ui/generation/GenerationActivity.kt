/*
 * Puts the 18 confirm dialog in front of generation until the key_sp_confirm_18 preference is
 * true. The dialog's confirm action runs the base generate, and the dialog is kept so onDestroy
 * can dismiss it.
 */
package com.dorvilio.ai.ui.generation

import android.app.Dialog
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.show18ConfirmDialog

class GenerationActivity : BaseGenerationActivity() {

    var confirm18Dialog: Dialog? = null

    override fun generate() {
        if (!SPManager.getBoolean("key_sp_confirm_18", false)) {
            confirm18Dialog = show18ConfirmDialog(
                {
                    super.generate()
                },
                {}
            ).also { dialog ->
                dialog!!.setOnDismissListener { confirm18Dialog = null }
            }
        } else {
            super.generate()
        }
    }

    override fun onDestroy() {
        confirm18Dialog?.dismiss()
        super.onDestroy()
    }
}
