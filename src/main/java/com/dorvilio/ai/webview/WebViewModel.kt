/*
 * Holds the web screen's MVI state, which is a loading state and a refresh token seeded from
 * AppConfig. Intents and login-success events from the event bus replace these values.
 * processIntent changes state only through _uiState.update, and the init collector sends each
 * login event's token back through processIntent. initWebSettings configures a WebView separately
 * and does not touch state.
 */
package com.dorvilio.ai.webview

import android.webkit.WebSettings
import androidx.lifecycle.viewModelScope
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.LoginSuccessEvent
import com.veltatix.base.mvidesign.viewmodel.MviViewModel
import com.dorvilio.ai.util.AppConfig
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WebViewModel : MviViewModel<WebViewIntent, WebViewUiState, WebViewEffect>() {

    override fun initialState(): WebViewUiState {
        // 使用 AppConfig 中的初始 refreshToken
        return WebViewUiState(refreshToken = AppConfig.getRefreshToken())
    }

    override fun processIntent(intent: WebViewIntent) {
        when (intent) {
            is WebViewIntent.SetLoadingState -> {
                // update retries the copy if another writer races it, so an intent from the event
                // collector and one from the UI each keep the other's field.
                _uiState.update { state ->
                    state.copy(loadingState = intent.state)
                }
            }
            is WebViewIntent.UpdateRefreshToken -> {
                _uiState.update { state ->
                    state.copy(refreshToken = intent.refreshToken)
                }
            }
        }
    }

    init {
        // 监听登录成功事件
        viewModelScope.launch {
            // Collection runs in viewModelScope and stops when the ViewModel is cleared. Each
            // LoginSuccessEvent becomes an intent rather than a direct state write.
            CoroutineEventBus.eventFlow
                .filter { it is LoginSuccessEvent }
                .collect { event ->
                    val loginEvent = event as LoginSuccessEvent
                    processIntent(WebViewIntent.UpdateRefreshToken(loginEvent.refreshToken))
                }
        }
    }

    /**
     * 设置 WebView 参数
     */
    fun initWebSettings(webSettings: WebSettings) {
        // 启用 JavaScript
        webSettings.javaScriptEnabled = true
        
        // 启用 DOM 存储
        webSettings.domStorageEnabled = true
        
        // 启用图片加载
        webSettings.loadsImagesAutomatically = true
        
        // 允许宽屏支持
        webSettings.useWideViewPort = true
        // With useWideViewPort, pages that lack a viewport width are zoomed out to fit the screen.
        webSettings.loadWithOverviewMode = true
        
        // 设置缓存模式
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        
        // 启用缩放
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.displayZoomControls = false
        
        // 混合内容采用兼容模式
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        
        // 媒体播放策略
        webSettings.mediaPlaybackRequiresUserGesture = false
    }
}
