/*
 * Shows a grid of credit refuel packs, keeps one of them selected, and animates the user's
 * remaining credit balance. initView reads the fragment arguments and builds a six-span grid. The
 * first two packs each take half a row and the rest take a third. It also wires the retry, history
 * and continue buttons, then requests trade info. initObserve fills the pack list from the view
 * model and falls back to cached packs, or to an error or empty view. Trade info responses update
 * AppConfig, may post an IncreaseCreditsEvent, and drive the balance animation. Subclasses supply
 * onRetry and createOrderRefuelPack, which do nothing here.
 */
package com.dorvilio.ai.ui.pay

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.dravevel.mvvm.base.BaseVMFragment
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.agent.IncreaseCreditsEvent
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.databinding.FragmentPurchaseCreditsBinding
import com.dorvilio.ai.network.bean.RefuelPackData
import com.dorvilio.ai.ui.pay.item.DoubleCreditsFlexibleItem
import com.dorvilio.ai.ui.pay.item.ThreeCreditsFlexibleItem
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.EmptyStateView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

open class BaseGetCreditsPurchaseFragment :
    BaseVMFragment<GetCreditsPurchaseViewModel, FragmentPurchaseCreditsBinding>() {
    /**
     * Backing list for the adapter. It is replaced wholesale on each data or error event, and its
     * isSelect flags are reset on every rebuild and click.
     */
    private val refuelPackDataList = arrayListOf<RefuelPackData>()
    /**
     * The selected pack, which is passed to createOrderRefuelPack when Continue is tapped. Its id
     * is used to keep the same pack selected across list reloads. It stays null until a non-empty
     * list arrives.
     */
    var refuelPackData: RefuelPackData? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private lateinit var mFlexibleAdapter: FlexibleAdapter<IFlexible<*>>
    /**
     * Read from AppConfig when the fragment is created, then re-read after each trade info
     * response.
     */
    private var tradeInfoData = AppConfig.tradeInfoData

    // Animation related variables
    private var currentDisplayCredits = 0
    /**
     * Holds the running balance animation so a new change or onDestroyView can cancel it.
     */
    private var creditsAnimator: ValueAnimator? = null

    /**
     * Taken from the arguments. When true, each trade info response with positive credits posts an
     * IncreaseCreditsEvent.
     */
    private var flagSendIncreaseCreditsEvent = false

    /**
     * Sent as "from" in the purchase click event. It stays "other" when the argument is absent.
     */
    var fromWhere = "other"

    override val viewModelCreator: (() -> GetCreditsPurchaseViewModel) = {
        ViewModelProvider(this)[GetCreditsPurchaseViewModel::class.java]
    }
    override val bindingInflater: (LayoutInflater) -> FragmentPurchaseCreditsBinding =
        FragmentPurchaseCreditsBinding::inflate

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val bundle = this.arguments
        bundle?.let {
            val template = it.getString("bundle_key_from", "other")
            fromWhere = template
            flagSendIncreaseCreditsEvent =
                it.getBoolean("FLAG_SEND_INCREASE_CREDITS_EVENT", false)
        }

        with(this.mBinding) {
            root.setPadding(
                root.paddingStart,
                root.paddingTop + DeviceUtils.mStatusBarHeight,
                root.paddingEnd,
                root.paddingBottom
            )
        }

        mFlexibleAdapter = FlexibleAdapter(null)

        //网格布局
        val layoutManager = GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false)
        // Six spans let two-per-row items (span 3) and three-per-row items (span 2) share one
        // grid. For example, with five packs, packs 0 and 1 fill row one and packs 2, 3 and 4 fill
        // row two.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mFlexibleAdapter.getItem(position) is DoubleCreditsFlexibleItem) 3 else 2
            }
        }
        gridLayoutManager = layoutManager
        this.mBinding.recyclerView.layoutManager = layoutManager
        this.mBinding.recyclerView.adapter = mFlexibleAdapter
        // With no item animator, the full refresh in clickItem redraws items without change
        // animations.
        this.mBinding.recyclerView.itemAnimator = null

        // The error view is hidden before onRetry runs. The base onRetry does nothing, so only a
        // subclass reloads anything.
        mBinding.layoutError.btnRetry().clickWithTrigger {
            mBinding.layoutError.visibility = View.GONE
            onRetry()
        }

        this.mBinding.rlyBg.setOnClickListener {
            requireActivity().start(CreditBillsActivity::class.java)
        }

        // Does nothing while no pack is selected. Otherwise it creates the order first, then
        // reports the click with the pack's product id, amount and currency.
        this.mBinding.btnContinue.clickWithTrigger {
            refuelPackData?.let {
                createOrderRefuelPack(it)
                // 上报购买事件
                EventUploadUtil.reportEvent(
                    "purchase_premium_click",
                    mutableMapOf(
                        "product_id" to it.androidPID,
                        "page_type" to "new_page",
                        "from" to fromWhere,
                        "purchase_amount" to it.amount,
                        "purchase_code" to it.currency
                    )
                )
            }
        }
        // Only trade info is requested here; this code does not start loading the pack list.
        viewModel.requestTradeInfo()
    }

    /**
     * 重试
     */
    open fun onRetry() {

    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initObserve() {
        super.initObserve()
        // On an error, any cached packs are shown in place of the error view. The ERROR state
        // appears only when the cache is null or empty.
        viewModel.singleErrorEvent.observe(this) {
            val cacheRefuelPackData = viewModel.getCacheRefuelPackData()
            if (cacheRefuelPackData.isNullOrEmpty()) {
                this.mBinding.layoutError.visibility = View.VISIBLE
                this.mBinding.layoutError.showEmptyState(EmptyStateView.EmptyType.ERROR)
            } else {
                refuelPackDataList.clear()
                refuelPackDataList.addAll(cacheRefuelPackData)
                initRefuelPackDataList()
            }
        }
        // Null data is ignored. A non-empty list replaces the grid. An empty list falls back to
        // the cache, and if that is also empty, the NO_DATA state is shown.
        viewModel.refuelPackData.observe(this) { data ->
            if (data != null) {
                refuelPackDataList.clear()
                refuelPackDataList.addAll(data)
                initRefuelPackDataList()
                if (refuelPackDataList.isNotEmpty()) {
                    this.mBinding.layoutError.visibility = View.GONE
                } else {
                    // 接口返回空数据，尝试使用缓存数据
                    val cacheRefuelPackData = viewModel.getCacheRefuelPackData()
                    if (cacheRefuelPackData.isNullOrEmpty()) {
                        this.mBinding.layoutError.visibility = View.VISIBLE
                        this.mBinding.layoutError.showEmptyState(EmptyStateView.EmptyType.NO_DATA)
                    } else {
                        // 使用缓存数据填充
                        refuelPackDataList.clear()
                        refuelPackDataList.addAll(cacheRefuelPackData)
                        initRefuelPackDataList()
                    }
                }
            }
        }

        viewModel.tradeInfoData.observe(this) {
            if (it != null) {
                // Logs the response only when VivaLog's level is ERROR or lower.
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e("VivaLog", "tradeInfoData = $it")
                }
                AppConfig.putPlanId(it.planID)
                AppConfig.putTradeInfoData(it)
                // The value is persisted and then read back, so the field holds whatever AppConfig
                // now returns.
                this.tradeInfoData = AppConfig.tradeInfoData
                if (flagSendIncreaseCreditsEvent && it.credits > 0) {
                    CoroutineEventBus.post(
                        IncreaseCreditsEvent(
                            it.credits
                        )
                    )
                }
                // Starts the balance animation from the value currently on screen.
                getTradeInfoData()
            }
        }
    }

    /**
     * 创建下单
     */
    open fun createOrderRefuelPack(data: RefuelPackData) {

    }

    /**
     * Keeps the previous selection by id when it is still present, and otherwise selects the first
     * pack. For example, with 7 selected, a new list 3, 7, 9 keeps 7, while a new list 3, 9
     * selects 3. An empty list changes nothing and leaves the skeleton showing.
     */
    private fun initRefuelPackDataList() {
        if (refuelPackDataList.isNotEmpty()) {
            refuelPackDataList.forEach {
                it.isSelect = false
            }

            var defaultItem = refuelPackDataList.firstOrNull()
            if (refuelPackData != null) {
                defaultItem =
                    refuelPackDataList.firstOrNull { it.id == refuelPackData!!.id } ?: defaultItem
            }
            if (defaultItem != null) {
                defaultItem.isSelect = true
                refuelPackData = defaultItem
            }

            // Clearing first stops repeated loads from stacking duplicate items.
            mFlexibleAdapter.clear()
            refuelPackDataList.forEachIndexed { index, data ->
                if (index < 2) {
                    mFlexibleAdapter.addItem(
                        DoubleCreditsFlexibleItem(
                            data,
                            context,
                            object : DoubleCreditsFlexibleItem.OnItemListener {
                                override fun onItemClick(pos: Int, data: RefuelPackData) {
                                    clickItem(pos, data)
                                }
                            })
                    )
                } else {
                    mFlexibleAdapter.addItem(
                        ThreeCreditsFlexibleItem(
                            data,
                            context,
                            object : ThreeCreditsFlexibleItem.OnItemListener {
                                override fun onItemClick(pos: Int, data: RefuelPackData) {
                                    clickItem(pos, data)
                                }
                            })
                    )
                }
            }
            // The skeleton is swapped for the grid and Continue only after a non-empty list has
            // been built.
            this.mBinding.skeletionView.visibility = View.GONE
            this.mBinding.recyclerView.visibility = View.VISIBLE
            this.mBinding.btnContinue.visibility = View.VISIBLE
        }
    }

    /**
     * 选中元素
     */
    private fun clickItem(pos: Int, data: RefuelPackData) {
        // pos is used as an index into refuelPackDataList. It matches the adapter position because
        // items are added in list order.
        refuelPackDataList.forEachIndexed { index, refuelPackData ->
            refuelPackData.isSelect = index == pos
        }
        // A full refresh so the previously selected item also redraws.
        mFlexibleAdapter.notifyDataSetChanged()
        this.refuelPackData = data
    }

    private fun getTradeInfoData() {

        tradeInfoData?.let {
            // A negative balance is shown as 0.
            val newCredits = if (it.credits < 0) 0 else it.credits
            animateCreditsChange(currentDisplayCredits, newCredits)
        }
    }

    private fun animateCreditsChange(fromValue: Int, toValue: Int) {
        // currentDisplayCredits holds the last frame drawn, so after a cancel the next animation
        // starts where the text stopped.
        creditsAnimator?.cancel()

        // Equal values skip the animator and set the text directly. This is also how a zero
        // balance is shown on first load, since the display starts at 0.
        if (fromValue == toValue) {
            this.mBinding.textRemainingCredits.text = toValue.toString()
            currentDisplayCredits = toValue
            return
        }

        // Counts over one second and slows toward the end. Each frame writes both the text and
        // currentDisplayCredits.
        creditsAnimator = ValueAnimator.ofInt(fromValue, toValue).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                this@BaseGetCreditsPurchaseFragment.mBinding.textRemainingCredits.text =
                    animatedValue.toString()
                currentDisplayCredits = animatedValue
            }
            start()
        }
    }

    /**
     * Returns the first number-like substring with its separators unchanged, or "" when there is
     * none. For example, "€9,99" gives "9,99", "US$1,234.56" gives "1,234.56", and "Free" gives
     * "".
     */
    fun extractNumericAmountFromFormattedPrice(formattedPrice: String): String {
        // 使用正则表达式匹配数字，包括千分号和小数点
        // 匹配模式：可选的负号 + 数字 + 可选的千分号或小数点 + 数字
        val numericPattern = "-?(?:\\d{1,3}(?:[.,]\\d{3})*|\\d+)(?:[.,]\\d+)?".toRegex()

        val matchResult = numericPattern.findAll(formattedPrice)

        return matchResult.map { it.value }.toList().firstOrNull() ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops the update listener from writing to the binding after the view is gone.
        creditsAnimator?.cancel()
        creditsAnimator = null
    }
}
