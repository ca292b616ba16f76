/*
 * Settings screen built on the base settings page, with the rate-us and subscription items hidden.
 */
package com.dorvilio.ai.ui.mine.setting

import android.os.Bundle
import android.view.View

/**
 * 设置页面
 */
class SettingActivity : BaseSettingActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        // Base setup runs before the two items are hidden.
        super.initView(savedInstanceState)
        mBinding.itemRateUs.visibility = View.GONE
        mBinding.itemManageSubscription.visibility = View.GONE
    }


}
