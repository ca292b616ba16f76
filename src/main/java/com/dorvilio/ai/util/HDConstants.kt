package com.dorvilio.ai.util

/**
 * The consent values are sent as these exact strings.
 */
object HDConstants {

    /**oss ki AppId验证秘钥*/
    const val OSS_KEY = "YOUR_OSS_KEY"

    /**oss ki IV AppId验证向量*/
    const val OSS_IV = "YOUR_OSS_IV"

    // 同意使用协议传"agree",不同意传"disagree"
    /** 同意隐私协议 */
    const val PUBLIC_TERMS_AGREE = "agree"

    /** 不同意隐私协议 */
    const val PUBLIC_TERMS_DISAGREE = "disagree"
}
