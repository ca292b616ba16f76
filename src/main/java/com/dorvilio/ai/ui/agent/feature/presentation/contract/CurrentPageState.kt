/*
 * Names the four display states the chat page can be in.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.contract

enum class CurrentPageState {
    LOADING,             // 初始化加载示状态显示ProgressBar
    EMPTY,               // 空状态显示空视图
    NORMAL,              // 正常状态显示列表数据
    ERROR                // 错误数据
}
