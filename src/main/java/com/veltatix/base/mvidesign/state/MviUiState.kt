/*
 * Empty marker interface that MviViewModel requires its state type S to implement.
 */
package com.veltatix.base.mvidesign.state

interface MviUiState
