/*
 * Lets callers request a rewarded ad before the credits dialog, with the results reported through
 * IFetchToShowCallback; fetchToShowDialog answers at once with onNoRewardedInventory, whatever
 * type is passed.
 */
package com.dorvilio.ai.ui.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope

class InsufficientCreditsDialogShowManager(
    val mActivity: FragmentActivity,
    val lifecycleScope: LifecycleCoroutineScope
) {

    /**
     * 目前不执行任何操作
     */
    fun fetchToRetry(
        onLoading: (Boolean) -> Unit,
        onError: (code: String?) -> Unit,
        onRewarded: (credits: Int) -> Unit
    ) {
    }

    /**
     * 目前直接回调无可用广告
     */
    fun fetchToShowDialog(callback: IFetchToShowCallback, type: Int = 1) {
        // The callback runs synchronously before the call returns, so no onLoading or
        // onDismissLoading pair brackets it.
        callback.onNoRewardedInventory()
    }

    interface IFetchToShowCallback {
        fun onLoading()
        fun onDismissLoading()

        /**
         * 没有加载到广告的情况
         */
        fun onNoRewardedInventory()

        /**
         * 加载广告出现错误
         */
        fun onLoadAdFail(from: String)

        fun onJumpRewardPage(from: String)

        fun onRefreshTrade()

        /**
         * 领取激励成功后返回的信息
         */
        fun onRewarded(credits: Int)
    }
}
