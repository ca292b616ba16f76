/*
 * Fragment counterpart of the status base: after the parent initView runs, it binds the
 * page-status controller to the view from initPageStatusView. pageStatusEmpty can also replace the
 * hint text on the status-101 screen.
 */
package com.dorvilio.ai.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.dravevel.mvvm.base.BaseVMFragment
import com.dravevel.mvvm.base.BaseViewModel
import com.google.android.material.textview.MaterialTextView
import com.renj.pagestatuscontroller.RPageStatusController
import com.dorvilio.ai.R

/**
 * @param VM : BaseViewModel
 * @param DB : ViewBinding
 * @property pageStatusView View
 * @property rPageStatusController RPageStatusController
 */
abstract class BasePageStatusFragment<VM : BaseViewModel, DB : ViewBinding> : BaseVMFragment<VM, DB>() {
    private lateinit var pageStatusView: View
    private lateinit var rPageStatusController: RPageStatusController

    abstract fun initPageStatusView(): View

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        pageStatusView = initPageStatusView()
        rPageStatusController = RPageStatusController.get()
        rPageStatusController.bind(pageStatusView)

        Log.e("fragment", toString())

    }

    fun pageStatusContent() {
        rPageStatusController.changePageStatus(102)
    }

    /**
     * Depth-first search that returns the first MaterialTextView with id tv_error, checking each
     * view before its children and the children in index order; returns null when none matches.
     */
    private fun findMaterialTextView(view: View): MaterialTextView? {
        if (view is MaterialTextView && view.id == R.id.tv_error) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val foundView = findMaterialTextView(child!!)
                if (foundView != null) {
                    return foundView
                }
            }
        }
        return null
    }

    /**
     * An empty hint leaves the status view's existing text unchanged. Otherwise the status root
     * view is asserted non-null, and its tv_error text is set if that view is found.
     */
    fun pageStatusEmpty(hintEmpty: String = "") {
        rPageStatusController.changePageStatus(101)
        if (hintEmpty.isNotEmpty()) {
            val statusRootView = rPageStatusController.getStatusRootView(101)
            val errorTextView = findMaterialTextView(statusRootView!!)

            errorTextView?.let {
                it.text = hintEmpty
            }
        }
    }

    abstract fun requestData()
}
