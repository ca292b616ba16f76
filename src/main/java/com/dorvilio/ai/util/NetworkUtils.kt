/*
 * Reports connectivity through the application's ConnectivityManager. isAvailable treats the
 * active network as usable only when it has Wi-Fi or cellular transport, while isNetworkFast
 * counts only Wi-Fi as fast.
 */
package com.dorvilio.ai.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dorvilio.ai.VeltaTixApplication

object NetworkUtils {

    /**
     * 判断网络状态是否可用
     * @return false为不可用
     */
    fun isAvailable(): Boolean {
        // 得到连接管理器对象
        val connectivityManager =
            VeltaTixApplication.instance?.let { getConnectivityManager(it) }
        // The result is false when there is no application instance, no connectivity service, or
        // no active network.
        val activeNetwork = connectivityManager?.activeNetwork ?: return false
        val capabilities = VeltaTixApplication.instance?.let { getConnectivityManager(it)?.getNetworkCapabilities(activeNetwork) }
        if (capabilities == null) {
            return false
        }
        // Any transport other than Wi-Fi or cellular yields false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                true
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                true
            }

            else -> {
                false
            }
        }
    }

    private fun getConnectivityManager(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun isNetworkFast(): Boolean {
        val context: Context? = VeltaTixApplication.instance
        // The cast is not null-safe, so this expects the application instance to be set.
        val cm: ConnectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network? = cm.activeNetwork
        val actNetwork = cm.getNetworkCapabilities(network)
        // Cellular transport and missing capabilities both give false; only Wi-Fi returns true.
        return if (actNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            true
        } else if (actNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
            false
        } else {
            false
        }
    }
}
