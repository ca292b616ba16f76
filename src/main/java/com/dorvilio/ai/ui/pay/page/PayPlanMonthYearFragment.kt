/*
 * Month/year payment page. A loading view goes up at start and comes down when the plan list
 * callback fills the horizontal list. The page switches to an error state when the view model
 * reports an error, or to a no-data state when no plans remain to show. The subscribe button acts
 * on whichever showing plan is selected. The terms and privacy links open paths under
 * AppConfig.baseUrl, and retry asks the view model again with the same userPlanPageType.
 */
package com.dorvilio.ai.ui.pay.page

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.FragmentPayPlanBinding
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.pay.PayPlanViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.setPartialColoredClickableText
import com.dorvilio.ai.util.startWebUrl
import com.dorvilio.ai.view.EmptyStateView
import com.dorvilio.ai.widget.HSpaceItemDecoration

/**
 *   付款页面
 */
class PayPlanMonthYearFragment : BasePayPlanMonthYearFragment<FragmentPayPlanBinding>() {
    override fun initData() {
        super.initData()
        // This runs after super.initData so the loading view is up before results arrive;
        // onGotPayPlanList dismisses it.
        showLoading() // 展示加载页面，回调会dismiss此页面
    }
    companion object {
        fun newInstance(fromWhere: String): PayPlanMonthYearFragment {
            val args = Bundle()
            val fragment = PayPlanMonthYearFragment()
            // The origin string is kept in the fragment arguments under bundle_key_from, so it
            // survives fragment recreation.
            args.putString("bundle_key_from", fromWhere)
            fragment.arguments = args
            return fragment
        }
    }


    override val bindingInflater: (LayoutInflater) -> FragmentPayPlanBinding get() {
        return FragmentPayPlanBinding::inflate
    }

