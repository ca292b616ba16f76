/*
 * Hosts a single web page whose start URL and fallback title come from router arguments in the
 * launching intent. initView reads those arguments first, then starts collecting WebViewModel
 * state, wires back handling and pull-to-refresh, installs the settings, the JavaScript bridge and
 * both clients, and only then loads the URL. Links to web pages stay inside the WebView, while
 * other schemes are handed to external activities or the app router. Back steps through web
 * history first, then posts OnWebViewFinishEvent with the current URL and closes.
 */
package com.dorvilio.ai.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivityWebViewBinding
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.webview.WebViewJsBridge
import com.dorvilio.ai.webview.WebViewModel
import com.dorvilio.ai.webview.event.OnWebViewFinishEvent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class WebViewActivity : BaseResultActivity<BaseEventModel, ActivityWebViewBinding>() {
    companion object {
        const val LOAD_URL = "load_url"
        const val LOAD_TITLE = "load_title"

        fun log(str: String) {
        }
    }
    override val viewModelCreator: () -> BaseEventModel
        get() = { ViewModelProvider(this, defaultViewModelProviderFactory).get(BaseEventModel::class.java) }
    override val bindingInflater: (LayoutInflater) -> ActivityWebViewBinding
        get() = { ActivityWebViewBinding.inflate(it) }


    /**
     * Holds about:blank until initView overwrites it from the intent; pull-to-refresh reloads this
     * start URL, not the page the user has navigated to.
     */
    var mUrl: String = "about:blank"
    /**
     * Shown in the toolbar only when the page reports a null title, and may itself be null.
     */
    var mTitle: String? = null

    internal val viewmodel: WebViewModel by viewModels()
    /**
     * Stays null until initView creates it, so the token collector reaches it through a safe call.
     */
    private var webViewJsBridge: WebViewJsBridge? = null

    private fun addBackPressedCallback() {
        // Always enabled and bound to this activity's lifecycle, so every system back press goes
        // through handleBackPressed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })
    }

    private fun initWebView() {

    }

    private fun updateState() {
        lifecycleScope.launch {
            // Collectors run only while the activity is at least STARTED and are cancelled when it
            // drops below that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewmodel.uiState.map { it.loadingState }.distinctUntilChanged().collect { }
                }
                launch {
                    // Empty tokens are dropped and consecutive repeats are skipped, so the bridge
                    // receives each new non-empty token once.
                    viewmodel.uiState.map { it.refreshToken }.filter { it.isNotEmpty() }.distinctUntilChanged().collect {
                        webViewJsBridge?.setUserToken(it)
                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        // Read before anything else, because the refresh listener and the final load depend on
        // mUrl.
        val args = AppRouter.WebView.WebViewPage.Args.fromIntent(intent)
        mUrl = args.url
        mTitle = args.title
        updateState()
        mBinding.includeToolbar.imgLeft.clickWithTrigger {
            handleBackPressed()
        }
        addBackPressedCallback()
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            mBinding.webView.loadUrl(mUrl)
            mBinding.linearIndicator.isVisible = true
        }
        val settings = mBinding.webView.settings
        viewmodel.initWebSettings(settings)
        webViewJsBridge = WebViewJsBridge(this, mBinding.webView, viewmodel)
        // Page scripts reach the bridge under the name NativeBridge; it is added before loadUrl so
        // that the first page already sees it.
        mBinding.webView.addJavascriptInterface(webViewJsBridge!!, "NativeBridge")
        mBinding.webView.setOnLongClickListener { true } //禁用长按
        mBinding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A user callback URL that carries a code is posted in full through MessageEvent
                // with id 1115, and the activity closes instead of loading that URL.
                if (request?.url.toString().contains("app-host.example/api/app/user/callback?code=")) {
                    MessageEvent.sendEvent(request?.url.toString(), 1115)
                    finish()
                    return true
                }
                // Any other URL is decided by handleUrl; the super call is used only when the view
                // or request is null.
                if (view != null && request != null) return handleUrl(view, request.url.toString())
                return super.shouldOverrideUrlLoading(view, request)
            }

        }
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mBinding.linearIndicator.setProgressCompat(newProgress, true)
                // Progress 40 draws the bar at 40. At 100 the refresh spinner stops, and the bar
                // resets to 0 and is hidden while keeping its layout space.
                if (newProgress == 100) {
                    mBinding.swipeRefreshLayout.isRefreshing = false
                    mBinding.linearIndicator.setProgressCompat(0, true)
                    mBinding.linearIndicator.visibility = View.INVISIBLE
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A title reported by the page takes precedence over the one passed in the
                // arguments.
                if (title != null) {
                    mBinding.includeToolbar.title.text = title
                } else {
                    mBinding.includeToolbar.title.text = mTitle
                }
            }
        }

        // Loaded last, after the clients and bridge are installed, so the first navigation is
        // handled by them.
        mBinding.webView.loadUrl(mUrl)
    }

    private fun back() {
        log("back:" + mBinding.webView.url)
        // 发送数据
        CoroutineEventBus.post(OnWebViewFinishEvent(mBinding.webView.url ?: ""))
        finish()
    }

    private fun handleBackPressed() {
        // With history A then B, the first back press returns to A and the next one closes the
        // activity.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            back()
        }
    }

    private fun handleUrl(view: WebView, url: String): Boolean {
        // Returning false lets the WebView load http and https pages itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        try {
            val context = view.context
            // The parsed intent is started only if some activity resolves it; otherwise the link
            // is ignored.
            if (url.startsWith("intent://")) {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            } else {
                RouterManager.navigate(context, url)
            }
        } catch (e: Exception) {
            // Parse or routing failures are only printed, and true is still returned, so the
            // WebView never tries to load these schemes itself.
            e.printStackTrace()
        }
        return true
    }
}
