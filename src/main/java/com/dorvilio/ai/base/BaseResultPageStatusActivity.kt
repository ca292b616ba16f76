/*
 * Adds a page-status layer on top of the login base activity. The subclass supplies the status
 * view, and initView binds a controller to it. The pageStatus helpers then switch the view between
 * numbered states. initView must run before any helper, because the controller is a lateinit
 * field.
 */
package com.dorvilio.ai.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.renj.pagestatuscontroller.RPageStatusController
import com.dorvilio.ai.R

abstract class BaseResultPageStatusActivity<VM : BaseEventModel, DB : ViewBinding> :
    BaseResultActivity<VM, DB>() {

    private lateinit var rPageStatusController: RPageStatusController

    private lateinit var pageStatusView: View
    /**
     * A subclass that overrides initView without calling super leaves both lateinit fields unset.
     * Any later pageStatus call would then throw.
     */
    override fun initView(savedInstanceState: Bundle?) {
        pageStatusView = initPageStatusView()

        rPageStatusController = RPageStatusController.get()
        rPageStatusController.bind(pageStatusView)

        rPageStatusController.registerOnRPageEventListener(
            101,
            R.id.tv_error
        ) { _, _, _, _, _ ->

        }
    }

    abstract fun initPageStatusView(): View

    abstract fun requestData()


    /**
     * The helpers pass fixed codes: loading 100, empty 101, content 102, network 103, error 104,
     * unknown 105.
     */
    fun pageStatusContent() {
        rPageStatusController.changePageStatus(102)
    }

    fun pageStatusEmpty() {
        rPageStatusController.changePageStatus(101)
    }

    fun pageStatusError() {
        rPageStatusController.changePageStatus(104)
    }

    fun pageStatusLoading() {
        rPageStatusController.changePageStatus(100)
    }

    fun pageStatusNetWork() {
        rPageStatusController.changePageStatus(103)
    }

    fun pageStatusUnKnown() {
        rPageStatusController.changePageStatus(105)
    }

}
