/*
 * Receives payment callbacks from the WeChat SDK. onCreate and onNewIntent pass the incoming
 * intent to an IWXAPI, which calls onReq or onResp on this activity. For pay responses, onResp
 * passes the result to handlePaymentResult, which turns the error code into flags and a message
 * and broadcasts them only to this app's package. The activity finishes after each response and
 * when the first intent cannot be handled or throws.
 */
package com.evnevik.ai.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.veltatix.base.utils.VivaLog
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付回调Activity
 * 用于处理微信支付结果的回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    
    /**
     * Created in onCreate; onNewIntent uses it without a check, so it relies on onCreate having
     * run first.
     */
    private lateinit var api: IWXAPI
    /**
     * The same id is used both to create the API and to register it.
     */
    private val appId = "YOUR_WECHAT_APP_ID"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Every log line in this class is guarded by VivaLog.getLogLevel() <= Log.ERROR and is
        // written at error level whatever its content.
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] WXPayEntryActivity创建")
        
        // 初始化微信API
        api = WXAPIFactory.createWXAPI(this, appId, true)
        // Registration happens before handleIntent so that the API is set up when the callback
        // intent is parsed.
        api.registerApp(appId)
        
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 微信API初始化完成，AppID: $appId")
        
        // A false result from handleIntent, or any exception, closes the activity with no response
        // delivered and no broadcast sent.
        try {
            // 处理微信回调
            if (!api.handleIntent(intent, this)) {
                if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 微信回调处理失败")
                finish()
            }
        } catch (e: Exception) {
            if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 处理微信回调异常: ${e.message}")
            e.printStackTrace()
            finish()
        }
    }
    
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] onNewIntent调用")
        // setIntent replaces the stored intent so that later getIntent calls see this callback
        // instead of the one from onCreate.
        setIntent(intent)
        api.handleIntent(intent, this)
    }
    
    /**
     * Requests are only logged; nothing is returned to the SDK and the activity is not finished
     * here.
     */
    override fun onReq(req: BaseReq?) {
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 收到微信请求: ${req?.type}")
    }
    
    override fun onResp(resp: BaseResp?) {
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 收到微信响应")
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 响应类型: ${resp?.type}")
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 错误码: ${resp?.errCode}")
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 错误信息: ${resp?.errStr}")
        
        // 处理微信支付结果
        when (resp?.type) {
            // Only pay responses reach handlePaymentResult; any other type, including a null
            // response, is just logged, and the activity still finishes below.
            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                // The cast relies on the SDK delivering a PayResp for the COMMAND_PAY_BY_WX type.
                val payResp = resp as PayResp
                if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 微信支付结果详情:")
                if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY]   - errCode: ${payResp.errCode}")
                if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY]   - errStr: ${payResp.errStr}")
                if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY]   - transaction: ${payResp.transaction}")
                if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY]   - openId: ${payResp.openId}")
                handlePaymentResult(payResp)
            }
            else -> {
                if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 未知的响应类型: ${resp?.type}")
            }
        }
        
        // 关闭当前Activity
        finish()
    }
    
    /**
     * 处理微信支付结果
     */
    private fun handlePaymentResult(payResp: PayResp) {
        // errCode 0 means success and -2 means cancel; -1 and every other code leave both flags
        // false. For example, code -1 gives resultMsg "支付失败", and an unlisted code uses errStr, or
        // "未知错误" when errStr is null.
        val isSuccess = payResp.errCode == 0
        val isCancelled = payResp.errCode == -2
        val resultMsg = when (payResp.errCode) {
            0 -> "支付成功"
            -1 -> "支付失败"
            -2 -> "用户取消支付"
            else -> payResp.errStr ?: "未知错误"
        }
        
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 处理支付结果 - isSuccess: $isSuccess, isCancelled: $isCancelled, resultCode: ${payResp.errCode}, resultMsg: $resultMsg")
        
        // 发送广播通知支付结果
        val intent = Intent("com.evnevik.ai.WECHAT_PAY_RESULT")
        // setPackage limits delivery to receivers in this app, which read the isSuccess,
        // isCancelled, resultCode and resultMsg extras under this action.
        intent.setPackage(packageName)
        intent.putExtra("isSuccess", isSuccess)
        intent.putExtra("isCancelled", isCancelled)
        intent.putExtra("resultCode", payResp.errCode)
        intent.putExtra("resultMsg", resultMsg)
        // The broadcast is sent before onResp calls finish, so it goes out while the activity is
        // still running.
        sendBroadcast(intent)
        
        if (VivaLog.getLogLevel() <= Log.ERROR) Log.e("VivaLog", "[WXPAY_ENTRY] 微信支付结果广播已发送 - isSuccess: $isSuccess, isCancelled: $isCancelled")
    }
}
