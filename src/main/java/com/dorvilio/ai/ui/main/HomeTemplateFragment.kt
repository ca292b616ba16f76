/*
 * Home template screen that requires third-party login before generating content or opening a
 * template. If the user is not logged in, both overrides ask the host to goLogin and stop there.
 * Otherwise they defer to BaseHomeTemplateFragment.
 */
package com.dorvilio.ai.ui.main

import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.network.bean.AiAssetsVo
import com.dorvilio.ai.util.AppConfig

class HomeTemplateFragment : BaseHomeTemplateFragment() {
    public var ignoreTriggerInterstitialAd = false

    override fun launchGenerationActivity(isImage: Boolean) {
        if (!AppConfig.isThirdLogin) {
            (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
            // If the host is not a BaseResultActivity, the as? cast yields null, so no login opens
            // but the base call is still skipped.
            return
        }
        super.launchGenerationActivity(isImage)
    }

    override fun onTemplateItemClick(
        tagId: Int,
        dataList: List<AiAssetsVo>,
        data: AiAssetsVo,
        position: Int
    ) {
        if (!AppConfig.isThirdLogin) {
            (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
            return
        }
        super.onTemplateItemClick(tagId, dataList, data, position)
    }
}
