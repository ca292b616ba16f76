/*
 * Holds options for a permission request: whether to show a rationale dialog, plus an optional
 * title and message for it, both null unless set.
 */
package com.dorvilio.ai.util.permission

/**
 * 权限请求配置
 */
data class PermissionConfig(
    /** 是否显示说明对话框 */
    val showRationaleDialog: Boolean = true,
    /** 自定义说明对话框标题 */
    val rationaleTitle: String? = null,
    /** 自定义说明对话框内容 */
    val rationaleMessage: String? = null
) {
    /**
     * default() and rationaleOnly() build equal configs because showRationaleDialog already
     * defaults to true, so only silent() turns the dialog off.
     */
    companion object {
        /** 默认配置 */
        fun default(): PermissionConfig = PermissionConfig()

        /** 仅显示说明 */
        fun rationaleOnly(): PermissionConfig = PermissionConfig(showRationaleDialog = true)

        /** 静默模式，不显示对话框 */
        fun silent(): PermissionConfig = PermissionConfig(showRationaleDialog = false)
    }
}
