/*
 * Page load phases, mapped from status strings sent by the page.
 */
package com.dorvilio.ai.webview

enum class WebViewLoadingState {
    LOADING,
    COMPLETE,
    ERROR,
}
