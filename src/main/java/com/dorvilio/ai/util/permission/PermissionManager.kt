/*
 * Wraps runtime permission requests for the camera and media storage behind one callback
 * interface. Each public request method funnels into requestPermission. That method returns early
 * when the group is already granted or, for storage types on API 34+, when only user-selected
 * media access exists. Otherwise it optionally shows a rationale dialog and then hands the group
 * name to PermissionUtils. Results arrive through handlePermissionDenied or the onGranted
 * re-check, and the partial-access path queries MediaStore on a background thread before calling
 * back on the UI thread. Whether a type was ever requested is stored as a boolean flag in
 * SPManager.permission, which the permanently-denied check reads first.
 */
package com.dorvilio.ai.util.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.veltatix.base.utils.PermissionConstants
import com.veltatix.base.utils.PermissionUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.showAccessPermissionsDialog
import kotlin.concurrent.thread
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 权限管理器
 * 按需申请权限，每种权限独立申请和处理
 * 
 * 功能增强：
 * 1. 自定义权限说明对话框
 * 2. 权限被永久拒绝时的处理
 * 3. 回调接口，让外部处理权限结果
 */
object PermissionManager {
    /**
     * 权限类型枚举（按需使用）
     */
    enum class PermissionType {
        /**
         * Each constant maps to a group name string spelled the same way in requestPermission and
         * isPermissionPermanentlyDenied, and its name also forms the persisted key
         * requested_<NAME>.
         */
        CAMERA,           // 相机权限
        STORAGE,          // 存储权限
        STORAGE_IMAGE,    // 图片存储权限
        STORAGE_VIDEO     // 视频存储权限
    }

    private const val TAG = "PermissionManager"

    /**
     * 请求相机权限
     * 只申请相机权限，不影响存储权限
     *
     * @param activity 当前 Activity
     * @param callback 权限回调，建议使用 [PermissionCallback] 接口实现
     * @param config 权限申请配置（权限说明、是否显示弹框等）
     */
    @JvmStatic
    @JvmOverloads
    fun requestCamera(activity: AppCompatActivity, callback: PermissionCallback, config: PermissionConfig = PermissionConfig.default()) {
        // Camera requests never take the partial-media path, so this callback gets onGranted,
        // onDeniedForever or onDeniedTemporary from this object, but never onPartialGranted.
        requestPermission(activity, PermissionType.CAMERA, callback, config)
    }

    /**
     * 请求存储权限
     * 只申请存储读写权限
     *
     * @param activity 当前 Activity
     * @param callback 权限回调，建议使用 [PermissionCallback] 接口实现
     * @param config 权限申请配置（权限说明、是否显示弹框等）
     */
    @JvmStatic
    @JvmOverloads
    fun requestStorage(activity: AppCompatActivity, callback: PermissionCallback, config: PermissionConfig = PermissionConfig.default()) {
        // Among the request methods, only this one and requestCamera set the requested flag in
        // doRequestPermission, and isPermissionPermanentlyDenied needs that flag before it can
        // return true.
        requestPermission(activity, PermissionType.STORAGE, callback, config)
    }

    /**
     * 请求图片存储权限
     * 用于访问相册图片
     *
     * @param activity 当前 Activity
     * @param callback 权限回调，建议使用 [PermissionCallback] 接口实现
     * @param config 权限申请配置（权限说明、是否显示弹框等）
     */
    @JvmStatic
    @JvmOverloads
    fun requestStorageImage(activity: AppCompatActivity, callback: PermissionCallback, config: PermissionConfig = PermissionConfig.default()) {
        requestPermission(activity, PermissionType.STORAGE_IMAGE, callback, config)
    }

