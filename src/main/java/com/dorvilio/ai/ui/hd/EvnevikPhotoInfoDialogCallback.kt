/*
 * Dialog callback: the right button stores consent under SPManager, then calls generate(false) on
 * the activity; the left button does nothing.
 */
package com.dorvilio.ai.ui.hd

import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.SPManager

class EvnevikPhotoInfoDialogCallback(val activity: BaseTxtToVideoActivity) : CommonDialogCallback {

    override fun onLeftButtonClick() {
    }

    override fun onRightButtonClick() {
        SPManager.put("isAgreeEvnevikPhotoInfoCollect",true)
        activity.generate(false)
    }

}
