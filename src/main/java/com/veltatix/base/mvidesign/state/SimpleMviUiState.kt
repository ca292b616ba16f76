/*
 * Open, memberless MviUiState that page state classes can extend directly.
 */
package com.veltatix.base.mvidesign.state

open class SimpleMviUiState : MviUiState
