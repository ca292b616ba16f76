package com.veltatix.base.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.veltatix.base.manager.AppManager
import java.util.concurrent.atomic.AtomicInteger

/**
 * Checks and requests runtime permissions by group name (see PermissionConstants). A request runs
 * on the current activity and reports to its callback: all granted, or the ones denied for ever
 * (the system will not ask again) and the ones denied.
 */
class PermissionUtils private constructor(private val permissions: List<String>) {

    interface FullCallback {
        fun onGranted(permissionsGranted: MutableList<String>)
        fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>)
    }

    private var callback: FullCallback? = null

    fun callback(callback: FullCallback): PermissionUtils = apply { this.callback = callback }

    fun request() {
        val activity = AppManager.getInstance().currentActivity() as? ComponentActivity
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isEmpty() || activity == null) {
            report(activity)
            return
        }
        val key = "permission_request_" + requests.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) {
            launcher?.unregister()
            report(activity)
        }
        launcher.launch(missing.toTypedArray())
    }

    private fun report(activity: Activity?) {
        val granted = permissions.filter { isGranted(it) }.toMutableList()
        val denied = permissions.filterNot { isGranted(it) }.toMutableList()
        if (denied.isEmpty()) {
            callback?.onGranted(granted)
        } else {
            val forever = denied.filter {
                activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }.toMutableList()
            callback?.onDenied(forever, denied)
        }
    }

    companion object {
        private val requests = AtomicInteger()

        /** Permission groups (or permission names) to request. */
        @JvmStatic
        fun permission(vararg groups: String): PermissionUtils =
            PermissionUtils(groups.flatMap { PermissionConstants.getPermissions(it).toList() }.distinct())

        /** Whether every permission of the groups is granted. */
        @JvmStatic
        fun isGroupGranted(vararg groups: String): Boolean =
            groups.all { group -> PermissionConstants.getPermissions(group).all { isGranted(it) } }

        private fun isGranted(permission: String): Boolean =
            ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED
    }
}
