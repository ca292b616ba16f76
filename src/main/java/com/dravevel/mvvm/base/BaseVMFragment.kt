/*
 * A fragment base that inflates a view binding and creates its view model lazily from a subclass
 * factory. It runs the init hooks in the order view, observe, data, then forwards the view model's
 * loading and message events to the hosting BaseActivity. When the host is not a BaseActivity, the
 * loading state and messages are dropped.
 */
package com.dravevel.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment with a view binding and a view model; loading state and error messages go to the
 * hosting [BaseActivity].
 */
abstract class BaseVMFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    abstract val bindingInflater: (LayoutInflater) -> VB

    abstract val viewModelCreator: () -> VM

    lateinit var mBinding: VB

    /**
     * Created on first access by viewModelCreator; viewModel and getViewModel both return this one
     * instance.
     */
    private val vm: VM by lazy { viewModelCreator() }

    val viewModel: VM
        /**
         * Renames the getter for the JVM, since the default name would clash with getViewModel
         * below.
         */
        @JvmName("viewModelProperty") get() = vm

    fun getViewModel(): VM = vm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mBinding is only set here, so reading it before onCreateView throws. The binding is
        // inflated without the container.
        mBinding = bindingInflater.invoke(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initObserve()
        initData()
        // Registered after the hooks. Observers tied to viewLifecycleOwner end with the view, so a
        // recreated view registers fresh ones and doesn't pile up duplicates.
        vm.loadingEvent.observe(viewLifecycleOwner) { if (it == true) showLoading() else dismissLoading() }
        vm.messageEvent.observe(viewLifecycleOwner) { it?.let { msg -> (activity as? BaseActivity<*>)?.handleEvent(msg) } }
    }

    open fun initView(savedInstanceState: Bundle?) {}
    open fun initObserve() {}
    open fun initData() {}
    open fun requestTimeout() {}

    fun showLoading() {
        (activity as? BaseActivity<*>)?.showLoading()
    }

    fun dismissLoading() {
        (activity as? BaseActivity<*>)?.dismissLoading()
    }
}
