/*
 * The Nothing? return type allows only null, whatever the caller expects.
 */
package com.dorvilio.ai.ui

/**
 * 首页不提供“赠送积分弹窗”配置。
 */
internal object BaseMainActivityProvideCreditGiftConfig : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
