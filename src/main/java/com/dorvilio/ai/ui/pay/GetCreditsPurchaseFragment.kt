/*
 * Sells credit packs. Tapping a pack checks login, then shows a payment-method dialog with a price
 * taken from the pack, then asks the view model to create an order for the chosen pay type. The
 * order result comes back through the orderRefuelPackData observer, which acts only if the dialog
 * path set isLaunchSubscribed. On success the order payload is turned into a JSONObject and handed
 * to PaymentManager along with the chosen pay type. A successful payment callback makes the view
 * model refresh trade info. currentPayType and isLaunchSubscribed carry state from the order
 * request to its asynchronous result, so both must be set before the request goes out.
 */
package com.dorvilio.ai.ui.pay

import android.os.Bundle
import android.util.Log
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.RefuelPackData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.showPaymentSelectionDialog
import com.dorvilio.ai.util.toast
import org.json.JSONObject

class GetCreditsPurchaseFragment : BaseGetCreditsPurchaseFragment() {

    private lateinit var paymentManager: PaymentManager
    /**
     * Overwritten on every dialog choice and read when the order result arrives, so the AliApp
     * default is used only if a result is handled before any choice was made.
     */
    private var currentPayType: String = PAY_TYPE_ALIAPP
    
    // 标记是否有订阅请求在进行中
    private var isLaunchSubscribed = false

