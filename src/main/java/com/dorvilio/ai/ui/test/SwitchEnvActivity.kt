/*
 * Supplies the base screen's three environments in the required dev, pre-release, production
 * order; the production URL equals the fallback default URL.
 */
package com.dorvilio.ai.ui.test

/**
 * 环境切换Activity
 */
class SwitchEnvActivity : BaseSwitchEnvActivity() {
    override fun getEnvironments(): List<EnvInfo> {
        return listOf(
            EnvInfo("https://dev.app.example/", "开发环境 (devAcme)"),
            EnvInfo("https://pre.app.example/", "预发布环境 (preAcme)"),
            EnvInfo("https://app.example/", "生产环境 (productAcme)")
        )
    }
}
