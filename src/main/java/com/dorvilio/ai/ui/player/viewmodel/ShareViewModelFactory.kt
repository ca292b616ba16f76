/*
 * Creates ShareViewModel instances for ViewModelProvider from the repository and data source it
 * holds, and rejects any other requested class.
 */
package com.dorvilio.ai.ui.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository

/**
 * ViewModel工厂类
 * 用于创建ShareViewModel实例
 */
class ShareViewModelFactory(
    private val repository: RewardRepository,
    private val shareDataSource: ShareDataSource
) : ViewModelProvider.Factory {
    
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself. Any other class falls
        // through to the exception below.
        if (modelClass.isAssignableFrom(ShareViewModel::class.java)) {
            return ShareViewModel(repository, shareDataSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    }
}
