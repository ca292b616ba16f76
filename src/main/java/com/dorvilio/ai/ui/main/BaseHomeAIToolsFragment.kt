/*
 * Shows a two-column, pull-to-refresh feed of AiAssetsData and pages through it with a page index
 * and a server offset. On view setup it asks HomeAIToolsViewModel for a cached first page and then
 * for the first network page. Network results reach homeListData, which replaces or appends rows.
 * Failures and timeouts roll the page index back. Taps open PlayActivity with the non-ad list
 * shared through an application-wide model. Like taps go through MineViewModel and patch the row
 * in place. EventBus messages trigger refreshes or row rebinds. Subclasses can reshape rows before
 * they reach the adapter.
 */
package com.dorvilio.ai.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dravevel.mvvm.base.BaseVMFragment
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentHomeAitoolsBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.BaseMainViewModel
import com.dorvilio.ai.ui.main.adapter.BaseHomeAdapter
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.showUpdatedToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.EmptyStateView
import com.dorvilio.ai.widget.GridViewSpaceItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * description：首页合集
 */
@StabilityInferred(parameters = 0)
open class BaseHomeAIToolsFragment : BaseVMFragment<HomeAIToolsViewModel, FragmentHomeAitoolsBinding>() {


    /*** Activity——ViewModel */
    private lateinit var mainActivityViewModel: BaseMainViewModel

    /*** 首页数据列表 */
    var homeAdapter: BaseHomeAdapter? = null
    /**
     * Server offset from the last applied response. While it is null, getAiAssetsListData falls
     * back to the copy saved in AppConfig, so paging can resume from a previous session.
     */
    private var offset: JSONObject? = null

    /**
     * 其他ViewModel
     */
    private val mineViewModel by viewModels<MineViewModel>()

    /**
     * 共享ViewModel
     */
    private val sharedVideoListModel by lazy {
        (requireActivity().application as VeltaTixApplication).getGlobalViewModel(SharedPlayListModel::class.java)
    }

    /**
     * 当前页码索引
     */
    private var pageIndex = 1

    /**
     * 发起加载更多前的页码索引
     */
    private var loadMorePageIndex = 1

    /**
     * 缓存首页数据加载时已超过一天
     */
    private var firstPageTimedOut = false

    /**
     * 获取Ai信息列表数据
     */
    private fun getAiAssetsListData() {
        // Always requests 20 "hot" items for the current pageIndex. The in-memory offset wins over
        // the persisted one, and an empty saved string means no offset.
        viewModel.getHomeList(
            isLogin=AppConfig.isLogin,
            pageIndex = pageIndex,
            pageSize = 20,
            source = "hot",
            offset = offset ?: if (AppConfig.getOffset().isNotEmpty()) {
                JSONObject(AppConfig.getOffset())
            } else null,
        )
    }

    /**
     * 初始化对象
     *
     * @param onItemClickListener 点击对象
     */
    open fun initAdapter(
        onItemClickListener: OnItemClickListener,
        onLikeBtnClickListener: OnItemClickListener? = null,
        eventModel: BaseEventModel? = null
    ): BaseHomeAdapter {
        // Default adapter. Subclasses override this to supply their own BaseHomeAdapter while
        // keeping the same click and event wiring.
        return BaseHomeAdapter(onItemClickListener, onLikeBtnClickListener, eventModel)
    }

    /**
     * 获取ViewBinding
     */
    override val bindingInflater: (LayoutInflater) -> FragmentHomeAitoolsBinding
        get() = FragmentHomeAitoolsBinding::inflate

    /**
     * 获取ViewModel
     */
    override val viewModelCreator: () -> HomeAIToolsViewModel get() = {
        ViewModelProvider(this)[HomeAIToolsViewModel::class.java]
    }

