/*
 * Holds the entry point for showing the limited-offer dialog, with callbacks for loading and for
 * the result. fetchToShowIAPDialog reports onNoPurchase to the callback and opens no dialog.
 */
package com.dorvilio.ai.ui.dialog

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope

@StabilityInferred(parameters = 0)
class Iap150DialogShowManager(
    val mActivity: FragmentActivity,
    val lifecycleScope: LifecycleCoroutineScope
) {

    interface IFetchToShowCallback {
        fun onNoPurchase()
        fun onRefreshTrade()
        fun onLoading()
        fun onDismissLoading()
    }

    fun fetchToShowIAPDialog(
        callback: IFetchToShowCallback,
        from: String,
        onDismissCall: ((isCloseFromCounter: Boolean) -> Unit)? = null,
        startLoading: Boolean = true
    ) {
        callback.onNoPurchase()
    }
}
