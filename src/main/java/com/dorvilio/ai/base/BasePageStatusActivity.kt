/*
 * Activity base that binds a page-status controller to a view supplied by the subclass in
 * initView, then switches it to status 102 or 101 through pageStatusContent and pageStatusEmpty.
 */
package com.dorvilio.ai.base

import android.os.Bundle
import android.view.View

import androidx.viewbinding.ViewBinding

import com.dravevel.mvvm.base.BaseVMActivity
import com.dravevel.mvvm.base.BaseViewModel
import com.renj.pagestatuscontroller.RPageStatusController

/**
 * @param VM : BaseViewModel
 * @param DB : ViewBinding
 * @property pageStatusView View
 * @property rPageStatusController RPageStatusController
 */
abstract class BasePageStatusActivity<VM : BaseViewModel, DB : ViewBinding> : BaseVMActivity<VM, DB>() {
    private lateinit var pageStatusView: View
    private lateinit var rPageStatusController: RPageStatusController

    abstract fun initPageStatusView(): View

    override fun initView(savedInstanceState: Bundle?) {
        pageStatusView = initPageStatusView()
        // Both lateinit fields are set only here, so calling either status method before initView
        // throws.
        rPageStatusController = RPageStatusController.get()
        rPageStatusController.bind(pageStatusView)
    }

    fun pageStatusContent() {
        rPageStatusController.changePageStatus(102)
    }

    fun pageStatusEmpty() {
        rPageStatusController.changePageStatus(101)
    }

    abstract fun requestData()
}
