/*
 * Persists the pending one-time product and the subscription info as Gson JSON strings in
 * SPManager.getViva(), each under its own fixed key, with matching get, put and clear functions.
 * Every accessor catches exceptions. The getters therefore return null when the key is missing,
 * empty or holds unparsable JSON, and a failed put or clear is only printed. The object also holds
 * the payment status codes 0 to 5.
 */
package com.dorvilio.ai.ui.pay

import com.dorvilio.ai.network.bean.OrderRefuelPackData
import com.dorvilio.ai.network.bean.SubscribeData
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.gson

object PayPlanConfig {

    /**
     * These are plain ints; their order follows the payment flow from creating the order to
     * notifying the UI of billing success.
     */
    const val STATUS_TYPE_CREATE_ORDER: Int = 0//创建订单
    const val STATUS_TYPE_LAUNCH_BILLING_FLOW: Int = 1//发起支付
    const val STATUS_TYPE_PERFORMANCE: Int = 2 //支付已经履行
    const val STATUS_TYPE_PERFORMANCE_SUCCESS: Int = 3 //上报等待订单完成
    const val STATUS_TYPE_UN_PERFORMANCE: Int = 4 //支付未履行
    const val STATUS_TYPE_BILLING_SUCCESS: Int = 5 //支付成功，通知界面支付成功

    /**
     * 获取一次性产品
     */
    fun getOneTimeProduct(): OrderRefuelPackData? {
        // Because the default is an empty string, a missing key and a stored empty string both
        // skip parsing and return null.
        try {
            var str: String? =
                SPManager.getViva().getString("one_time_product", "")
            if (null != str && str.isNotEmpty()) {
                return gson.fromJson(str, OrderRefuelPackData::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取订阅信息
     */
    fun getSubscribeInfo(): SubscribeData? {
        try {
            var str: String? =
                SPManager.getViva().getString("subscribe_info", "")
            if (null != str && str.isNotEmpty()) {
                return gson.fromJson(str, SubscribeData::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 保存一次性产品
     */
    fun putOneTimeProduct(orderRefuelPackData: OrderRefuelPackData) {
        try {
            // Each key holds a single slot, so saving replaces any earlier product.
            SPManager.getViva().putString("one_time_product", gson.toJson(orderRefuelPackData))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存订阅信息
     */
    fun putSubscribeInfo(subscribeData: SubscribeData) {
        try {
            SPManager.getViva().putString("subscribe_info", gson.toJson(subscribeData))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除一次性产品
     */
    fun clearOneTimeProduct() {
        try {
            // After removal, getOneTimeProduct returns null.
            SPManager.getViva().remove("one_time_product")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除订阅信息
     */
    fun clearSubscribeInfo() {
        try {
            // After removal, getSubscribeInfo returns null.
            SPManager.getViva().remove("subscribe_info")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
