package com.dorvilio.ai.ui

import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * The captcha page's bridge: the page hands its verify result to the listener.
 */
class CaptchaVerifyJsInterface(
    private val webView: WebView,
    private val listener: OnVerifyResultListener
) {

    interface OnVerifyResultListener {
        fun onVerifyResult(captchaVerifyParam: String)
    }

    @JavascriptInterface
    fun onVerifyResult(captchaVerifyParam: String) {
        listener.onVerifyResult(captchaVerifyParam)
    }
}
