/*
 * Gson maps the JSON key setting_vip_tab to the settingVipTab flag.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class FunctionSwitchVo(
    @SerializedName("setting_vip_tab")
    val settingVipTab: Boolean
)