    companion object {
        const val PAY_TYPE_GOOGLEPAY = "GooglePay"
        const val PAY_TYPE_ALIAPP = "AliApp"

        /**
         * Stores the tab index, entry source and event flag in the fragment arguments under fixed
         * key strings, so anything reading them must use the same keys.
         */
        fun newInstance(
            tabIndex: Int,
            fromWhere: String,
            flagSendIncreaseCreditsEvent: Boolean = false
        ): GetCreditsPurchaseFragment {
            val fragment = GetCreditsPurchaseFragment()
            val bundle = Bundle()
            bundle.putInt("tab_index", tabIndex)
            bundle.putString("bundle_key_from", fromWhere)
            bundle.putBoolean("FLAG_SEND_INCREASE_CREDITS_EVENT", flagSendIncreaseCreditsEvent)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Built in initView because requireActivity needs the fragment to be attached; a failed
        // payment is only logged, while a success triggers requestTradeInfo.
        paymentManager = PaymentManager(requireActivity()) { isSuccess, message ->
            if (VivaLog.getLogLevel() <= 6) {
                Log.e("VivaLog", "[CREDITS_FRAGMENT] 支付结果: isSuccess=$isSuccess, message=$message")
            }
            if (isSuccess) {
                viewModel.requestTradeInfo()
            }
        }
    }

    override fun initData() {
        super.initData()
        // Starts loading the credit packs as soon as data setup runs.
        viewModel.requestRefuelPack()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.orderRefuelPackData.observe(this) {
            onGotOrderRefuelPack(it)
        }
    }

    /**
     * Replaces the base behaviour so that no order is placed directly; the base implementation
     * runs only later, in createOrderRefuelPackWithPayType, once a payment method has been picked.
     */
    override fun createOrderRefuelPack(data: RefuelPackData) {
        // 检查用户是否已登录
        if (!AppConfig.isThirdLogin) {
            // 未登录：跳转到登录页面
            (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
            // Returns without placing an order, so after logging in the user has to tap the pack
            // again.
            return
        }
        
        // 已登录：显示支付方式选择弹窗
        showPaymentSelectionDialogForCredits(data)
    }

    /**
     * 根据选择的支付方式创建订单（积分版本）
     */
    private fun createOrderRefuelPackWithPayType(data: RefuelPackData, payType: String) {
        // Both fields must be set before the request is sent, because onGotOrderRefuelPack reads
        // them when the asynchronous result arrives.
        currentPayType = payType
        isLaunchSubscribed = true  // 标记有订阅请求进行中

        // The base implementation still runs before the typed order request is sent.
        super.createOrderRefuelPack(data)
        viewModel.requestOrderRefuelPack(data.id, payType)  // 传递支付方式
    }

    /**
     * 显示支付方式选择弹窗（积分版本）
     */
    private fun showPaymentSelectionDialogForCredits(data: RefuelPackData) {
        val planName = "${data.credits}积分包"
        // 从formattedPrice中提取数字，如果失败则使用amount字段（单位：分）
        val price = try {
            data.formattedPrice?.let {
                val numberStr = it.replace(Regex("[^\\d.]"), "")
                if (numberStr.isNotEmpty()) {
                    numberStr.toDouble()
                } else {
                    // formattedPrice无法解析时，使用amount字段（单位：分，转换为元）
                    data.amount / 100.0
                }
            } ?: run {
                // formattedPrice为null时，使用amount字段（单位：分，转换为元）
                data.amount / 100.0
            }
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= 6) {
                Log.e("VivaLog", "解析formattedPrice失败: ${data.formattedPrice}, 使用amount字段")
            }
            // 异常时也使用amount字段（单位：分，转换为元）
            data.amount / 100.0
        }

        if (VivaLog.getLogLevel() <= 6) {
            Log.e("VivaLog", "[CREDITS_DIALOG] 显示支付选择弹窗 - planName: $planName, price: $price, credits: ${data.credits}, amount: ${data.amount}, formattedPrice: ${data.formattedPrice}")
        }

        // The method string the dialog returns is passed on unchanged as the pay type for the
        // order.
        requireContext().showPaymentSelectionDialog(price, planName) { paymentType ->
            if (VivaLog.getLogLevel() <= 6) {
                Log.e("VivaLog", "[CREDITS_DIALOG] 用户选择支付方式: $paymentType")
            }
            createOrderRefuelPackWithPayType(data, paymentType)
        }
    }

    private fun onGotOrderRefuelPack(data: ErrorData?) {
        // 订单创建结果
        if (VivaLog.getLogLevel() <= 6) {
            Log.e("VivaLog", "[CREDITS_ORDER_RESULT] 创建金币订单返回 - PayType: $currentPayType, 结果: $data")
        }
        
        // Results are ignored unless this fragment launched an order. The flag is cleared first,
        // so a repeated emission of the same LiveData value cannot start a second payment.
        if (isLaunchSubscribed) {
            isLaunchSubscribed = false
            val errorMessage = data?.message
            // A null result, or a message equal to the create-order error marker, counts as
            // failure. The toast shows data.data as text when it exists and falls back to the
            // string resource otherwise.
            if (data == null || errorMessage == PayPlanConstants.CREATE_ORDER_SUBSCRIPTION_ERROR) {
                if (VivaLog.getLogLevel() <= 6) {
                    Log.e("VivaLog", "创建金币订单失败 - PayType: $currentPayType, 错误信息: ${data?.data}")
                }
                val message = data?.data?.toString()
                    ?: getString(R.string.failed_to_obtain_subscription_information)
                toast(message)
            } else {
                try {
                    // If data.data is null, nothing happens and no message is shown.
                    data.data?.let {
                        // The payload is serialized with Gson and parsed again because
                        // processPayment takes a JSONObject. Any exception from this conversion or
                        // from processPayment is caught below and shown as a generic failure
                        // toast.
                        val jsonObject = JSONObject(gson.toJson(it))
                        if (VivaLog.getLogLevel() <= 6) {
                            Log.e("VivaLog", "[CREDITS_ORDER_PARSE] 金币订单数据解析 - PayType: $currentPayType, JSON: $jsonObject")
                        }
                        paymentManager.processPayment(currentPayType, jsonObject)
                    }
                } catch (e: Exception) {
                    if (VivaLog.getLogLevel() <= 6) {
                        Log.e("VivaLog", "金币订单数据解析失败 - PayType: $currentPayType, 错误: ${e.message}")
                    }
                    e.printStackTrace()
                    toast(getString(R.string.failed_to_obtain_subscription_information))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers a fragment that is destroyed before initView has assigned
        // paymentManager.
        if (::paymentManager.isInitialized) {
            paymentManager.destroy()
        }
    }
}
