/*
 * Shared string constants for page types, Play Billing event stages and the create-order error
 * marker. The credits fragment compares ErrorData.message with CREATE_ORDER_SUBSCRIPTION_ERROR to
 * detect a failed order. UserPlanPageType has SOURCE retention, so it leaves no trace at runtime.
 */
package com.dorvilio.ai.ui.pay

/**
 * 支付计划相关常量
 * 用于统一管理支付流程中使用的各种枚举值
 */
object PayPlanConstants {
    // 用户计划页面类型
    const val USER_PLAN_PAGE_TYPE_LIST: String = "list"
    const val USER_PLAN_PAGE_TYPE_HOME: String = "home"
    const val USER_PLAN_PAGE_TYPE_HOME_BR: String = "home_br"
    const val USER_PLAN_PAGE_TYPE_DISCOUNT: String = "discount"
    
    // 页面类型
    const val PAGE_TYPE_FIRST_WEEK: String = "firstweek"
    
    // Play Billing 事件阶段
    const val PLAY_BILLING_CLIENT_READY: String = "play_billing_client_ready"
    /**
     * The event stage values are stored as plain strings, so a stage name only matches when it is
     * spelled exactly as written here.
     */
    const val PLAY_ORDER_GOOGLE_PERFORMANCE: String = "play_order_google_performance"
    const val PLAY_ORDER_GOOGLE_PERFORMANCE_REMEDY: String = "play_order_google_performance_remedy"
    const val PLAY_TRANSACTION_ACKNOWLEDGE_PURCHASE: String = "acknowledge_purchase"
    const val PLAY_TRANSACTION_USER_CANCELED: String = "play_transaction_user_canceled"
    const val PLAY_TRANSACTION_RESULT_OTHER: String = "play_transaction_result_other"
    const val PLAY_TRANSACTION_SUCCESS_PERFORMANCE: String = "play_transaction_success_performance"
    
    // 创建订单结果类型
    const val CREATE_ORDER_SUBSCRIPTION_ERROR: String = "create_order_subscription_error"
    
    // 用户计划页面类型枚举定义
    @Retention(AnnotationRetention.SOURCE)
    annotation class UserPlanPageType
}
