/*
 * Extends BaseMineFragment by hiding two layout sections and handling login results from
 * MineViewModel. Each non-null loginResult is saved to AppConfig as refresh token and login data,
 * then trade info is requested and, one second later, a "login" MessageEvent is sent from the main
 * looper.
 */
package com.dorvilio.ai.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.util.AppConfig

class MineFragment : BaseMineFragment() {
    companion object {
        const val SETTINGS_TYPE_MANAGE_USER_INFO = "settings_type_manage_user_info"
        const val SETTINGS_TYPE_SHARE_MANAGE_USER_INFO = "settings_type_share_manage_user_info"
    }

    override fun initObserve() {
        super.initObserve()

        // The as-cast requires viewModel to be a MineViewModel, otherwise it throws
        // ClassCastException.
        with(viewModel as MineViewModel) {
            loginResult.observe(this@MineFragment) { refreshTokenResult ->
                refreshTokenResult ?: return@observe

                AppConfig.putRefreshToken(refreshTokenResult.refresh_token)
                AppConfig.putLoginData(refreshTokenResult)

                requestTradeInfo()

                // Announce the login after a one-second delay
                Handler(Looper.getMainLooper()).postDelayed({
                    MessageEvent.sendEvent("login", 0)
                }, 1000)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.llRbBusinessWrapper.visibility = View.GONE

        super.initView(savedInstanceState)

        mBinding.llSubscribeReward.visibility = View.GONE
    }
}
