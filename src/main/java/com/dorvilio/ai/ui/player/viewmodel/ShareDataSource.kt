/*
 * Reads and writes the cached invitation code in SPManager's shareInvitation store under
 * "invitation_code". A missing entry reads as null.
 */
package com.dorvilio.ai.ui.player.viewmodel

import com.dorvilio.ai.util.SPManager

class ShareDataSource {

    fun getCachedInviteCode(): String? {
        return SPManager.shareInvitation.decodeString("invitation_code", null)
    }

    fun saveInviteCode(code: String) {
        SPManager.shareInvitation.encode("invitation_code", code)
    }
}