    override fun initObserve() {
        super.initObserve()
        (viewModel as PayPlanViewModel).singleErrorEvent.observe(this) {
            // Any error event from the view model shows the error state, which the retry button
            // below hides again.
            mBinding.layoutError.visibility = View.VISIBLE
            mBinding.layoutError.showEmptyState(EmptyStateView.EmptyType.ERROR)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.tvPayIntroduction.visibility = View.INVISIBLE

        // 付款页面的管理会员隐藏
        mBinding.textManageSubscriptionPlan.isVisible = false
        mBinding.imgManageSubscriptionPlanRight.isVisible=false

        // The recycler uses the base class's layout manager and adapter, with a 24dp gap between
        // items.
        mBinding.recyclerView.layoutManager = mLayoutManager
        mBinding.recyclerView.addItemDecoration(
            HSpaceItemDecoration(
                resources.getDimensionPixelSize(R.dimen.dimen_24dp)
            )
        )
        mBinding.recyclerView.adapter = adapter


        // isAgreement is true for the terms-of-use span and false for the privacy-policy span,
        // which picks the path appended to the base URL.
        mBinding.vivaTermsOfUse.setPartialColoredClickableText(
            fullText = getString(R.string.viva_terms_of_use),
            coloredText = getString(R.string.terms_of_use),
            coloredText2 = getString(R.string.privacy_policy),
            color = "#FFFFFF".toColorInt(), // 白色高亮
        ) { isAgreement ->
            val serviceUrl = AppConfig.baseUrl +
                    if (isAgreement) Constant.TERMS_OF_USE else Constant.PUBLIC_PRIVACY

            // Opening falls back in steps. It tries a Custom Tab first, then any ACTION_VIEW
            // handler when no Custom Tab handler exists, then startWebUrl if that also throws. Any
            // other failure in the first step is only printed.
            try {
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()
                    .launchUrl(requireContext(), serviceUrl.toUri())
            } catch (_: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, serviceUrl.toUri()))
                } catch (_: Exception) {
                    requireContext().startWebUrl(serviceUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mBinding.vivaPrivacyPolicy.setPartialColoredClickableText(
            fullText = getString(R.string.viva_privacy_policy),
            coloredText = getString(R.string.privacy_policy),
            color = "#FFFFFF".toColorInt(), // 白色高亮
        ) {
            // This text has only the privacy span, so a click always opens the privacy path.
            val serviceUrl = AppConfig.baseUrl +
                    Constant.PUBLIC_PRIVACY

            try {
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()
                    .launchUrl(requireContext(), serviceUrl.toUri())
            } catch (_: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, serviceUrl.toUri()))
                } catch (_: Exception) {
                    requireContext().startWebUrl(serviceUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // A click does nothing when no showing plan is selected. Otherwise the subscribe flow
        // starts before the click is logged, and type is new_page only when userPlanPageType is
        // home.
        mBinding.constraintLayoutSubscribeButton.clickWithTrigger { _ ->

            showingPlans.find {
                it.isSelected
            }?.let { p ->
                onStartSubscribe(p)
                viewModel.registerEvent(
                    "purchase_premium_click",
                    pageName = "purchase",
                    customParams = mutableMapOf(
                        "product_id" to p.externalID,
                        "type" to if (userPlanPageType == "home") "new_page" else "old_page",
                        "from" to fromWhere
                    ),
                )
            }

        }
        // 管理我的订阅
        mBinding.textManageSubscriptionPlan.clickWithTrigger {
            // The link is hidden on this page, but its handler still opens the store's
            // subscription page through the same fallback chain.
            val serviceUrl = "https://play.google.com/store/account/subscriptions"

            try {
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()
                    .launchUrl(requireContext(), serviceUrl.toUri())
            } catch (_: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, serviceUrl.toUri()))
                } catch (_: Exception) {
                    requireContext().startWebUrl(serviceUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 错误界面的回调
        mBinding.layoutError.btnRetry().clickWithTrigger {
            mBinding.layoutError.visibility = View.GONE
            // This re-requests with the same userPlanPageType, and the result comes back through
            // onGotPayPlanList.
            viewModel.requestUserPlansAsyncCallback(userPlanPageType)
        }


    }

    override fun onGotPayPlanList(plans: List<UserPlansDetailData>) {
        super.onGotPayPlanList(plans)
        // The check runs after super so it sees showingPlans as the base call left it. Null or
        // empty shows the no-data state; otherwise any earlier error view is hidden.
        if (showingPlans.isNullOrEmpty()) {
            mBinding.layoutError.visibility = View.VISIBLE
            mBinding.layoutError.showEmptyState(EmptyStateView.EmptyType.NO_DATA)
        }else {
            mBinding.layoutError.visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()
        // This ends the loading view started in initData, whether or not plans were found.
        dismissLoading()
    }

    @SuppressLint("SetTextI18n")
    override fun onSelectedPlan(plan: UserPlansDetailData) {
        // The current-plan look wins when any showing plan is current, not only the selected one.
        // With plans A (current) and B, selecting B still shows the current-plan text and the dark
        // button background.
        val hasCurrentPlan = showingPlans.any { it.isCurrentPLan }
        if (plan.isCurrentPLan || hasCurrentPlan) {
            //当前套餐
            mBinding.textCurrentPlan.isVisible = true
            mBinding.textCurrentPlanSubscribe.isVisible = false
            mBinding.constraintLayoutSubscribeButton.setBackgroundResource(R.drawable.bg_radius_24_1c1c1c)
        } else {
            mBinding.textCurrentPlan.isVisible = false
            mBinding.textCurrentPlanSubscribe.isVisible = true
            val discount = if (plan.currency == "CNY") (plan.amount / 1).toFloat() / 100 else plan.amount / 100
            mBinding.constraintLayoutSubscribeButton.setBackgroundResource(R.drawable.bg_gradient_subscribe_button)

        }
    }

    override fun updateSubscribeCurrentPlan() {
        super.updateSubscribeCurrentPlan()
        // The list is refreshed only when no plan is left selected after the base update.
        if (!showingPlans.any { it.isSelected }) {
            adapter?.notifyDataSetChanged()
        }
    }

}
