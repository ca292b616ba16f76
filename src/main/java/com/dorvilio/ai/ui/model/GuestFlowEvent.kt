package com.dorvilio.ai.ui.model

import com.dorvilio.ai.network.bean.LoginData

/**
 * 访客流程事件
 */
sealed interface  GuestFlowEvent {
    /** 检查绑定状态的结果 */
    data class GuestCheckBindResult(val data: LoginData?) : GuestFlowEvent
    /** 开始游客登录流程 */
    data object GuestLoginStarted : GuestFlowEvent
    /** 游客登录重试中 */
    data class GuestLoginRetrying(val attempt: Int) : GuestFlowEvent
    /** 游客登录成功 */
    data class GuestLoginSucceeded(val data: LoginData) : GuestFlowEvent
    /** 访客转化结果 */
    data class GuestTransformResult(val data: LoginData?) : GuestFlowEvent
    /** 游客登录失败 */
    data class GuestLoginFailed(val lastAttempt: Int) : GuestFlowEvent
}
