/*
 * Starts Alipay and WeChat payments for an activity and reports each outcome through the
 * onPaymentResult callback as a success flag plus a user-facing message. processPayment picks a
 * path by pay type. The Alipay path runs the SDK's blocking payV2 on a worker thread and hands the
 * result map back to a main-looper Handler. The WeChat path builds a PayReq from a nested JSON
 * order and waits for a broadcast that carries the outcome. The WeChat API object and the
 * broadcast receiver are set up during construction, so destroy must be called when the activity
 * goes away to unregister the receiver and drop pending toasts.
 */
package com.dorvilio.ai.ui.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.veltatix.base.utils.VivaLog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.util.toast
import java.net.URLDecoder
import org.json.JSONObject

/**
 * 支付管理器
 * 负责处理支付宝和微信支付的发起和结果处理
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
class PaymentManager(
    private val activity: Activity,
    private val onPaymentResult: (success: Boolean, message: String) -> Unit
) {

    /**
     * SDK_PAY_FLAG tags the Message that the Alipay worker thread posts to paymentHandler. The pay
     * type strings must match exactly what callers pass to processPayment.
     */
    companion object {
        // 支付宝支付成功状态码
        const val PAY_SUCCESS_CODE = "9000"

        // 微信AppId
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

        // SDK支付标志
        private const val SDK_PAY_FLAG = 1

        // 支付类型
        const val PAY_TYPE_ALIPAY = "AliApp"
        const val PAY_TYPE_WECHAT = "WechatPay"
    }

    /**
     * Created and registered eagerly so that isWXAppInstalled and sendReq in handleWechatPayment
     * use an API object already bound to the same app id placed in each PayReq. The third argument
     * turns on the SDK's signature checking.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true).apply {
        VivaLog.getLogLevel()
        registerApp(WECHAT_APP_ID)
        VivaLog.getLogLevel()
    }

    // 等待SDK注册完成
    init {
        // 等待一小段时间确保SDK注册完成
        try {
            // Blocks the constructing thread for 50 ms right after registration. If the sleep is
            // interrupted, the exception is caught and construction carries on.
            Thread.sleep(50) // 等待50ms
            VivaLog.getLogLevel()
        } catch (e: InterruptedException) {
            VivaLog.getLogLevel()
            e.message
        }
    }

    // 创建Handler用于延迟显示Toast
    private val toastHandler = Handler(Looper.getMainLooper())

    // 广播接收器：接收微信支付结果
    private val wechatPayReceiver = object : BroadcastReceiver() {
        // Runs on the main thread for broadcasts that match the action registered below. isSuccess
        // takes precedence over isCancelled. A missing intent or extra reads as false, -1 or the
        // unknown-error text, so an empty broadcast lands in the failure branch with code -1.
        override fun onReceive(context: Context?, intent: Intent?) {
            val logLevel = VivaLog.getLogLevel()
            
            val isSuccess = intent?.getBooleanExtra("isSuccess", false) ?: false
            val isCancelled = intent?.getBooleanExtra("isCancelled", false) ?: false
            val resultCode = intent?.getIntExtra("resultCode", -1) ?: -1
            val resultMsg = intent?.getStringExtra("resultMsg") ?: "未知错误"
            
            if (VivaLog.getLogLevel() <= Log.INFO) {
                """
                [PAYMENT_MANAGER] 广播内容解析:
                - isSuccess: $isSuccess
                - isCancelled: $isCancelled
                - resultCode: $resultCode
                - resultMsg: $resultMsg
                """.trimIndent()
            }
            
            when {
                isSuccess -> {
                    VivaLog.getLogLevel()
                    // The callback fires at once, while the toast is posted 1000 ms later on the
                    // main looper. destroy removes any toast that is still pending.
                    toastHandler.postDelayed({
                        toast("支付成功")
                    }, 1000)
                    onPaymentResult(true, "支付成功")
                }
                // A cancelled payment only schedules the toast; onPaymentResult is not called on
                // this branch.
                isCancelled -> {
                    VivaLog.getLogLevel()
                    toastHandler.postDelayed({
                        toast("取消支付")
                    }, 1000)
                }
                else -> {
                    // Example: resultCode -2 gives the network-error text regardless of resultMsg.
                    // resultCode 5 with an empty resultMsg falls back to the generic failure text,
                    // and with a non-empty one shows that message as it is.
                    if (VivaLog.getLogLevel() <= Log.ERROR) {
                        Log.e("VivaLog", "[PAYMENT_MANAGER] 微信支付失败，调用失败回调")
                    }
                    // 根据错误码显示友好的错误信息
                    val errorMessage = when (resultCode) {
                        -1 -> "支付失败"  // 通用支付失败
                        -2 -> "网络错误"
                        else -> resultMsg.ifEmpty { "支付失败" }
                    }
                    
                    // 延迟1秒显示用户友好的错误提示
                    toastHandler.postDelayed({
                        toast(errorMessage)
                    }, 1000)
                    
                    // 将友好的错误信息传递给回调
                    onPaymentResult(false, errorMessage)
                }
            }
        }
    }

    // 注册微信支付结果广播接收器
    init {
        VivaLog.getLogLevel()
        try {
            // Only broadcasts with exactly this action reach wechatPayReceiver, so the sender of
            // the WeChat result must use this action and the extras read in onReceive. Declaration
            // order matters: the receiver object is created before this init block runs.
            val filter = IntentFilter("com.evnevik.ai.WECHAT_PAY_RESULT")
            // From API 33 a runtime receiver must declare whether it is exported, and
            // RECEIVER_NOT_EXPORTED stops other apps from delivering to it. Older versions use the
            // two-argument form. A registration failure is only logged, and in that case no WeChat
            // result reaches the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(wechatPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity.registerReceiver(wechatPayReceiver, filter)
            }
            VivaLog.getLogLevel()
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.INFO) {
                e.message
            }
            e.printStackTrace()
        }
    }

    // 支付宝支付结果Handler
    private val paymentHandler = object : android.os.Handler(Looper.getMainLooper()) {
        // Runs on the main looper; messages with any other what value are ignored.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // payV2 returns a map of string keys to string values, which PayResult wraps.
                    val payResult = msg.obj as Map<String, String>
                    handleAlipayResult(payResult)
                }
            }
        }
    }

    /**
     * 清理资源
     */
    fun destroy() {
        try {
            // 清理Handler消息, 防止内存泄露
            toastHandler.removeCallbacksAndMessages(null)
            
            VivaLog.getLogLevel()
            // Throws if the receiver was never registered or was already unregistered, for example
            // when destroy runs twice. The catch logs this at error level, so destroy does not
            // propagate it.
            activity.unregisterReceiver(wechatPayReceiver)
            VivaLog.getLogLevel()
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", "[PAYMENT_MANAGER] 微信支付广播接收器注销失败: ${e.message}")
            }
        }
    }

    /**
     * 根据订阅信息计算套餐名称
     */
    fun getPlanName(data: UserPlansDetailData): String {
        // billCycle 1 selects the monthly label for grades 1 to 3, and any other billCycle selects
        // the yearly one. For example, grade 2 with billCycle 12 matches the Plus yearly branch,
        // while grade 0 or 4 falls through to the default label whatever the cycle.
        return when {
            data.grade == 1 && data.billCycle == 1 -> "Basic包月会员"
            data.grade == 2 && data.billCycle == 1 -> "Plus包月会员"
            data.grade == 3 && data.billCycle == 1 -> "Pro包月会员"
            data.grade == 1 && data.billCycle != 1 -> "Basic包年会员"
            data.grade == 2 && data.billCycle != 1 -> "Plus包年会员"
            data.grade == 3 && data.billCycle != 1 -> "Pro包年会员"
            else -> "Pro月会员"
        }
    }

    /**
     * 处理支付宝支付结果
     */
    private fun handleAlipayResult(payResult: Map<String, String>) {
        // Only the result status is checked. PAY_SUCCESS_CODE counts as success, and every other
        // status, including a user cancel, is reported as a failure.
        val result = PayResult(payResult)
        val resultStatus = result.getResultStatus()

        result.toString()

        when {
            TextUtils.equals(resultStatus, PAY_SUCCESS_CODE) -> {
                // This runs on the main looper already, so runOnUiThread executes the toast
                // immediately and the callback follows on the main thread.
                activity.runOnUiThread {
                    toast("支付成功")
                }
                onPaymentResult(true, "支付成功")
            }

            else -> {
                activity.runOnUiThread {
                    toast("支付失败")
                }
                onPaymentResult(false, "支付失败")
            }
        }
    }

    /**
     * 处理支付宝支付
     */
    fun handleAlipayPayment(orderData: JSONObject) {
        try {
            // optString returns an empty string when codeUrl is absent, so the blank check below
            // covers both missing and empty values. The raw string, not the decoded one, is what
            // the SDK receives as order info.
            val payInfoEncoded = orderData.optString("codeUrl")

            // The decoded value is computed only when INFO logging is on and is then discarded. A
            // malformed percent sequence makes URLDecoder throw IllegalArgumentException, which
            // the outer catch reports as a processing error.
            if (VivaLog.getLogLevel() <= Log.INFO) {
                payInfoEncoded.let {
                    URLDecoder.decode(it, "UTF-8")
                }
            }

            if (payInfoEncoded.isNullOrBlank()) {
                activity.runOnUiThread {
                    toast(activity.getString(R.string.failed_to_obtain_subscription_information))
                }
                onPaymentResult(false, "支付链接为空")
                return
            }

            activity.runOnUiThread {
                // payV2 blocks while the Alipay UI is shown, so it runs on a new worker thread;
                // the second argument asks the SDK to show its loading indicator. Sending the
                // result to paymentHandler makes handleAlipayResult run on the main thread.
                val thread = Thread {
                    val alipay = PayTask(activity)
                    val result = alipay.payV2(payInfoEncoded, true)
                    val msg = Message().apply {
                        what = SDK_PAY_FLAG
                        obj = result
                    }
                    paymentHandler.sendMessage(msg)
                }
                thread.start()
            }

        } catch (e: Exception) {
            // Only exceptions thrown before the worker thread starts land here, because the thread
            // body runs outside this try.
            e.message
            e.printStackTrace()
            activity.runOnUiThread {
                toast(activity.getString(R.string.failed_to_obtain_subscription_information))
            }
            onPaymentResult(false, "支付处理异常")
        }
    }

    /**
     * 处理微信支付
     */
    fun handleWechatPayment(orderData: JSONObject) {
        try {
            val logLevel = VivaLog.getLogLevel()

            orderData.toString()

            val logLevel2 = VivaLog.getLogLevel()

            // codeUrl carries the WeChat order as a JSON string nested inside orderData, so it is
            // parsed a second time below. A missing or blank value fails straight away with the
            // parameter-error message.
            val codeUrl = orderData.optString("codeUrl")

            val logLevel3 = VivaLog.getLogLevel()

            if (codeUrl.isNullOrBlank()) {
                val logLevel4 = VivaLog.getLogLevel()
                activity.runOnUiThread {
                    toast("微信支付参数错误")
                }
                onPaymentResult(false, "微信支付参数错误")
                return
            }

            // 解析内层的微信支付参数
            val wechatOrderData = try {
                // Text that is not a JSON object, such as a plain URL, throws here. The method
                // then reports a format error and returns without reaching the outer catch.
                JSONObject(codeUrl)
            } catch (e: Exception) {
                val logLevel5 = VivaLog.getLogLevel()
                if (logLevel5 <= Log.DEBUG) {
                    Log.e("VivaLog", Log.getStackTraceString(e))
                }
                activity.runOnUiThread {
                    toast("微信支付数据格式错误")
                }
                onPaymentResult(false, "微信支付数据格式错误")
                return
            }

            val dataLogLevel = VivaLog.getLogLevel()
            wechatOrderData.toString()

            // The app id comes from the local constant, not from the server data, so it matches
            // the id wxApi was registered with.
            val appId = WECHAT_APP_ID  // 使用常量确保一致性
            // Each field uses optString, so a missing key yields an empty string that the
            // completeness check below rejects.
            val partnerId = wechatOrderData.optString("partnerId")
            val prepayId = wechatOrderData.optString("prepayId")
            val packageValue = wechatOrderData.optString("packageValue")
            val nonceStr = wechatOrderData.optString("nonceStr")
            val timeStamp = wechatOrderData.optString("timeStamp")
            val sign = wechatOrderData.optString("sign")

            // ✅ 认真检查：确保AppID匹配
            val expectedAppId = WECHAT_APP_ID
            if (expectedAppId != appId) {
                if (dataLogLevel <= Log.INFO) {
                    """
                    [PAYMENT_MANAGER] ⚠️ AppID不匹配警告:
                    - 配置的AppID: $expectedAppId
                    - 服务端返回AppID: $appId
                    将使用服务端返回的AppID进行支付
                """.trimIndent()
                }
                // 如果不匹配，重新注册AppID
                try {
                    val tempWxApi = WXAPIFactory.createWXAPI(activity, expectedAppId, false)
                    tempWxApi.registerApp(expectedAppId)
                    VivaLog.getLogLevel()
                } catch (e: Exception) {
                    if (VivaLog.getLogLevel() <= Log.INFO) {
                        e.message
                    }
                }
            }

            if (VivaLog.getLogLevel() <= Log.INFO) {
                """
                [PAYMENT_MANAGER] ==================== 微信支付参数解析完成 ====================
                - appId: $expectedAppId
                - partnerId: $partnerId
                - prepayId: $prepayId
                - packageValue: $packageValue
                - nonceStr: $nonceStr
                - timeStamp: $timeStamp
                - sign: $sign
                [PAYMENT_MANAGER] ==================== 参数解析验证 ====================
            """.trimIndent()
            }

            // 检查必要参数
            if (expectedAppId.isNullOrBlank() || partnerId.isNullOrBlank() || prepayId.isNullOrBlank() ||
                packageValue.isNullOrBlank() || nonceStr.isNullOrBlank() || timeStamp.isNullOrBlank() ||
                sign.isNullOrBlank()
            ) {

                // Reached when any of the seven values is blank. The detail text is built only at
                // INFO level, and the payment is rejected before the WeChat app is involved.
                val paramLogLevel = VivaLog.getLogLevel()
                if (paramLogLevel <= Log.INFO) {
                    """
                    [PAYMENT_MANAGER] ❌ 微信支付参数不完整，无法进行支付
                    - appId为空: ${expectedAppId.isNullOrBlank()}
                    - partnerId为空: ${partnerId.isNullOrBlank()}
                    - prepayId为空: ${prepayId.isNullOrBlank()}
                    - packageValue为空: ${packageValue.isNullOrBlank()}
                    - nonceStr为空: ${nonceStr.isNullOrBlank()}
                    - timeStamp为空: ${timeStamp.isNullOrBlank()}
                    - sign为空: ${sign.isNullOrBlank()}
                    """.trimIndent()
                }
                activity.runOnUiThread {
                    toast("微信支付参数不完整")
                }
                onPaymentResult(false, "微信支付参数不完整")
                return
            }

            // 检查微信是否已安装
            val isInstalled = wxApi.isWXAppInstalled
            val isInstalledLogLevel = VivaLog.getLogLevel()

            if (isInstalledLogLevel <= Log.INFO) {
                """
                [PAYMENT_MANAGER] ==================== 微信安装状态检查 ====================
                - 微信是否安装: $isInstalled
            """.trimIndent()
            }

            // Without the client installed no request is sent, and the callback reports this case
            // with its own message.
            if (!isInstalled) {
                val notInstalledLogLevel = VivaLog.getLogLevel()
                activity.runOnUiThread {
                    toast("请先安装微信客户端")
                }
                onPaymentResult(false, "微信未安装")
                return

            }

            val payLogLevel = VivaLog.getLogLevel()

            // 构建微信支付请求
            val payReq = PayReq().apply {
                // The request carries the constant app id plus the six server fields unchanged.
                // sign is passed through as received, so the server must have computed it over
                // these exact values.
                this.appId = expectedAppId

                // ✅ 传递从服务器获取的支付参数
                this.partnerId = partnerId
                this.prepayId = prepayId
                this.packageValue = packageValue
                this.nonceStr = nonceStr
                this.timeStamp = timeStamp
                this.sign = sign

                val paramFinalLogLevel = VivaLog.getLogLevel()
                if (paramFinalLogLevel <= Log.INFO) {
                    """
                    [PAYMENT_MANAGER] PayReq对象创建成功，参数设置完成
                    [PAYMENT_MANAGER] ==================== 发起微信支付请求 ====================
                    - appId: $expectedAppId
                    - partnerId: $partnerId
                    - prepayId: ${'$'}prepayId
                    - packageValue: $packageValue
                    - nonceStr: $nonceStr
                    - timeStamp: $timeStamp
                    - sign: $sign
                    [PAYMENT_MANAGER] 即将调用 wxApi.sendReq(payReq)...
                """.trimIndent()
                }
            }

            // 调用sendReq发起支付，支付结果通过广播回调确认
            val result = wxApi.sendReq(payReq)

            val resultLogLevel = VivaLog.getLogLevel()

            if (resultLogLevel <= Log.INFO) {
                """
                [PAYMENT_MANAGER] ==================== 微信支付请求结果 ====================
                wxApi.sendReq(payReq) 返回结果: ${'$'}result
                result类型: ${Boolean::class.javaPrimitiveType!!.simpleName}
                result值解析: ${if (result) "成功发起支付请求" else "发起支付请求失败"}
            """.trimIndent()
            }

            // On true nothing is reported here; the outcome arrives later through
            // wechatPayReceiver, which calls onPaymentResult. On false the failure is reported at
            // once.
            if (result) {
                // 微信支付请求成功发起
                // 关键：sendReq()返回true只表示请求已提交到微信SDK，不代表支付结果或UI成功显示
                val sendReqLogLevel = VivaLog.getLogLevel()

            } else {
                // sendReq()返回false表示请求提交失败
                // 立即显示失败Toast，不等待广播
                val sendReqFailLogLevel = VivaLog.getLogLevel()
                activity.runOnUiThread {
                    toast("微信支付请求失败")
                }
                onPaymentResult(false, "微信支付请求失败")
            }

            // 重要：微信支付是异步的
            val finalLogLevel = VivaLog.getLogLevel()

        } catch (e: Exception) {
            // Any unexpected exception in the steps above, including ones from the SDK calls,
            // becomes a generic failure toast and callback. Early failures in this method invoke
            // the callback on the calling thread, not the main thread.
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", "[PAYMENT_MANAGER] 微信支付处理异常: ${e.message}")
            }
            e.printStackTrace()
            activity.runOnUiThread {
                toast("微信支付处理失败")
            }
            onPaymentResult(false, "微信支付处理失败")
        }
    }

    /**
     * 统一处理支付请求
     */
    fun processPayment(payType: String, orderData: JSONObject) {
        val entryLogLevel = VivaLog.getLogLevel()

        if (entryLogLevel <= Log.INFO) {
            orderData.toString()
        }

        // Matching is exact and case-sensitive against the companion constants. Each handler
        // reports its own result through onPaymentResult, and an unknown type fails immediately
        // with the type shown in the toast.
        when (payType) {
            PAY_TYPE_ALIPAY -> {
                VivaLog.getLogLevel()
                handleAlipayPayment(orderData)
            }

            PAY_TYPE_WECHAT -> {
                VivaLog.getLogLevel()
                handleWechatPayment(orderData)
            }

            else -> {
                VivaLog.getLogLevel()
                activity.runOnUiThread {
                    toast("不支持的支付类型: $payType")
                }
                onPaymentResult(false, "不支持的支付类型")
            }
        }
    }

}
