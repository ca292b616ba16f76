package com.dorvilio.ai.util.permission

import android.net.Uri

/**
 * 权限回调接口
 */
interface PermissionCallback {
    /** 权限全部授予 */
    fun onGranted()

    /**
     * 权限拒绝
     * @param permissions 被拒绝的权限列表
     */
    fun onDeniedTemporary(permissions: List<String>)

    /**
     * 权限拒绝并不再询问
     * @param permissions 被永久拒绝的权限列表
     */
    fun onDeniedForever(permissions: List<String>)

    /**
     * 部分权限授予
     * @param accessibleUris 可访问的 URI 列表
     */
    fun onPartialGranted(accessibleUris: List<Uri>) {}
}
