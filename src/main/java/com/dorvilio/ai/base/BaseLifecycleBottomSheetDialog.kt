/*
 * Bottom-sheet dialog that owns its own lifecycle and ViewModel store, so observers and view
 * models can be scoped to the dialog rather than to its host.
 */
package com.dorvilio.ai.base

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvilio.ai.R

/**
 * 继承了BottomSheetDialog的LifecycleOwner
 */
open class BaseLifecycleBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.EdgeToEdgeBottomDialog),
    ViewModelStoreOwner, LifecycleOwner {
    private val mViewModelStore = ViewModelStore()
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val viewModelStore: ViewModelStore = mViewModelStore
    override val lifecycle: Lifecycle = lifecycleRegistry
    /**
     * Marks the lifecycle DESTROYED and clears stored view models before the window closes, so
     * lifecycle-aware observers stop first.
     */
    override fun dismiss() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
        super.dismiss()
    }

    override fun show() {
        super.show()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }
}
