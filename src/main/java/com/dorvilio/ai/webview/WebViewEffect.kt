/*
 * Sealed base type for the web view's MVI effects, implementing MviEffect.
 */
package com.dorvilio.ai.webview

import com.veltatix.base.mvidesign.effect.MviEffect

sealed class WebViewEffect : MviEffect
