/*
 * Phone-number login screen: a WebView loads a local captcha page, and its script reports through
 * CaptchaVerifyJsInterface to onVerifyResult, which calls requestCaptcha with the typed number.
 * The login button then checks phone and code and calls requestRegister. The view model's
 * loginResult is observed: the result is saved to AppConfig, the username is shown, and a "login"
 * event is sent one second later. The phone button only reveals the WebView once the number is
 * valid. onDestroy unregisters the interface before destroying the WebView.
 */
package com.dorvilio.ai.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivityTestBinding
import com.dorvilio.ai.ui.login.LoginViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.isValidChinesePhoneNumber
import com.dorvilio.ai.util.toast

@StabilityInferred(parameters = 0)
class TestActivity :
    BaseResultActivity<LoginViewModel, ActivityTestBinding>(),
    CaptchaVerifyJsInterface.OnVerifyResultListener {

    override val viewModelCreator: () -> LoginViewModel
        get() = {
            ViewModelProvider(this, defaultViewModelProviderFactory).get(
                LoginViewModel::class.java
            )
        }

    override val bindingInflater: (LayoutInflater) -> ActivityTestBinding
        get() = { ActivityTestBinding.inflate(it) }

    override fun initObserve() {
        super.initObserve()
        // Null results are ignored, so a cleared LiveData value neither writes AppConfig nor sends
        // the event.
        viewModel.loginResult.observe(this) { it ->
            if (it == null) return@observe
            // Storage happens before the delayed event, so anything reacting to "login" already
            // finds the new token and login data in AppConfig.
            AppConfig.apply {
                putRefreshToken(it.refresh_token)
                putLoginData(it)
            }
            val handler = Handler(Looper.getMainLooper())
            // Posted on the main looper with a 1000 ms delay. It is not cancelled in onDestroy, so
            // it still fires if the screen closes within that second.
            handler.postDelayed({
                MessageEvent.sendEvent("login", 0)
            }, 1000)
            mBinding.loginInfo.text = it.username
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        mBinding.webView.apply {
            // 启用 DOM 存储和 JavaScript
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            settings.blockNetworkImage = false // 不屏蔽网络图片
            // 适配
            settings.useWideViewPort = true
            // 缩放至屏幕大小
            settings.loadWithOverviewMode = true
            // 禁用过度滚动效果
            overScrollMode = View.OVER_SCROLL_NEVER
            // 设置缓存模式为不使用缓存，只从网络加载
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            // 添加 JavascriptInterface
            addJavascriptInterface(
                CaptchaVerifyJsInterface(this, this@TestActivity),
                "captchaVerifyJsInterface"
            )
            // 设置触摸监听
            setOnTouchListener { _, _ ->
                // 返回 false 使文本区域可以移动
                false
            }
        }
        // 设置WebView可以调试
        WebView.setWebContentsDebuggingEnabled(true)
        // 加载本地验证页面
        mBinding.webView.loadUrl("file:///android_asset/index.html")
        // Unlike the login button, an invalid or missing number returns here with no toast. A
        // valid one only makes the captcha WebView visible.
        mBinding.buttonPhone.clickWithTrigger {
            val phone = mBinding.editText.text?.toString()
            if (phone == null || !phone.isValidChinesePhoneNumber()) {
                return@clickWithTrigger
            }

            mBinding.webView.apply {
                if (visibility != View.VISIBLE)
                    visibility = View.VISIBLE
            }
        }
        mBinding.buttonLogin.clickWithTrigger {
            val phone = mBinding.editText.text?.toString()
            val code = mBinding.editTextCode.text?.toString()
            // isNullOrBlank smart-casts phone to non-null, which lets it be passed to the
            // validator and requestRegister.
            if (phone.isNullOrBlank() || !phone.isValidChinesePhoneNumber()) {
                toast("请输入有效的手机号码")
                return@clickWithTrigger
            }
            if (code.isNullOrBlank()) {
                toast("请输入验证码")
                return@clickWithTrigger
            }
            viewModel.requestRegister(phone, code)

        }
        mBinding.buttonWeChat.clickWithTrigger {

        }
    }

    override fun onDestroy() {
        // The name must match the one registered in initView. super.onDestroy runs last, after the
        // WebView is torn down.
        mBinding.webView.removeJavascriptInterface("captchaVerifyJsInterface")
        mBinding.webView.destroy()
        super.onDestroy()
    }

    override fun onVerifyResult(captchaVerifyParam: String) {
        // Logs only when VivaLog's level is at or below ERROR.
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("VivaLog", "收到验证参数: $captchaVerifyParam")
        }
        // 切换到UI线程显示toast
        runOnUiThread {
            toast("验证成功")
        }

        // Reads the phone field as it is when verification arrives, and does not re-validate it. A
        // number edited after the captcha was shown is sent as edited.
        viewModel.requestCaptcha(mBinding.editText.text.toString())
    }
}
