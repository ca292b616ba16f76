/*
 * Shows a pull-to-refresh, load-more list of notification messages that is fetched page by page
 * from the server and shown through MessageAdapter. When the fragment is resumed or shown again,
 * loadRealData requests server page 0. loadRealPage appends each page to allMessages and
 * currentMessages, and updateMessageList submits a snapshot to the adapter. loadPage pages through
 * messages already held in allMessages instead, and loadMockData fills that list from a bundled
 * JSON asset. Tapping a notification fetches its template, stores it in the application's shared
 * playlist model and opens PlayActivity. All list and page state is touched only from coroutines
 * on lifecycleScope.
 */
package com.dorvilio.ai.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravevel.mvvm.base.BaseVMFragment
import com.google.gson.Gson
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.FragmentInteractiveMessageBinding
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.MessageData
import com.dorvilio.ai.network.bean.NotifyMessage
import com.dorvilio.ai.network.bean.NotifyResponse
import com.dorvilio.ai.network.bean.QueryNotifyListRequest
import com.dorvilio.ai.ui.message.adapter.MessageAdapter
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.parseJsonToAiAssetsData
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import com.dorvilio.ai.widget.VivaRefreshHeader
import java.io.IOException
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InteractiveMessageFragment : BaseVMFragment<MessageViewModel, FragmentInteractiveMessageBinding>() {

    /**
     * Stays null until setupRecyclerView runs in initView, and updateMessageList uses safe calls,
     * so a list submitted before then is dropped.
     */
    private var messageAdapter: MessageAdapter? = null

    // 分页相关变量
    private var pageIndex = 1
    /**
     * loadRealPage appends every server page here, and page 0 clears it first; loadPage cuts its
     * local pages out of this list.
     */
    private val allMessages = mutableListOf<NotifyMessage>() // 保存所有消息
    private val currentMessages = mutableListOf<NotifyMessage>() // 当前显示的消息
    /**
     * Sets both the server request size and the local slice size, and loadMoreData derives the
     * next server page number from it.
     */
    private val pageSize = 10

    /**
     * Set before the coroutine starts, so a second pull that arrives while a refresh is still
     * running returns at once; it is cleared in the finally block.
     */
    private var isRefreshing = false // 防止重复刷新

    override val bindingInflater: (LayoutInflater) -> FragmentInteractiveMessageBinding get() {
        return FragmentInteractiveMessageBinding::inflate
    }

    /**
     * The ViewModel is looked up in the parent fragment's store, so it is shared with the parent;
     * requireParentFragment throws when this fragment is not nested in another fragment.
     */
    override val viewModelCreator: () -> MessageViewModel get() = {
        ViewModelProvider(requireParentFragment())[MessageViewModel::class.java]
    }

    override fun initData() {
        super.initData()
    }

    override fun initObserve() {
        super.initObserve()

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again with each new view.
        viewModel.interactiveMessageData.observe(viewLifecycleOwner) { messages ->
            updateInteractiveMessageList(messages)
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            showLoading(isLoading)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 设置RecyclerView
        setupRecyclerView()
    }

    private fun updateInteractiveMessageList(messages: List<MessageData>) {
    }

    private fun showLoading(isLoading: Boolean) {
    }

    private fun onMessageItemClick(item: Any) {
        when (item) {
            is MessageData -> {
                // 未读消息标记为已读
                if (!item.isRead) {
                    // Only unread messages trigger the view model call, so opening a message that
                    // is already read sends nothing.
                    viewModel.markMessageAsRead(item.id, item.type)
                }

                // 根据消息类型执行不同操作
                handleMessageAction(item)
            }
            is NotifyMessage -> {
                // 关联类型为 251 的通知不做跳转
                if (item.relateType != 251) {
                    if (!item.isRead()) {
                    }

                    // 处理分页数据的特殊逻辑
                    handleNotifyMessageAction(item)
                }
            }
        }
    }

    private fun handleMessageAction(message: MessageData) {
        when (message.actionType) {
            "like" -> {
                // 处理点赞消息
            }
            "reply" -> {
                // 处理评论消息
            }
            "share" -> {
                // 处理分享消息
            }
        }
    }

    /**
     * Returns at once when there is no contentId. Otherwise it fetches the template on the IO
     * dispatcher, parses the response into one AiAssetsData, publishes a one-item list and opens
     * the player. Each failure step (error response, null data, parse failure, exception) ends in
     * its own toast.
     */
    private fun handleNotifyMessageAction(message: NotifyMessage){
        if (message.contentId.isNullOrEmpty()) {
            return
        }

        val templateId = message.contentId
        val primaryPalyList = ArrayList<AiAssetsData>()

        lifecycleScope.launch {
            try {
                val url = "${AppConfig.baseUrl}${templateId}"

                val response = withContext(Dispatchers.IO) {
                    InjectorUtil.getConfigRepository().getTemplateGenerateLink("", message.contentId)
                }

                if (response.isSuccess()) {
                    val templateData = response.data()
                    if (templateData != null) {
                        // 解析数据并处理
                        val assetData = templateData.parseJsonToAiAssetsData()
                        if(assetData != null){
                            primaryPalyList.add(assetData)

                            // 更新 SharedPlayListModel 中的数据
                            val application = requireActivity().application as VeltaTixApplication
                            // The global model can be null; the list is then not stored, but the
                            // player is still started.
                            val sharedViewModel = application.getGlobalViewModel(SharedPlayListModel::class.java)
                            sharedViewModel?.setAiAssetList(primaryPalyList)

                            // The player is opened at index 0, which is the position of the only
                            // asset placed in the list.
                            jumpToPlayActivity()
                        }else{
                            withContext(Dispatchers.Main) {
                                Toast.makeText(requireContext(), "数据解析失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(requireContext(), "未找到相关内容", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "获取数据失败: ${response.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // This catches any exception thrown by the request, by parsing or by
                // requireActivity, so a failed tap shows a toast instead of crashing the
                // coroutine.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "网络请求异常，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    private fun jumpToPlayActivity() {
        // Both extras are 0 because the shared list holds exactly one asset.
        requireContext().start(PlayActivity::class.java, Bundle().apply {
            putInt("index", 0)
            putInt("page_index", 0)
        })
    }

    private fun refreshData() {
        if (isRefreshing) return

        isRefreshing = true
        lifecycleScope.launch {
            try {
                // pageIndex is reset to keep the local paging path in step with a fresh server
                // load.
                pageIndex = 1
                currentMessages.clear()
                loadRealPage(0)
            } catch (e: Exception) {
                e.printStackTrace()
                // 异常时从已有数据重新加载第一页
                currentMessages.clear()
                // This fallback rebuilds the first page from allMessages without any network call.
                loadPage(1)
            } finally {
                // In finally, so the refresh header is always dismissed and the guard reset,
                // whether the load succeeded or not.
                mBinding.smartRefreshRecyclerView.refreshComplete()
                isRefreshing = false
            }
        }
    }

    private fun setupRecyclerView() {
        // Clicks on any row go to onMessageItemClick, which tells MessageData apart from
        // NotifyMessage.
        messageAdapter = MessageAdapter(1) { item ->
            onMessageItemClick(item)
        }

        val smartRefreshRecyclerView = mBinding.smartRefreshRecyclerView

        // 设置刷新头
        smartRefreshRecyclerView.setRefreshHeader(VivaRefreshHeader(requireContext()))

        // 设置布局管理器
        smartRefreshRecyclerView.setLayoutManager(LinearLayoutManager(requireContext()))

        // 设置适配器
        smartRefreshRecyclerView.setAdapter(messageAdapter)

        // 设置加载监听器
        smartRefreshRecyclerView.setLoadingListener(object :
            SmartRefreshRecyclerView.LoadingListener {
            // Pull-down goes to refreshData and pull-up goes to loadMoreData; the view calls these
            // when the user drags.
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoadMore() {
                loadMoreData()
            }
        })

    }

    /**
     * Reads the bundled asset on the IO dispatcher, replaces allMessages with its result list and
     * shows local page 1; an empty or missing list shows the empty view and turns load-more off.
     */
    private fun loadMockData() {
        lifecycleScope.launch {
            try {
                val jsonString = withContext(Dispatchers.IO) {
                    requireContext().assets.open("mock_interactive_messages.json")
                        .bufferedReader()
                        .use { it.readText() }
                }

                val gson = Gson()
                val response = gson.fromJson(jsonString, NotifyResponse::class.java)
                val resultList = response.data?.resultList

                if (resultList?.isNotEmpty() == true) {
                    // 保存所有数据
                    allMessages.clear()
                    allMessages.addAll(resultList)

                    // 重置并加载第一页
                    pageIndex = 1
                    currentMessages.clear()
                    loadPage(pageIndex)
                } else {
                    showEmptyView(true)
                    mBinding.smartRefreshRecyclerView.setNoMore(true)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                showEmptyView(true)
                mBinding.smartRefreshRecyclerView.setNoMore(true)
            }
        }
    }

    private fun loadMoreData() {
        lifecycleScope.launch {
            try {
                // 判断当前是模拟数据还是真实数据
                val isMockData = allMessages.isNotEmpty() &&
                        allMessages.first() !is NotifyMessage

                if (isMockData) {
                    // 加载更多模拟数据
                    pageIndex++
                    loadPage(pageIndex)
                } else {
                    // 加载更多真实数据
                    val nextPage = currentMessages.size / pageSize
                    loadRealPage(nextPage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                pageIndex++
                loadPage(pageIndex)
            }  finally {
                // In finally, so the load-more footer always completes, even after the fallback
                // path runs.
                mBinding.smartRefreshRecyclerView.loadMoreComplete()
            }
        }
    }

    /**
     * Unlike refreshData, this is not guarded by isRefreshing and does not complete the refresh
     * header; it runs on every resume and every time the fragment is shown.
     */
    private fun loadRealData() {
        lifecycleScope.launch {
            try {
                pageIndex = 1
                currentMessages.clear()
                loadRealPage(0)
            } catch (e: Exception) {
                e.printStackTrace()
                showEmptyView(true)
            }
        }
    }

    /**
     * The server page number is zero-based, unlike loadPage, which is one-based. Any failure is
     * caught here and turns load-more off, showing the empty view only when no messages are
     * loaded, so it never reaches the callers' catch blocks.
     */
    private suspend fun loadRealPage(page: Int) {
        try {
            // The user id is sent as a separate argument, not inside the JSON body.
            val userId = AppConfig.getUserId()

            val queryRequest = QueryNotifyListRequest(
                pageNo = page,
                pageSize = pageSize,
                notifyType = -1
            )

            // The request object is serialized to JSON and wrapped as the HTTP body.
            val requestBody = gsonSerializeNulls.toJson(queryRequest).toRequestBody()

            val result = withContext(Dispatchers.IO) {
                InjectorUtil.getConfigRepository().queryNotifyList(userId, requestBody)
            }

            if (result.isSuccess()) {
                val data = result.data()
                if (data != null && data.resultList.isNotEmpty()) {
                    // Page 0 replaces both lists so that a reload does not duplicate items; later
                    // pages append to them.
                    if (page == 0) {
                        allMessages.clear()
                        currentMessages.clear()
                    }
                    allMessages.addAll(data.resultList)
                    currentMessages.addAll(data.resultList)

                    // 更新界面
                    updateMessageList()

                    // 根据是否有更多数据控制上拉加载
                    val noMore = !data.hasNext
                    // Load-more stays on only while the server reports hasNext.
                    mBinding.smartRefreshRecyclerView.setNoMore(noMore)
                } else {
                    // An empty page after earlier pages keeps the existing rows visible; the empty
                    // view appears only when nothing is shown.
                    showEmptyView(currentMessages.isEmpty())
                    mBinding.smartRefreshRecyclerView.setNoMore(true)
                }
            } else {
                showEmptyView(currentMessages.isEmpty())
                mBinding.smartRefreshRecyclerView.setNoMore(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showEmptyView(currentMessages.isEmpty())
            mBinding.smartRefreshRecyclerView.setNoMore(true)
        }
    }

    /**
     * Cuts one-based page `page` out of allMessages. With 25 messages: page 2 gives indices 10 to
     * 20 with hasNext true, page 3 gives 20 to 25 with hasNext false, and page 4 starts at 30 ≥
     * 25, so it only turns load-more off.
     */
    private fun loadPage(page: Int) {

        val startIndex = (page - 1) * pageSize
        val endIndex = min(startIndex + pageSize, allMessages.size)

        // 如果起始位置超过列表大小，没有更多数据
        if (startIndex >= allMessages.size) {
            mBinding.smartRefreshRecyclerView.setNoMore(true)
            return
        }

        // subList is a view into allMessages; addAll copies its elements, so currentMessages does
        // not depend on that view.
        val pageData = allMessages.subList(startIndex, endIndex)

        // 添加到当前显示列表
        if (page == 1) {
            currentMessages.clear()
        }
        currentMessages.addAll(pageData)

        // 更新界面
        updateMessageList()

        // 判断是否还有更多数据
        val hasNext = endIndex < allMessages.size
        mBinding.smartRefreshRecyclerView.setNoMore(!hasNext)
    }

    private fun updateMessageList() {
        // The empty view shows only when both lists are empty, so messages still held in
        // allMessages keep the list visible.
        if (allMessages.isEmpty() && currentMessages.isEmpty()) {
            showEmptyView(true)
            messageAdapter?.submitList(emptyList())
        } else {
            showEmptyView(false)
            // A copy is submitted so that later clears and appends to currentMessages do not
            // change the list the adapter already holds.
            messageAdapter?.submitList(currentMessages.toList())
        }
    }

    private fun showEmptyView(show: Boolean) {
        // The empty view is put into its no-data state every time, then exactly one of the empty
        // view and the list is made visible.
        mBinding.emptyView.showNoDataNoRetry()
        mBinding.emptyView.isVisible = show
        mBinding.smartRefreshRecyclerView.isVisible = !show
    }

    private fun hideMessage() {
        // 隐藏小红点
        val event = MessageEvent.obtainEvent(1112)
        // Posts event 1112 on the coroutine event bus for whatever listens to it.
        CoroutineEventBus.post(event)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the list is reloaded from server page 0 when returning from
        // PlayActivity.
        loadRealData()
        // 隐藏小红点
        hideMessage()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched with show/hide do not get onResume, so this repeats the reload and
        // event post each time the fragment becomes visible.
        if (!hidden) {
            loadRealData()
            // 隐藏小红点
            hideMessage()
        }
    }
}
