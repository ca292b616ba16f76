/*
 * Builds WinkPlayViewModel instances, passing each one the repository and ad config given to this
 * factory. A request for any unrelated ViewModel class throws.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorvilio.ai.ui.player.wink.model.AdConfig

@StabilityInferred(parameters = 0)
class WinkPlayViewModelFactory(
    private val repository: WinkPlayRepository,
    private val adConfig: AdConfig
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, so such a request
        // also returns a WinkPlayViewModel.
        if (modelClass.isAssignableFrom(WinkPlayViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return WinkPlayViewModel(repository, adConfig) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    }
}
