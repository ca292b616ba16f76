/*
 * Immutable data value carrying one URL string, with equality by content.
 */
package com.dorvilio.ai.webview.event

data class OnWebViewFinishEvent(val url: String = "")
