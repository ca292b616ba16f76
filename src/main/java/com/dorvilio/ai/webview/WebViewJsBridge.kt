/*
 * Connects a WebView page and the native app in both directions. Outbound methods build a Gson
 * JSON object and pass a script to runJsOnUiThread, which runs evaluateJavascript on the UI
 * thread. Each script is guarded by a window.NativeBridge existence check. Inbound
 * @JavascriptInterface methods run on the bridge thread and parse their JSON string argument,
 * falling back quietly when it is bad. They then post work with activity.runOnUiThread, dispatch
 * intents to viewModel, or post events on CoroutineEventBus. Synchronous getters return strings
 * straight to the page, with empty values when something fails.
 */
package com.dorvilio.ai.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.ui.WebViewActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.viewmodel.GuestFlowViewModel
import com.dorvilio.ai.webview.event.StripePaymentResultEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * H5 JSBridge：
 * - 入站（H5->Native）：H5 通过 [JS_BRIDGE_NAME] 调用 @JavascriptInterface 方法。
 * - 出站（Native->H5）：notifyXxx() 等方法通过 runJsOnUiThread 调用 JS。
 */
@Keep
class WebViewJsBridge(
    private val activity: AppCompatActivity,
    private val webView: WebView,
    private val viewModel: WebViewModel,
) {

    companion object {
        /**
         * Page scripts call inbound methods through this name, and outbound scripts look up
         * handlers on window.NativeBridge.
         */
        const val JS_BRIDGE_NAME = "NativeBridge"
    }

    // ════════════════════════════════════════════════════════════════════════
    // Native -> H5（通过 runOnUiThread + evaluateJavascript 调 JS 回调）
    // ════════════════════════════════════════════════════════════════════════

    /** Native -> H5：显示 Hello World。*/
    fun showHelloWorld(text: String) {
        val json = JsonObject().apply { addProperty("text", text) }
        // The leading window.NativeBridge && check turns the script into a no-op if the page has
        // not defined the object yet. $json is inserted as a JS object literal, e.g.
        // {"text":"hi"}.
        runJsOnUiThread("window.NativeBridge && window.NativeBridge.showHelloWorld($json);")
    }

    /** Native -> H5：当前用户登录结果。*/
    fun notifyUserLoginResult(success: Boolean) {
        val json = JsonObject().apply { addProperty("status", success) }
        runJsOnUiThread("window.NativeBridge && window.NativeBridge.onUserLoginResult($json);")
    }

    /** Native -> H5：用户 Token，json：token = "xxx" */
    fun setUserToken(token: String) {
        val json = JsonObject().apply { addProperty("token", token) }
        // The callback gets evaluateJavascript's JSON-encoded result, so a returned string arrives
        // quoted and escaped.
        runJsOnUiThread("window.NativeBridge && window.NativeBridge.setUserToken($json);") { resultJson ->
            try {
                if (!resultJson.isNullOrEmpty() && resultJson != "null") {
                    // For example, the quoted result "{\"status\":true}" becomes {"status":true}
                    // before it is parsed.
                    val trimmed = resultJson.trim().trim('"').replace("\\\"", "\"")
                    // 仅解析返回的 status，结果未使用
                    JsonParser.parseString(trimmed).asJsonObject
                        .get("status")?.asBoolean
                }
            } catch (_: Exception) {
            }
        }
    }

    /** Native -> H5：按 callbackId 回调结果。*/
    private fun notifyUserLoginResult(callbackId: String, success: Boolean) {
        val resultJson = JsonObject().apply { addProperty("status", success) }
        // callbackId is placed between double quotes as it is, so it is expected to contain no
        // quote or backslash.
        runJsOnUiThread(
            "window.NativeBridge && window.NativeBridge.__onNativeCallback(\"$callbackId\", $resultJson);"
        )
    }

    /** H5 -> Native：通知页面加载状态变化（loading/complete/error）。*/
    @JavascriptInterface
    fun sendPageLoadStatus(paramJson: String?) {
        // A null argument is treated as {}, and any parse or type error gives "". The mapping
        // below then turns "" into an early return.
        val status = try {
            val json = JsonParser.parseString(paramJson ?: "{}").asJsonObject
            json.get("status")?.asString ?: ""
        } catch (_: Exception) {
            ""
        }
        val state = status.toWebViewLoadingStateOrNull() ?: return
        // The method runs on the bridge thread, so the dispatch is moved to the UI thread.
        activity.runOnUiThread {
            viewModel.dispatch(WebViewIntent.SetLoadingState(state))
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // H5 -> Native（@JavascriptInterface 在 JSBridge 线程触发）
    // ════════════════════════════════════════════════════════════════════════

    /**
     * H5 -> Native：返回当前 App 对外展示版本号。
     */
    @JavascriptInterface
    fun getAppVersion(): String {
        return try {
            // Flag 0 asks for no extra package data. versionName can be null, which is why orEmpty
            // is used.
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            packageInfo.versionName.orEmpty()
        } catch (_: Exception) {
            // H5 侧是同步调用，这里返回空字符串即可。
            ""
        }
    }

    /**
     * H5 -> Native：关闭当前页面。
     */
    @JavascriptInterface
    fun closePage() {
        // finish must run on the UI thread. The page's call returns before the activity actually
        // closes.
        activity.runOnUiThread {
            activity.finish()
        }
    }

    /**
     * H5 -> Native：打开模板详情。
     */
    @JavascriptInterface
    fun openTemplateDetail(paramJson: String?) {
        val templateId = try {
            val json = JsonParser.parseString(paramJson ?: "{}").asJsonObject
            json.get("templateId")?.asString
        } catch (_: Exception) {
            null
        }

        // A missing key, a non-string value and malformed JSON all end here.
        if (templateId.isNullOrEmpty()) {
            return
        }
        activity.runOnUiThread {
            // 暂无处理
        }
    }

    /**
     * H5 -> Native：打开指定 App 页面。
     */
    @JavascriptInterface
    fun openAppPage(paramJson: String?) {
        try {
            val json = JsonParser.parseString(paramJson ?: "{}").asJsonObject
            // A missing pageName returns from the method. A params value that is not an object
            // throws and is caught below.
            json.get("pageName")?.asString ?: return
            json.get("params")?.asJsonObject
            activity.runOnUiThread {
                // 暂无处理
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * H5 -> Native：显示 Toast。
     */
    @JavascriptInterface
    fun showToast(message: String?) {
        activity.runOnUiThread {
            // A null message shows an empty toast instead of being skipped.
            Toast.makeText(activity, message.orEmpty(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * H5 -> Native：显示用户登录。
     */
    @JavascriptInterface
    fun userLogin() {
        // Falls back to the singleton when the activity's application is not a
        // VeltaTixApplication. If both are null, nothing happens.
        val app = activity.application as? VeltaTixApplication ?: VeltaTixApplication.getInstance()
        app?.getGlobalViewModel(GuestFlowViewModel::class.java)?.startGuestLoginIfNeeded()
    }

    /**
     * 返回公共参数（当前仅返回默认 IP）。
     */
    fun getPublicParams(): String {
        return JsonObject().apply {
            // A fixed value, not read from the device's network.
            addProperty("ip", "127.0.0.1")
        }.toString()
    }

    /**
     * H5 -> Native：返回登录 ticket 和 refresh_token，出错时均为空字符串。
     */
    @JavascriptInterface
    fun getUserToken(): String {
        // Any exception while reading the config replaces both fields with "", so the page always
        // receives both keys.
        return try {
            val ticket = getTicketFromAuthorization().orEmpty()
            val refreshToken = AppConfig.getRefreshToken()
            JsonObject().apply {
                addProperty("ticket", ticket)
                addProperty("refresh_token", refreshToken)
            }.toString()
        } catch (_: Exception) {
            JsonObject().apply {
                addProperty("ticket", "")
                addProperty("refresh_token", "")
            }.toString()
        }
    }

    @JavascriptInterface
    fun showNativeToast(paramJson: String?) {
        val message = try {
            val json = JsonParser.parseString(paramJson ?: "{}").asJsonObject
            json.get("message")?.asString.orEmpty()
        } catch (_: Exception) {
            ""
        }
        activity.runOnUiThread {
            // An empty or unparsable message shows nothing, unlike showToast.
            if (message.isNotEmpty()) {
                ToastUtils.showShort(message)
            }
        }
    }

    /**
     * 从 authorization 集合中解析出 ticket 字段
     */
    private fun getTicketFromAuthorization(): String? {
        val list = AppConfig.authorization() ?: return null

        // Picks the first entry that, after trimming, starts with ticket=.
        val ticketItem = list.find { it.trim().startsWith("ticket=") }
        if (ticketItem == null) return null

        val prefix = "ticket="
        val valueIndex = ticketItem.indexOf(prefix).takeIf { it != -1 } ?: return null
        val valueStart = valueIndex + prefix.length
        // Example: " ticket=abc; Path=/" gives valueStart 8 and a semicolon at 11, so the method
        // returns "abc". With no semicolon, the value runs to the end of the entry.
        val firstSemicolon = ticketItem.indexOf(';', startIndex = valueStart)
        val valueEnd = if (firstSemicolon == -1) ticketItem.length else firstSemicolon

        return ticketItem.substring(valueStart, valueEnd)
    }

    @JavascriptInterface
    fun onPaymentResult(paramJson: String?) {
        try {
            val json = JsonParser.parseString(paramJson ?: "{}").asJsonObject
            // A missing paymentResult counts as failure, and a missing name becomes "".
            val result = json.get("paymentResult")?.asBoolean ?: false
            val name = json.get("paymentName")?.asString ?: ""
            // Forwards to the Boolean/String overload, so both entry points log and post the same
            // event.
            onPaymentResult(result, name)
        } catch (_: Exception) {
        }
    }

    @JavascriptInterface
    fun onPaymentResult(paymentResult: Boolean, paymentName: String) {
        WebViewActivity.log("onPaymentResult $paymentResult $paymentName")
        // A new Main-dispatcher scope is created for each call to post the event.
        CoroutineScope(Dispatchers.Main).launch {
            CoroutineEventBus.post(
                StripePaymentResultEvent(
                    paymentResult,
                    paymentName
                )
            )
        }
    }

    private fun runJsOnUiThread(script: String, callback: ((String?) -> Unit)? = null) {
        activity.runOnUiThread {
            // evaluateJavascript must be called on the UI thread. Its result is JSON text, e.g.
            // "null" when the script yields nothing.
            webView.evaluateJavascript(script) { value ->
                callback?.invoke(value)
            }
        }
    }

    private fun String?.toWebViewLoadingStateOrNull(): WebViewLoadingState? {
        if (this.isNullOrBlank()) return null
        // Matching ignores case and surrounding spaces, e.g. " Complete " maps to COMPLETE. Any
        // other text gives null.
        return when (this.trim().lowercase()) {
            "loading" -> WebViewLoadingState.LOADING
            "complete" -> WebViewLoadingState.COMPLETE
            "error" -> WebViewLoadingState.ERROR
            else -> null
        }
    }
}
