/*
 * Shows one paged list of credit transactions for a single bills type, along with a get-credits
 * button and a policy link. newInstance packs the type and route into arguments, initView unpacks
 * them and wires the adapter and refresh listener, and initData requests page 1. Every request
 * goes through CreditBillsViewModel.getBillsList. The tradeBillsData observer is the only place
 * that merges results into tradeBillsDataList and switches between content and empty states.
 * pageIndex is shared: the listener advances or resets it before a request, and the observer
 * overwrites it from each response.
 */
package com.dorvilio.ai.ui.pay

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BasePageStatusFragment
import com.dorvilio.ai.databinding.FragmentCreditBillsBinding
import com.dorvilio.ai.network.bean.TradeBillsData
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.setPartialColoredClickableText
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.startWebUrl
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter

@SuppressLint("NotifyDataSetChanged")
class CreditBillsFragment : BasePageStatusFragment<CreditBillsViewModel, FragmentCreditBillsBinding>() {
    companion object {
        const val ROUTE_FROM = ""
        /**
         * Values passed as type to getBillsList. The activity maps tab positions onto 0, 1 and 3.
         */
        const val BILLS_TYPE_ALL = 0
        const val BILLS_TYPE_CONSUMED = 1
        const val BILLS_TYPE_PURCHASED = 3
        const val BILLS_TYPE_FOX_FREE = 5
        const val BILLS_TYPE_CONSUME_1 = 1
        const val BILLS_TYPE_CONSUME_2 = 2
        const val BILLS_TYPE_CONSUME_8 = 8

        fun newInstance(tabIndex: Int, routeFrom: String): CreditBillsFragment {
            val bundle = Bundle()
            val fragment = CreditBillsFragment()
            bundle.putInt("tab_index", tabIndex)
            bundle.putString(ROUTE_FROM, routeFrom)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: AssemblyRecyclerAdapter? = null

    private var tabIndex = 0

    private val tradeBillsDataList = java.util.ArrayList<TradeBillsData>()
    /**
     * Next page to request, starting at 1. The observer replaces it with the page number the
     * response reports.
     */
    private var pageIndex = 1
    private var pageTotal = 1

    private var routeFrom = "/user/subscribe"

    override fun initPageStatusView(): View {
        return mBinding.pageStatusView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        arguments?.let { bundle ->
            tabIndex = bundle.getInt("tab_index")
            routeFrom = arguments?.getString(ROUTE_FROM) ?: "/user/subscribe"
            // When the screen was opened from "/user/subscribe" (also the default), the button
            // just closes the host activity. Any other route opens PlanRecommendActivity with
            // keySkipType 1 for non-VIP users and 3 for VIP users.
            mBinding.constraintLayoutGetCreditsButton.clickWithTrigger {
                if (routeFrom == "/user/subscribe") {
                    requireActivity().finish()
                } else {
                    requireActivity().start(PlanRecommendActivity::class.java, Bundle().apply {
                        putInt(
                            "keySkipType",
                            if (!AppConfig.isVip()) 1 else 3
                        )
                        putBoolean("isGuide", false)
                        putString("bundle_key_from", "other")
                    })
                }
            }
            mBinding.textCreditPolicy.setPartialColoredClickableText(
                getString(R.string.credit_bills_policy), "Credit Policy", isBold = true,
            ) {
                // Tries a Custom Tab first. If no activity can handle it, falls back to a plain
                // ACTION_VIEW intent, and if that also fails, to startWebUrl. Any other failure is
                // only printed.
                val accountStr = AppConfig.baseUrl + "public/policy"
                try {
                    val builder = CustomTabsIntent.Builder()
                        .setShowTitle(true)
                    builder.build().apply {
                        launchUrl(requireContext(), Uri.parse(accountStr))
                    }
                } catch (e: ActivityNotFoundException) {
                    try {
                        val intent: Intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(accountStr)
                        )
                        startActivity(intent)
                    } catch (ex: Exception) {
                        requireContext().startWebUrl(accountStr.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            adapter = AssemblyRecyclerAdapter(tradeBillsDataList)
            val manager = LinearLayoutManager(requireActivity())
            mBinding.smartRefreshRecyclerView.setLayoutManager(manager)
            adapter?.addItemFactory(CreditBillsFactory())
            mBinding.smartRefreshRecyclerView.setAdapter(adapter)
            mBinding.smartRefreshRecyclerView.setLoadingListener(object : SmartRefreshRecyclerView.LoadingListener {
                override fun onLoadMore() {
                    // Advances before requesting, so once page 2 has loaded, the next scroll asks
                    // for page 3.
                    pageIndex++
                    viewModel.getBillsList(pageIndex, type = tabIndex)
                }

                override fun onRefresh() {
                    // Refresh always reloads page 1, which makes the observer replace the list
                    // instead of appending to it.
                    if (pageIndex != 1) {
                        pageIndex = 1
                    }
                    viewModel.getBillsList(pageIndex, type = tabIndex)
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        // Starts at page 1 for the tabIndex that initView read from the arguments. Because
        // pageIndex also starts at 1, the observer treats this response as a fresh load.
        viewModel.getBillsList(1, type = tabIndex)
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.tradeBillsData.observe(this) {
            if (it == null) return@observe
            // Only a successful, non-empty result changes the rows. Page 1 replaces the existing
            // rows and later pages append, while a failed or empty response leaves the rows as
            // they were.
            if (it.isSuccess() && it.result.isNotEmpty()) {
                if (pageIndex == 1 && tradeBillsDataList.isNotEmpty()) {
                    tradeBillsDataList.clear()
                }
                tradeBillsDataList.addAll(it.result)
            }
            // Checked before pageIndex is overwritten below, so the refresh indicator is stopped
            // only after a page-1 request.
            if(pageIndex == 1){
                mBinding.smartRefreshRecyclerView.refreshComplete()
            }
            pageIndex = it.getPageIndex()
            pageTotal = it.getTotalPage()
            // For example, page 3 of 3 turns off load-more, while page 2 of 3 leaves it on.
            mBinding.smartRefreshRecyclerView.setNoMore(pageIndex >= pageTotal)
            adapter?.notifyDataSetChanged()
            // The empty state appears only when no rows remain after merging, so a failed later
            // page still shows the earlier content.
            if (tradeBillsDataList.isEmpty()) {
                pageStatusEmpty(getString(R.string.third_quick_load_end))
            } else {
                pageStatusContent()
            }
        }
    }

    override fun requestData() {}

    override val bindingInflater: (LayoutInflater) -> FragmentCreditBillsBinding
        get() = FragmentCreditBillsBinding::inflate

    /**
     * Scoped to this fragment, so each tab page keeps its own bills LiveData and requests.
     */
    override val viewModelCreator: () -> CreditBillsViewModel
        get() = {
            ViewModelProvider(this).get(CreditBillsViewModel::class.java)
        }
}