    /**
     * 初始化Observer
     */
    override fun initObserve() {
        super.initObserve()

        /**
         * 监听失败数据
         */
        viewModel.singleErrorEvent.observe(this) {
            // Both refresh and load-more spinners are stopped, because the failing request could
            // have been either one.
            mBinding.refreshLayout.finishRefresh()
            mBinding.smartRefreshRecyclerView.finishLoadMore()
            setShimmerVisible(false)
            // The error state only replaces the list when nothing is shown, so cached or earlier
            // pages stay visible after a failure.
            if (homeAdapter?.data.isNullOrEmpty()) {
                pageStatusEmptyNew(EmptyStateView.EmptyType.ERROR)
            }
            // On a failed load-more the page index is restored, e.g. pageIndex 3 becomes 4 at
            // load-more, the error sets it back to loadMorePageIndex 3, and the next load-more
            // asks for 4 again.
            if (pageIndex == 1)
                showFailedToast()
            else
                pageIndex = loadMorePageIndex
            EventUploadUtil.registerEvent("discover_show", "discover", mutableMapOf("success" to "0"))
        }

        /**
         * 监听启动数据
         */
        viewModel.firstPageDataListData.observe(this) {
            // The cached first page is shown immediately. If it is more than 86,400,000 ms (24
            // hours) old, firstPageTimedOut is set so the next network result is not discarded,
            // and the stored time is renewed.
            it ?: return@observe
            // 距上次更新超过一天
            if (System.currentTimeMillis() - viewModel.lastUpdateTime > 86400000L) {
                firstPageTimedOut = true
                viewModel.saveLastUpdateTime()
            }
            homeAdapter?.setNewData(processDataBeforeSetNewData(it.data))
            setShimmerVisible(false)
        }
        /**
         * 监听数据
         */
        viewModel.homeListData.observe(this) {
            it ?: return@observe
            val lastTime = viewModel.lastUpdateTime
            var isTimeOut = false
            // 距上次更新超过一天
            if (System.currentTimeMillis() - lastTime > 86400000L || firstPageTimedOut) {
                isTimeOut = true
            }
            // The flag is one-shot, so only the first network response after a stale cache is
            // forced through.
            firstPageTimedOut = false
            val hasData = homeAdapter?.data?.isNotEmpty() == true
            // A response that arrives with no pull-to-refresh or load-more in progress, no
            // staleness and a non-empty list is dropped. This keeps the fresh cached first page
            // instead of replacing it with the initial network load.
            if (!mBinding.refreshLayout.isRefreshing && !mBinding.smartRefreshRecyclerView.isLoading && !isTimeOut && hasData) {
                return@observe
            }
            /** 保存请求时间 */
            viewModel.saveLastUpdateTime()
            if (it.data.isNotEmpty()) {
                // Page 1 replaces the whole list; any later page is appended after
                // processDataBeforeAdd has seen both the new items and the current rows.
                if (pageIndex == 1) {
                    homeAdapter?.setNewData(processDataBeforeSetNewData(it.data))
                    EventUploadUtil.registerEvent("discover_show", "discover", mutableMapOf("success" to "1"))
                } else {
                    homeAdapter?.addList(processDataBeforeAdd(it.data, homeAdapter?.data))
                    showUpdatedToast()
                }
                if (pageIndex == 1) {
                    mBinding.refreshLayout.finishRefresh()
                    showUpdatedToast()
                }
                // When page_size is -1 the page index and offset are left untouched and nothing is
                // persisted. Otherwise the server's page_index overrides the locally incremented
                // value, and the offset is saved so a restart continues from it.
                if (it.page_size != -1) {
                    pageIndex = it.page_index
                    offset = it.offset
                    AppConfig.saveOffset(offset?.toString() ?: "")
                }
                mBinding.smartRefreshRecyclerView.finishLoadMore()
                mBinding.smartRefreshRecyclerView.setEnableLoadMore(it.data.isNotEmpty())
                if (!homeAdapter?.data.isNullOrEmpty()) {
                    mBinding.layoutError.visibility = View.GONE
                } else {
                    pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                }
            } else {
                // An empty page 1 keeps whatever is already displayed and shows the no-data state
                // only if the list is empty. An empty later page just stops the load-more spinner.
                if (pageIndex == 1) {
                    mBinding.refreshLayout.finishRefresh()
                    if (!homeAdapter?.data.isNullOrEmpty()) {
                        mBinding.layoutError.visibility = View.GONE
                    } else {
                        pageStatusEmptyNew(EmptyStateView.EmptyType.NO_DATA)
                    }
                    showFailedToast()
                } else {
                    mBinding.smartRefreshRecyclerView.finishLoadMore()
                }
                EventUploadUtil.registerEvent("discover_show", "discover", mutableMapOf("success" to "0"))
            }
            setShimmerVisible(false)
        }
    }

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The guard keeps a re-created view from registering twice. The matching unregister is in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // 修改顶部间距
        mBinding.refreshLayout.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // Top margin is 44dp plus the status bar height, so the list starts below the overlaid
            // header.
            params.topMargin = this@BaseHomeAIToolsFragment.resources.getDimensionPixelSize(R.dimen.dimen_44dp) + DeviceUtils.mStatusBarHeight
            layoutParams = params
        }
        // The skeleton stays up until the cached page, a network page or an error arrives.
        setShimmerVisible(true)
        homeAdapter = initAdapter(onItemClickListener = object : OnItemClickListener {
            @SuppressLint("UnsafeOptInUsageError")
            override fun onClickListener(any: Any, position: Int, tag: String?) {
                //去播放页面播放
                if (any is AiAssetsData) {
                    // Items without a uuid cannot be tracked or played and are ignored.
                    val uuid = any.metadata?.uuid ?: return
                    EventUploadUtil.registerEvent("discover_feed_click", "discover", mutableMapOf("feed_id" to uuid))
                    EventUploadUtil.reportEvent("discover_feed_click", mapOf("feed_id" to uuid))
                    // Ads are filtered out before the list is shared, so the index is taken within
                    // this filtered list, not the adapter position. It is -1 if the tapped item is
                    // an ad.
                    val arr =
                        homeAdapter?.data?.filterIsInstance<AiAssetsData>()?.filterNot { it.isAds }
                            ?.toMutableList() ?: return
                    sharedVideoListModel.setAiAssetList(arr)
                    val nextIndex = arr.indexOfFirst { it.metadata?.uuid == any.metadata?.uuid }
                    activity?.let {
                        // Paging state (page index, source, offset) is handed to the player so it
                        // can keep loading from where the feed stopped.
                        val mBundleBs = Bundle()
                        mBundleBs.putInt("index", nextIndex)
                        mBundleBs.putInt("page_index", pageIndex)
                        mBundleBs.putString("source", "hot")
                        mBundleBs.putString("offset", offset?.toString())
                        mBundleBs.putString("launch_player_type", "launch_home")
                        it.start(PlayActivity::class.java, mBundleBs)
                    }
                }
            }
        }, onLikeBtnClickListener = object : OnItemClickListener {
            override fun onClickListener(any: Any, position: Int, tag: String?) {
                // A logged-out user is sent to login only when the host is a BaseResultActivity.
                // Any other host falls through to the like request.
                var context = this@BaseHomeAIToolsFragment.activity
                //如果未登录，则提示去登陆
                if (!AppConfig.isLogin) {
                    if (context is BaseResultActivity<*, *>) {
                        context.goLogin()
                        return
                    }
                }
                if (any !is AiAssetsData) {
                    return
                }
                requestFavorite(any, position)
            }
        }, eventModel = viewModel)

        // Two columns with independent heights, laid out vertically.
        mBinding.smartRefreshRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mBinding.smartRefreshRecyclerView.addItemDecoration(
            GridViewSpaceItemDecoration(
                mBinding.smartRefreshRecyclerView.resources.getDimensionPixelSize(R.dimen.dimen_2dp),
                mBinding.smartRefreshRecyclerView.resources.getDimensionPixelSize(R.dimen.dimen_2dp),
                mBinding.smartRefreshRecyclerView.resources.getDimensionPixelSize(R.dimen.dimen_13dp)
            )
        )
        mBinding.smartRefreshRecyclerView.adapter = homeAdapter
        // The cached page is requested before the network call so something can be drawn first.
        viewModel.getFirstPageData()
        // Pull-to-refresh always restarts from page 1. The stored offset is still sent with the
        // request.
        mBinding.refreshLayout.setOnRefreshListener { refresh ->
            if (pageIndex != 1) {
                pageIndex = 1
            }
            getAiAssetsListData()
        }
        mBinding.smartRefreshRecyclerView.setOnLoadMoreListener {
            // The page before the increment is kept so error and timeout handling can restore it.
            loadMorePageIndex = pageIndex
            pageIndex++
            getAiAssetsListData()
        }
        getAiAssetsListData()
        mBinding.layoutError.btnRetry().clickWithTrigger {
            // Retry goes through autoRefresh, which fires the refresh listener above and so resets
            // to page 1.
            mBinding.refreshLayout.autoRefresh()
        }
    }

    /**
     * Activity绑定
     */
    override fun onAttach(context: Context) {
        // Scoped to the host activity, so every fragment in that activity gets the same instance.
        super.onAttach(context)
        //绑定ViewModel
        mainActivityViewModel =
            ViewModelProvider(requireActivity()).get(BaseMainViewModel::class.java)
    }


    /**
     * View销毁
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /*** 同步消息 */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: MessageEvent) {
        // 1122 and 1128 both reload from page 1. 1124 and 1125 carry an item uuid in strValue and
        // mark a like or an unlike.
        when (event.eventType) {
            1122 -> {
                refreshData()
            }

            1128 -> {
                refreshData()
            }

            /*** 监听点赞状态 */
            1124,
            1125 -> {
                val likeHistoryId = event.strValue
                if (likeHistoryId != null) {
                    // addLike is true for 1124. notifyLikeStatusChanged only rebinds matching rows
                    // and does not change their data.
                    notifyLikeStatusChanged(likeHistoryId, event.eventType == 1124)
                }
            }
        }
    }

    /**
     * 数据添加前操作
     */
    open fun processDataBeforeAdd(originalData: List<AiAssetsData>, currentData: List<Any>?): List<Any> {
        // Default hook returns a mutable copy of the new page. Overrides may insert other row
        // types, since the adapter holds List<Any>.
        return originalData.toMutableList()
    }

    /**
     * 设置新数据前，提前处理数据
     */
    open fun processDataBeforeSetNewData(originalData: List<AiAssetsData>): List<Any> {
        return originalData.toMutableList()
    }

    /**
     * 手动刷新触发
     */
    fun refresh() {
        mBinding.refreshLayout.autoRefresh()
    }

    /**
     * 刷新数据
     */
    open fun refreshData() {
        // pageIndex is reset before autoRefresh, so the response is treated as page 1 and replaces
        // the list.
        pageIndex = 1
        mBinding.refreshLayout.autoRefresh()
    }

    /**
     * 请求超时
     */
    override fun requestTimeout() {
        super.requestTimeout()
        // Mirrors the error observer: page 1 just ends the refresh, while a load-more ends its
        // spinner and rolls pageIndex back.
        if (pageIndex == 1) {
            mBinding.refreshLayout.finishRefresh()
        } else {
            mBinding.smartRefreshRecyclerView.finishLoadMore()
            pageIndex = loadMorePageIndex
        }
    }

    /**
     * 更新指定点赞状态
     */
    private fun notifyLikeStatusChanged(historyId: String, addLike: Boolean) {
        // Every AiAssetsData row whose uuid matches is rebound with payload 0, so duplicates of
        // the same item are all updated.
        val list = homeAdapter?.data ?: return
        list.forEachIndexed { index, data ->
            if (data is AiAssetsData) {
                if (historyId == data.metadata?.uuid) {
                    homeAdapter?.notifyItemChanged(index, 0)
                }
            }
        }
    }

    /**
     * 展示异常状态
     */
    private fun pageStatusEmptyNew(emptyType: EmptyStateView.EmptyType) {
        // The error layout is shown over the list; other code hides it once rows exist.
        mBinding.layoutError.visibility = View.VISIBLE
        mBinding.layoutError.showEmptyState(emptyType)
    }

    /**
     * 点赞这个对象
     */
    private fun requestFavorite(aiAssetsData: AiAssetsData, position: Int) {
        // The uuid is required. The current isFavorited flag picks unlike or like, and on a
        // reported success the flag and count are patched locally, e.g. favoriteCnt 5 becomes 4
        // after an unlike.
        var historyId = aiAssetsData.metadata?.uuid ?: return
        if (aiAssetsData?.display?.stat?.isFavorited == true) {
            mineViewModel.requestCancelLike(historyId, aiAssetsData.metadata?.history_id) {
                if (it.isSuccess && it.type == "request_cancel_like") {
                    //设置为不喜欢
                    aiAssetsData?.display?.stat?.isFavorited = false
                    //设置点赞数量
                    aiAssetsData.display?.stat?.apply {
                        favoriteCnt?.toInt()?.let { count -> favoriteCnt = count - 1 }
                    }
                    homeAdapter?.notifyItemChanged(position, 0)
                }
            }
        } else {
            // Generation params as JSON and the detail component type go with the like, with empty
            // strings when they are absent. A success bumps the count by one and rebinds the row
            // at the tapped position.
            mineViewModel.requestLike(historyId, aiAssetsData.metadata?.history_id, aiAssetsData.gen_params?.params?.toJsonString() ?: "", aiAssetsData?.display?.media_set?.detail?.component_type ?: "") {
                if (it?.isSuccess == true && it.type == "request_like") {
                    aiAssetsData?.display?.stat?.isFavorited = true
                    //设置点赞数量
                    aiAssetsData.display?.stat?.apply {
                        favoriteCnt?.toInt()?.let { count -> favoriteCnt = count + 1 }
                    }
                    homeAdapter?.notifyItemChanged(position, 0)
                }
            }
        }
    }

    private fun setShimmerVisible(visible: Boolean) {
        // Any exception from the skeleton container is swallowed, so a missing or detached shimmer
        // view cannot break data handling.
        try {
            mBinding.shimmerContainer?.setSkeletonVisible(visible)
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    private fun showFailedToast() {
        // Toasts appear only while the fragment is added and visible, so background refreshes stay
        // silent.
        if (isVisible && isAdded) {
            showFailedToast(getString(R.string.no_connection))
        }
    }

    private fun showUpdatedToast() {
        if (isVisible && isAdded) {
            showUpdatedToast(getString(R.string.updated_content))
        }
    }


}
