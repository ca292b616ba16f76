/*
 * Sealed MVI intents for the web view; both declared here carry a single value.
 */
package com.dorvilio.ai.webview

import com.veltatix.base.mvidesign.intent.MviIntent

sealed class WebViewIntent : MviIntent{
    data class UpdateRefreshToken(val refreshToken: String) :
        WebViewIntent()
    data class SetLoadingState(val state: WebViewLoadingState) :
        WebViewIntent()
}
