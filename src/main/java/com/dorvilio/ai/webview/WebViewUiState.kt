/*
 * Web screen state: page loading state, initially LOADING, and refresh token.
 */
package com.dorvilio.ai.webview

import com.veltatix.base.mvidesign.state.MviUiState

data class WebViewUiState(
    val loadingState: WebViewLoadingState = WebViewLoadingState.LOADING,
    val refreshToken: String = ""
) : MviUiState