    /**
     * 请求视频存储权限
     * 用于访问相册视频
     *
     * @param activity 当前 Activity
     * @param callback 权限回调，建议使用 [PermissionCallback] 接口实现
     * @param config 权限申请配置（权限说明、是否显示弹框等）
     */
    @JvmStatic
    @JvmOverloads
    fun requestStorageVideo(activity: AppCompatActivity, callback: PermissionCallback, config: PermissionConfig = PermissionConfig.default()) {
        // Video requests can still end in handlePartialStorageAccess, whose URI list holds both
        // images and videos.
        requestPermission(activity, PermissionType.STORAGE_VIDEO, callback, config)
    }

    /**
     * 检查相机权限是否已授予
     */
    @JvmStatic
    fun isCameraGranted(): Boolean {
        // Uses the same group literal that requestPermission derives for PermissionType.CAMERA.
        return PermissionUtils.isGroupGranted("CAMERA")
    }

    /**
     * 检查存储权限是否已授予
     */
    @JvmStatic
    fun isStorageGranted(): Boolean {
        // Reads the STORAGE_IMAGE group, and hasStorageAccess and requestStorageWithCallback build
        // on this result.
        return PermissionUtils.isGroupGranted("STORAGE_IMAGE")
    }

    /**
     * 检查是否有部分存储权限（Android 14+）
     * @param context 上下文
     * @return true 如果有部分授权
     */
    @JvmStatic
    fun hasPartialStorageAccess(context: Context): Boolean {
        // READ_MEDIA_VISUAL_USER_SELECTED exists only from API 34, so older versions always report
        // no partial access here.
        return if (Build.VERSION.SDK_INT >= 34) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            false
        }
    }

    /**
     * 检查是否有存储访问权限（完全授权或部分授权）
     */
    @JvmStatic
    fun hasStorageAccess(context: Context): Boolean {
        // True when either the full group or only user-selected media is granted, so a caller that
        // relies on this may see a MediaStore view limited to the chosen items.
        return isStorageGranted() || hasPartialStorageAccess(context)
    }

    /**
     * 检查权限是否被永久拒绝
     */
    @JvmStatic
    fun isPermissionPermanentlyDenied(activity: AppCompatActivity, permissionType: PermissionType): Boolean {
        // Before the first request, shouldShowRequestPermissionRationale also returns false, so a
        // missing permission with no rationale would look like a permanent denial; the persisted
        // flag rules that case out.
        if (!hasRequestedPermission(activity, permissionType)) {
            return false  // 还没请求过，不是拒绝状态
        }

        // This mapping repeats the one in requestPermission, and the two must stay in sync.
        val permissionGroup = when (permissionType) {
            PermissionType.CAMERA -> "CAMERA"
            PermissionType.STORAGE -> "STORAGE"
            PermissionType.STORAGE_IMAGE -> "STORAGE_IMAGE"
            PermissionType.STORAGE_VIDEO -> "STORAGE_VIDEO"
        }

        // Returns true as soon as any one permission is both missing and without rationale. For
        // example, in a group of two where one is granted and the other was denied with rationale
        // hidden, the result is still a permanent denial.
        val permissions = PermissionConstants.getPermissions(permissionGroup)
        // 检查是否有任何权限被永久拒绝
        permissions.forEach { permission ->
            val isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
            if (!isGranted) {
                // 如果没有权限，检查是否可以显示权限说明（可以显示说明表示可以再次请求，不是永久拒绝）
                val canShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                if (!canShowRationale) {
                    // 既没有权限，也不能显示说明，说明被永久拒绝
                    return true
                }
            }
        }
        // Reached when every permission is granted or each missing one can still show a rationale.
        return false
    }

    /**
     * 检查权限是否已经被请求过
     */
    @JvmStatic
    fun hasRequestedPermission(context: Context, permissionType: PermissionType): Boolean {
        // Keys differ per type, for example requested_CAMERA, so marking STORAGE does not mark
        // STORAGE_IMAGE.
        val key = "requested_${permissionType.name}"
        return SPManager.permission.getBoolean(key, false)
    }

    /**
     * 标记权限已被请求过
     */
    @JvmStatic
    fun markRequestedPermission(context: Context, permissionType: PermissionType) {
        val key = "requested_${permissionType.name}"
        // The flag is only ever set to true, and nothing in this object clears it.
        SPManager.permission.putBoolean(key, true)
    }

    /**
     * 请求特定权限
     */
    private fun requestPermission(
        activity: AppCompatActivity,
        permissionType: PermissionType,
        callback: PermissionCallback,
        config: PermissionConfig
    ) {
        // The order of checks matters. A full grant wins over partial access, and partial access
        // skips both the dialog and the system prompt.
        val permissionGroup = when (permissionType) {
            PermissionType.CAMERA -> "CAMERA"
            PermissionType.STORAGE -> "STORAGE"
            PermissionType.STORAGE_IMAGE -> "STORAGE_IMAGE"
            PermissionType.STORAGE_VIDEO -> "STORAGE_VIDEO"
        }

        // 检查是否已授予
        if (PermissionUtils.isGroupGranted(permissionGroup)) {
            callback.onGranted()
            return
        }

        // 如果是存储权限且有部分授权（除了相机权限），直接回调部分授权
        if (permissionType != PermissionType.CAMERA && hasPartialStorageAccess(activity)) {
            handlePartialStorageAccess(activity, callback)
            return
        }

        // 显示权限说明弹框（如果配置了）
        val requestPermission = {
            doRequestPermission(activity, permissionType, arrayOf(permissionGroup), callback, config)
        }

        if (config.showRationaleDialog) {
            showRationaleDialog(activity, permissionType, config, requestPermission) {
                // Cancelling the dialog reports a temporary denial listing every permission in the
                // group, even though no system prompt was shown.
                callback.onDeniedTemporary(PermissionConstants.getPermissions(permissionGroup).toList())
            }
        } else {
            requestPermission.invoke()
        }
    }

    /**
     * 执行权限请求
     * @param permissions 权限组名称
     */
    @SuppressLint("WrongConstant")
    private fun doRequestPermission(
        activity: AppCompatActivity,
        permissionType: PermissionType,
        permissions: Array<String>,
        callback: PermissionCallback,
        config: PermissionConfig
    ) {
        // 标记已经请求过权限
        if (permissionType == PermissionType.STORAGE || permissionType == PermissionType.CAMERA) {
            // The flag is set before the system prompt appears, so it stays set whatever the
            // outcome of the request.
            markRequestedPermission(activity, permissionType)
        }
        // permissions holds the one group name passed from requestPermission, and the spread
        // passes it as varargs.
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.FullCallback {
                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                    handlePermissionDenied(activity, permissionType, permissionsDeniedForever, permissionsDenied, callback, config)
                }

                override fun onGranted(permissionsGranted: MutableList<String>) {
                    // 部分授权特殊处理：检查权限组是否完全授予
                    if (PermissionUtils.isGroupGranted(*permissions)) {
                        callback.onGranted()
                    } else {
                        // Index 0 is the only element, the group name.
                        val onlyPartial = PermissionConstants.getPermissions(permissions[0]).toList()
                        callback.onDeniedTemporary(onlyPartial)
                    }
                }
            })
            .request()
    }

    /**
     * 处理权限被拒绝的情况
     * 存储类型在 Android 14+ 优先检查部分授权
     */
    private fun handlePermissionDenied(
        activity: AppCompatActivity,
        permissionType: PermissionType,
        permissionsDeniedForever: List<String>,
        permissionsDenied: List<String>,
        callback: PermissionCallback,
        config: PermissionConfig
    ) {
        // Every type except CAMERA counts as storage.
        val isStorageType = permissionType != PermissionType.CAMERA
        // 优先检查部分授权（非相机类型）
        if (isStorageType && Build.VERSION.SDK_INT >= 33) {
            if (Build.VERSION.SDK_INT >= 34) {
                // If the user picked specific photos, the full permission stays denied while the
                // user-selected one is granted, and that case goes to the partial path instead of
                // a denial callback.
                val hasPartial = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
                if (hasPartial == PackageManager.PERMISSION_GRANTED) {
                    handlePartialStorageAccess(activity, callback)
                    return
                }
            }
        }

        // A non-empty permanent list wins even when others were only temporarily denied. For
        // example, forever=[A] and denied=[B] results in onDeniedForever([A]).
        if (permissionsDeniedForever.isNotEmpty()) {
            callback.onDeniedForever(permissionsDeniedForever)
        } else {
            callback.onDeniedTemporary(permissionsDenied)
        }
    }

    /**
     * 处理 Android 14+ 的部分存储访问
     * @param activity 当前 Activity
     * @param callback 权限回调
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun handlePartialStorageAccess(
        activity: AppCompatActivity,
        callback: PermissionCallback
    ) {
        // 在后台线程查询可访问的图片和视频
        thread {
            // The queries run on a new thread because MediaStore access can block, and every
            // outcome is posted back with runOnUiThread. The cursor is declared outside the try so
            // that finally can reach it.
            var cursor: Cursor? = null
            try {
                val imageUris = mutableListOf<Uri>()

                // 查询图片
                cursor = activity.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_ADDED} DESC"
                )
                // With only user-selected access, the query returns just the rows the user chose,
                // newest first by DATE_ADDED.
                cursor?.use {
                    val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    while (it.moveToNext()) {
                        val id = it.getLong(idColumn)
                        // Builds a content URI from each row id. For example, id 42 appends /42 to
                        // the images external content URI.
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                        imageUris.add(uri)
                    }
                }

                // 查询视频
                cursor = activity.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Video.Media._ID),
                    null,
                    null,
                    "${MediaStore.Video.Media.DATE_ADDED} DESC"
                )
                cursor?.use {
                    val idColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    while (it.moveToNext()) {
                        val id = it.getLong(idColumn)

                        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                        // Video URIs go into the same list, so callers receive images first and
                        // then videos, mixed together.
                        imageUris.add(uri)
                    }
                }

                activity.runOnUiThread {
                    // An empty result, such as when no item is accessible, is reported as a
                    // temporary denial of READ_MEDIA_IMAGES rather than as a partial grant.
                    if (imageUris.isEmpty()) {
                        callback.onDeniedTemporary(listOf(Manifest.permission.READ_MEDIA_IMAGES))
                    } else {
                        callback.onPartialGranted(imageUris)
                    }
                }
            } catch (e: Exception) {
                // Any query failure, such as getColumnIndexOrThrow throwing, also ends as a
                // temporary denial on the UI thread, so the callback still receives a result.
                e.printStackTrace()
                activity.runOnUiThread {
                    callback.onDeniedTemporary(listOf(Manifest.permission.READ_MEDIA_IMAGES))
                }
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * 显示权限说明弹框
     */
    private fun showRationaleDialog(
        activity: AppCompatActivity,
        permissionType: PermissionType,
        config: PermissionConfig,
        onContinue: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Config values override the defaults independently, so a custom title can pair with the
        // default message.
        val title = config.rationaleTitle ?: getDefaultRationaleTitle(activity, permissionType)
        val tipText = config.rationaleMessage?: getDefaultRationaleMessage(activity, permissionType)

        // Only the two action strings below are handled. Any other action neither continues nor
        // cancels, and the callback then receives nothing.
        activity.showAccessPermissionsDialog(agreeButtonText = activity.getString(R.string.evnevik_photo_info_collect_auth_agree),
            rejectButtonText = activity.getString(R.string.evnevik_photo_info_collect_auth_reject), title = title, description = tipText,
            event = { action ->
                when (action) {
                    "access_permissions_continue" -> {
                        onContinue()
                    }
                    "access_permissions_reject" -> {
                        onCancel()
                    }
                }
            })
    }

    /**
     * 获取默认的权限说明标题
     */
    private fun getDefaultRationaleTitle(context: Context, permissionType: PermissionType): String {
        // All three storage types share one title, so the dialog text does not distinguish images
        // from video.
        return when (permissionType) {
            PermissionType.CAMERA -> context.getString(R.string.permission_camera_title)
            PermissionType.STORAGE, PermissionType.STORAGE_IMAGE, PermissionType.STORAGE_VIDEO -> {
                context.getString(R.string.permission_storage_title)
            }
        }
    }

    /**
     * 获取默认的权限说明消息
     */
    private fun getDefaultRationaleMessage(context: Context, permissionType: PermissionType): String {
       return when (permissionType) {
            PermissionType.CAMERA -> context.getString(R.string.permission_camera_rationale)
            PermissionType.STORAGE, PermissionType.STORAGE_IMAGE, PermissionType.STORAGE_VIDEO -> {
                context.getString(R.string.permission_storage_rationale)
            }
        }
    }

    /**
     * 标记存储权限已被请求过
     */
    @JvmStatic
    fun markRequestedStoragePermission(context: Context) {
        // Sets the same requested_STORAGE flag that doRequestPermission sets for a storage
        // request.
        markRequestedPermission(context, PermissionType.STORAGE)
    }

    /**
     * 检查存储权限是否被永久拒绝
     */
    @JvmStatic
    fun isStoragePermanentlyDenied(activity: AppCompatActivity): Boolean {
        return isPermissionPermanentlyDenied(activity, PermissionType.STORAGE)
    }

    /**
     * 检查是否已经请求过存储权限
     */
    @JvmStatic
    fun hasRequestedStoragePermission(context: Context): Boolean {
        return hasRequestedPermission(context, PermissionType.STORAGE)
    }

    /**
     * 请求存储权限（便于调用的简化版本）
     * @param activity 当前 Activity
     * @param onGranted 权限已授予或用户选择使用已授权部分（Android 14+）
     * @param onPermanentlyDenied 权限被永久拒绝
     * @param onDenied 权限被临时拒绝
     * @param config 权限申请配置
     */
    @JvmStatic
    @JvmOverloads
    fun requestStorageWithCallback(
        activity: AppCompatActivity,
        onGranted: () -> Unit,
        onPermanentlyDenied: ((AppCompatActivity) -> Unit)? = null,
        onDenied: (() -> Unit)? = null,
        config: PermissionConfig = PermissionConfig(false)
    ) {
        // 检查是否已经有权限（完全授权或部分授权）
        if (isStorageGranted() || hasPartialStorageAccess(activity)) {
            // Any storage access, full or partial, counts as success without prompting.
            onGranted()
            return
        }

        // 检查是否已经被永久拒绝
        if (isStoragePermanentlyDenied(activity)) {
            // This branch is reachable only when requested_STORAGE was set earlier, so a
            // first-time caller always goes on to the system request.
            onPermanentlyDenied?.invoke(activity)
            return
        }

        // 请求权限
        requestStorage(activity, object : PermissionCallback {
            override fun onGranted() {
                onGranted.invoke()
            }

            // Both denial kinds end in onDenied, so onPermanentlyDenied is only ever called from
            // the pre-check above.
            override fun onDeniedForever(permissionsDeniedForever: List<String>) {
                onDenied?.invoke()
            }

            override fun onDeniedTemporary(permissionsDenied: List<String>) {
                onDenied?.invoke()
            }

            // A partial grant also counts as success, and the URI list is not passed on.
            override fun onPartialGranted(accessibleUris: List<Uri>) {
                // 用户选择部分授权，视为成功
                onGranted.invoke()
            }
        }, config)
    }

    /**
     * 打开应用设置页面
     */
    @JvmStatic
    fun openAppSettings(context: Context) {
        try {
            // Targets this app's details screen through a package: URI built from the context's
            // package name.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${context.packageName}")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果设置页面打开失败，尝试打开通用设置
            try {
                // Falls back to the general settings screen when the details screen cannot be
                // started, and a second failure is only logged.
                val intent = Intent(Settings.ACTION_SETTINGS)
                context.startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
