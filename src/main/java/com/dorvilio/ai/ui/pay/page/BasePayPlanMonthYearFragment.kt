/*
 * Shows the yearly or the monthly plans in a horizontal list, with one plan marked as selected.
 * The adapter wraps showingPlans. onGotPayPlanList refills that list in place and takes each
 * plan's selection from isCurrentPLan. A click moves the selection and passes the plan to
 * onSelectedPlan. updateSubscribeCurrentPlan resets the selection only when no plan is selected.
 */
package com.dorvilio.ai.ui.pay.page

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.BaseUserPlansDetailData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.pay.PayPlanFactory
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter

abstract class BasePayPlanMonthYearFragment<T : ViewBinding> : BaseVivaPayPlanFragment<T>() {
    companion object {
        const val BUNDLE_KEY_IS_YEAR_PAGE = "is_year_page"
    }

    abstract fun onSelectedPlan(plan: UserPlansDetailData)

    var adapter: AssemblyRecyclerAdapter? = null

    override val userPlanPageType: String get() = "list"

    var isYearPage = false //是否是年付页面
        private set
    lateinit var mLayoutManager: LinearLayoutManager

    val showingPlans = mutableListOf<UserPlansDetailData>() //展示的套餐列表

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing argument or a missing bundle counts as false, so the page shows monthly plans
        // by default.
        isYearPage = arguments?.getBoolean(BUNDLE_KEY_IS_YEAR_PAGE) == true

        fun initRv() {
            adapter = AssemblyRecyclerAdapter(showingPlans)
            mLayoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.HORIZONTAL  // 设置为横向排列
            }
            adapter?.addItemFactory(PayPlanFactory(object : OnItemClickListener {
                private fun updateSelectedPlanState(plan: UserPlansDetailData, planIndex: Int) {
                    // 取消其他选中项
                    showingPlans.filter { it.isSelected }.forEach { it.isSelected = false }
                    // 设置当前选中项
                    showingPlans[planIndex].isSelected = true
                }
                @SuppressLint("NotifyDataSetChanged")
                override fun onClickListener(any: Any, position: Int, tag: String?) {
                    if (any is UserPlansDetailData) {
                        // An out-of-range position leaves the selection as it was, but the list is
                        // still redrawn and onSelectedPlan still receives the clicked plan.
                        if (position in 0 until showingPlans.size) {
                            updateSelectedPlanState(any, position)
                        }
                        adapter?.notifyDataSetChanged()
                        onSelectedPlan(any)
                    }
                }
            }))

        }

        // 先访问绑定对象，再初始化列表
        mBinding
        initRv()
    }


    override fun onGotPayPlanList(plans: List<UserPlansDetailData>) {
        super.onGotPayPlanList(plans)

        showingPlans.clear()
        val monthPlanList = plans.filter {
            // When isYearPage is true, takeIf yields isYearCycleOnce even if it is false, so
            // monthly plans are dropped. When isYearPage is false, takeIf yields null and the
            // elvis operator falls back to isMonthCycle. For example, a plan with only
            // isMonthCycle set is kept on the monthly page and dropped on the yearly one.
            it.isYearCycleOnce.takeIf { isYearPage } ?: it.isMonthCycle
        }
        showingPlans.addAll(monthPlanList)

        // 更新选中状态
        showingPlans.map { rmsg: BaseUserPlansDetailData ->
            rmsg.isSelected = rmsg.isCurrentPLan
        }
    }

    /**
     * 更新当前订阅方案
     */
    override fun updateSubscribeCurrentPlan() {
        // This runs first so that the parent's isCurrentPLan update happens before this method
        // reads those flags.
        super.updateSubscribeCurrentPlan()
        // 如果没有任何一项被选中，则直接将默认项设置为选中项
        if (showingPlans?.isEmpty() == true || showingPlans.all { !it.isSelected } == true) {
            // 状态更新时重置选中状态
            showingPlans.map { rmsg: BaseUserPlansDetailData ->
                rmsg.isSelected = rmsg.isCurrentPLan
            }
        }
    }
}
