package com.dravevel.mvvm.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * An activity with a view model: the view model's loading state drives the loading dialog and its
 * error messages go to [handleEvent].
 */
abstract class BaseVMActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity<VB>() {

    abstract val viewModelCreator: () -> VM

    private val vm: VM by lazy { viewModelCreator() }

    val viewModel: VM
        @JvmName("viewModelProperty") get() = vm

    fun getViewModel(): VM = vm

    /** Whether the content runs under the navigation bar. */
    open fun isNavigationImmersiveSystemBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        // Registered after the init hooks: LiveData hands the latest state over once the
        // activity starts.
        vm.loadingEvent.observe(this) { if (it == true) showLoading() else dismissLoading() }
        vm.messageEvent.observe(this) { it?.let { msg -> handleEvent(msg) } }
    }
}
