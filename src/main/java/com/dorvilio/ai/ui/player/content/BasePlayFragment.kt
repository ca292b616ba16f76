/*
 * Shows a vertical ViewPager2 of content items and plays the selected video with a pooled
 * ExoPlayer. Subclasses supply the item type, how to find an item's asset data and player view,
 * and the item factories. The adapter renders directly from contentDetailList, so every change to
 * that list goes through the notify* helpers. Each factory reports a page selection through
 * onPageSelectedListener, which runs onSelectPositionChangedInner on the next frame. That call
 * stops the old player, finds or waits for the new page's holder, and starts playback; player
 * state changes come back to the page as adapter payloads. The share button, menu popup and
 * dialogs lead to report, delete, link copying and sharing; their dialogs are kept in fields so
 * back presses and onDestroyView can dismiss them.
 */
package com.dorvilio.ai.ui.player.content

import android.os.Bundle
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.dravevel.mvvm.base.BaseVMFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.FragmentContentPlayBinding
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.player.viewmodel.ShareDataSource
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModel
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModelFactory
import com.dorvilio.ai.ui.reward.api.RewardApi
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository
import com.dorvilio.ai.ui.reward.share.RewardShareUtil
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.showGenerateLinkSheetDialog
import com.dorvilio.ai.util.showNewReportDialog
import com.dorvilio.ai.util.showNewShareSheetDialog
import com.dorvilio.ai.util.showDeleteWorkConfirmDialog
import com.dorvilio.ai.util.showPlayMenuPopupWindow
import com.dorvilio.ai.util.shareToFacebook
import com.dorvilio.ai.util.shareToInstagram
import com.dorvilio.ai.util.shareToTikTok
import com.dorvilio.ai.util.shareToTwitter
import com.dorvilio.ai.util.shareToYouTube
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.view.videoplayer.pool.SharedPlayerPoolManager
import kotlinx.coroutines.launch
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem

/**
 * DT is the item type shown per page, VM is the screen's event model, and ARI is the view holder
 * type the factories create for DT items.
 */
abstract class BasePlayFragment<DT : Any, VM : BaseEventModel, ARI : AssemblyRecyclerItem<DT>> :
    BaseVMFragment<VM, FragmentContentPlayBinding>() {

    /**
     * Fragment-scoped MineViewModel; it carries report and delete requests and the report result
     * observed in initObserve.
     */
    val mineViewModel by lazy {
        ViewModelProvider(
            this,
            defaultViewModelProviderFactory
        ).get(MineViewModel::class.java)
    }
    private val fromWhere by lazy { arguments?.getString("bundle_key_from") }

    private var reportDialog: BottomSheetDialog? = null
    private var generateLinkDialog: DialogFragment? = null
    private var menuPopupWindow: PopupWindow? = null
    private var exoPlayer: ExoPlayer? = null
    private var shareDialog: BottomSheetDialog? = null
    /**
     * Records in onPause whether the player was playing, so onResume only restarts playback that
     * the pause interrupted.
     */
    private var isPlayingWhenPause: Boolean = false

    private var playAdapter: AssemblyRecyclerAdapter? = null
    /**
     * The same list instance is handed to the adapter in initViewPager2, so edits must be paired
     * with adapter notifications, as the notify* functions do.
     */
    internal val contentDetailList = ArrayList<DT>()

    /**
     * Returns null for any index outside 0 until size, including -1 and an empty list.
     */
    fun getItemData(position: Int): DT? {
        if (position >= 0 && position < contentDetailList.size) {
            return contentDetailList[position]
        }
        return null
    }

    /**
     * Must return -1 when the item is absent; notifyItemChanged and notifyItemRemoved treat -1 as
     * not found and do nothing.
     */
    abstract fun getDataPosition(data: DT, dataList: List<DT>): Int
    /**
     * A null result makes playback, the menu and share handling return early for that item.
     */
    abstract fun getAiAssetData(data: DT): AiAssetsData?

    abstract fun getPlayerView(viewHolder: ARI): PlayerView?
    abstract fun onItemClick(event: String, data: DT, viewHolder: ARI)
    /**
     * Called only after a delete response succeeds with type "request_delete"; the subclass
     * decides how to drop the item, for example through notifyItemRemoved.
     */
    abstract fun onDeleteAiAsset(aiAssetsData: AiAssetsData)
    /**
     * Called on selection of a successful image item instead of starting video playback; the
     * default does nothing.
     */
    open fun onImageItemSelected(newSelectPosition: Int) {}

    abstract fun loadMoreDataList()
    abstract fun refreshDataList()

    /**
     * Each factory returned here gets onPageSelectedListener attached before it is added to the
     * adapter.
     */
    abstract fun getItemFactories(): List<VivaAssemblyRecyclerItemFactory<out VivaAssemblyRecyclerItem<*>>>

    /**
     * Created on first use, so no Retrofit service is built unless a share or reward call happens.
     */
    private val rewardApi by lazy { RetrofitClient.instance.create(RewardApi::class.java) }
    private val rewardRepository by lazy { RewardRepository(rewardApi) }

    /**
     * Built with a custom factory because ShareViewModel needs the reward repository and a data
     * source; it is scoped to this fragment.
     */
    private val shareViewModel: ShareViewModel by lazy {
        val factory = ShareViewModelFactory(
            rewardRepository,
            ShareDataSource()
        )
        ViewModelProvider(this, factory).get(ShareViewModel::class.java)
    }

    override val bindingInflater: (LayoutInflater) -> FragmentContentPlayBinding
        get() = FragmentContentPlayBinding::inflate

    override fun initObserve() {
        super.initObserve()
        // Report results arrive here after requestReport's dialog submits; the feedback toast
        // appears only when the returned id is non-empty.
        mineViewModel.reportResultData.observe(this) { reportResult ->
            if (reportResult.id?.isNotEmpty() == true) {
                ToastUtils.make()
                    .setLeftIcon(R.drawable.ic_content_updated)
                    .show(R.string.report_feedback)
            }
        }
    }

    private fun initViewPager2() {
        // Bottom padding equal to the navigation bar height keeps page content above the system
        // bar.
        mBinding.viewPager2.setPadding(0, 0, 0, DeviceUtils.mNavBarHeight)
        // Keeping one page bound on each side lets onVideoItemSelected usually find the target
        // holder right away instead of waiting for an attach.
        mBinding.viewPager2.offscreenPageLimit = 1
        mBinding.viewPager2.overScrollMode = View.OVER_SCROLL_NEVER

        // The adapter reads contentDetailList by reference rather than from a copy.
        val adapter = AssemblyRecyclerAdapter(contentDetailList)

        // 添加 ItemFactory
        getItemFactories().forEach { factory ->
            factory.setOnPageSelectedListener(onPageSelectedListener)
            adapter.addItemFactory(factory)
        }
        playAdapter = adapter
        mBinding.viewPager2.adapter = playAdapter
    }

    /**
     * Gets a pooled player keyed by the asset uuid and main URL, with empty strings when they are
     * missing, then restarts it from position 0 in looping mode. The status listener moves from
     * the previous player to the new one, so only the current player sends payloads. It returns
     * early if the fragment is detached, the holder position is outside the list, or no asset data
     * exists.
     */
    fun startPlay(viewHolder: ARI, playerView: PlayerView) {
        if (!isAdded) return
        val itemData = contentDetailList.getOrNull(viewHolder.bindingAdapterPosition) ?: return
        val aiAssetsData = getAiAssetData(itemData) ?: return
        val player =
            SharedPlayerPoolManager.getInstance().getOrCreatePlayer(
                requireContext(),
                aiAssetsData.metadata?.uuid ?: "",
                aiAssetsData.display?.media_set?.detail?.main_url ?: ""
            )
        player.seekTo(0)
        player.playWhenReady = true
        player.prepare()
        player.repeatMode = ExoPlayer.REPEAT_MODE_ALL
        // Detaching the listener from the old player first keeps its state changes from updating
        // the current page.
        exoPlayer?.removeListener(playerListener)
        player.addListener(playerListener)
        exoPlayer = player
        playerView.player = exoPlayer
    }

    /**
     * Turns player events into payload strings for the item at the ViewPager2's current position,
     * not the position of the holder that started the player. The item factories' partial bind
     * handles the payloads.
     */
    private val playerListener: Player.Listener by lazy {
        object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // The current position can be past the end of the list after removals; then the
                // event is ignored.
                val itemData = contentDetailList.getOrNull(mBinding.viewPager2.currentItem) ?: return
                when (playbackState) {
                    // 准备中
                    ExoPlayer.STATE_BUFFERING -> {
                        notifyItemChanged(itemData, listOf("playStatusBuffering"))
                    }
                    // 播放中
                    ExoPlayer.STATE_READY -> {
                        notifyItemChanged(itemData, listOf("playStatusPlaying"))
                    }
                    // 播放结束
                    ExoPlayer.STATE_ENDED -> {
                        notifyItemChanged(itemData, listOf("playStatusPause"))
                    }
                }
            }

            /**
             * Sends a "renderFirstFrame" payload so the page can react once the video shows its
             * first frame.
             */
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                val itemData = contentDetailList.getOrNull(mBinding.viewPager2.currentItem) ?: return
                notifyItemChanged(itemData, mutableListOf("renderFirstFrame"))
            }
        }
    }

    /**
     * Runs on every page selection. It stops the current player first so the previous page stops
     * sounding, then sends playback to the image or video path. A negative position, or no adapter
     * yet, skips everything, including the stop.
     */
    private fun onSelectPositionChangedInner(newSelectPosition: Int) {
        if (newSelectPosition < 0 || playAdapter == null) return

        exoPlayer?.stop()
        val itemData = contentDetailList.getOrNull(newSelectPosition)
        // A position with no item hides the share button; nothing else changes for that page.
        if (itemData == null) {
            mBinding.imgShare.visibility = View.GONE
        } else {
            onSelectPageChanged(itemData, newSelectPosition)
            // onSelectPageChanged has already run for the item, even when it has no asset data and
            // playback is skipped.
            val aiAssetsData = getAiAssetData(itemData) ?: return
            // Items whose status is not a success are neither played nor handed to
            // onImageItemSelected.
            if (Constant.isAiAssetsSuccess(aiAssetsData.metadata?.status)) {
                // 当前专辑是否是图片
                if (aiAssetsData.isImageContent) {
                    onImageItemSelected(newSelectPosition)
                } else {
                    // 视频专辑
                    onVideoItemSelected(newSelectPosition)
                }
            }
        }
    }

    open fun onSelectPageChanged(data: DT, position: Int) {

    }

    /**
     * Posted so ViewPager2 finishes its layout before holders are looked up. The first child of
     * ViewPager2 is its internal RecyclerView; if it is not one, nothing plays.
     */
    open fun onVideoItemSelected(newSelectPosition: Int) {
        mBinding.viewPager2.post {
            val child = mBinding.viewPager2.getChildAt(0)
            val rv = child as? RecyclerView
            if (rv != null) {
                // 1. 先通过 findViewHolderForAdapterPosition 查找 ViewHolder
                @Suppress("UNCHECKED_CAST")
                var holder = rv.findViewHolderForAdapterPosition(newSelectPosition) as? ARI
                if (holder != null) {
                    // 如果直接找到了 holder，直接执行
                    startPlay(holder)
                } else {
                    // 2. 如果没找到（Item 还没 Attach），监听 Attach 后再播放
                    rv.addOnChildAttachStateChangeListener(object :
                        RecyclerView.OnChildAttachStateChangeListener {
                        override fun onChildViewAttachedToWindow(view: View) {
                            @Suppress("UNCHECKED_CAST")
                            val viewHolder = rv.getChildViewHolder(view) as? ARI
                            // 确认是当前想播放的这一页
                            if (viewHolder != null && viewHolder.bindingAdapterPosition == newSelectPosition) {
                                rv.removeOnChildAttachStateChangeListener(this)
                                startPlay(viewHolder)
                            }
                        }

                        // Without this removal, a listener for a page the user scrolled away from
                        // could start playback later when that page reattaches.
                        override fun onChildViewDetachedFromWindow(view: View) {
                            // 目标页被移除时，移除监听
                            if (rv.getChildViewHolder(view).bindingAdapterPosition == newSelectPosition) {
                                rv.removeOnChildAttachStateChangeListener(this)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * The pager is set up before the click handlers, so the share handler can read the current
     * item from a bound adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initViewPager2()
        mBinding.imgClose.clickWithTrigger {
            requireActivity().finish()
        }
        mBinding.imgShare.clickWithTrigger {
            val data =
                contentDetailList.getOrNull(mBinding.viewPager2.currentItem) ?: return@clickWithTrigger
            onShareBtnClicked(data)
        }
        mBinding.imgMenu.clickWithTrigger {
            onMenuBtnClicked()
        }
        // The callback is always enabled and bound to the fragment's lifecycle, so every system
        // back press goes through onBackPressed while the fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            })
    }

    /**
     * Finds the item with getDataPosition, which may match a different instance that counts as the
     * same item. In that case the stored instance is replaced with data before the adapter is
     * told. A payload such as listOf("playStatusPlaying") asks the factories for a partial bind; a
     * null payload rebinds fully.
     */
    fun notifyItemChanged(data: DT, payloadList: List<Any>? = null) {
        // Before initViewPager2 has run there is no adapter, and the call is ignored.
        if (playAdapter?.dataList == null) return
        val dataIndex = getDataPosition(data, contentDetailList)
        if (dataIndex == -1) {
            return
        }
        if (contentDetailList[dataIndex] != data) {
            contentDetailList[dataIndex] = data
        }
        playAdapter?.notifyItemChanged(dataIndex, payloadList)
    }

    /**
     * Replaces the whole list; notifyDataSetChanged rebinds every page.
     */
    fun notifyItemListRefresh(list: List<DT>) {
        contentDetailList.clear()
        contentDetailList.addAll(list)
        playAdapter?.notifyDataSetChanged()
    }

    /**
     * Appends at the end; with 5 items and 3 new ones, positionStart is 5 and
     * notifyItemRangeInserted(5, 3) runs.
     */
    fun notifyItemRangeInserted(list: List<DT>) {
        val positionStart = contentDetailList.size
        contentDetailList.addAll(list)
        playAdapter?.notifyItemRangeInserted(positionStart, list.size)
    }

    /**
     * Removes the matched item and notifies that single position. When the last item goes, the
     * host activity finishes, since no page is left.
     */
    fun notifyItemRemoved(data: DT) {
        if (playAdapter?.dataList == null) return
        val dataIndex = getDataPosition(data, contentDetailList)
        if (dataIndex == -1) {
            return
        }
        contentDetailList.removeAt(dataIndex)
        playAdapter?.notifyItemRemoved(dataIndex)
        if (contentDetailList.isEmpty()) {
            requireActivity().finish()
        }
    }

    /**
     * Plays only when the subclass returns a PlayerView for the holder; otherwise nothing happens.
     */
    fun startPlay(viewHolder: ARI) {
        val playerView = getPlayerView(viewHolder)
        if (playerView != null) {
            startPlay(viewHolder, playerView)
        }
    }

    /**
     * Plays the standard virtual-key haptic on the given view.
     */
    fun startVibrate(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * Builds the popup once and reuses it afterwards. The item-click callback therefore reads the
     * current page again when tapped instead of capturing the item from the first call. Report and
     * details entries are shown only for completed assets, and this is set again on every call.
     */
    open fun onMenuBtnClicked() {
        val adapter = mBinding.viewPager2.adapter
        if (adapter !is AssemblyRecyclerAdapter) return
        val itemData =
            contentDetailList.getOrNull(mBinding.viewPager2.currentItem) ?: return
        val aiAssetsData = getAiAssetData(itemData) ?: return
        if (menuPopupWindow == null) {
            menuPopupWindow = requireContext().showPlayMenuPopupWindow {
                menuPopupWindow?.dismiss()
                // Read again here because the reused popup's callback would otherwise act on
                // whichever item was current when the popup was first created.
                val aiAssetsData = getItemData(mBinding.viewPager2.currentItem)?.let { data -> getAiAssetData(data) }
                    ?: return@showPlayMenuPopupWindow
                when (it) {
                    "share_menu_detail" -> {
                        showGenerateLinkSheetDialog(aiAssetsData)
                    }
                    "share_menu_report" -> {
                        // Logged-out users are sent to login, but only when the host is a
                        // BaseResultActivity.
                        if (AppConfig.isLogin) {
                            requestReport(aiAssetsData)
                        } else {
                            (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
                        }
                    }
                    "share_menu_delete" -> {
                        if (AppConfig.isLogin) {
                            // Delete from the menu asks for confirmation first; requestDelete runs
                            // only when the dialog reports true.
                            requireContext().showDeleteWorkConfirmDialog { delete ->
                                if (delete) requestDelete(aiAssetsData)
                            }
                        } else {
                            (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
                        }
                    }
                }
            }
        }
        val isCompleted =
            Constant.isAiAssetsSuccess(aiAssetsData.metadata?.status)
        val pop = menuPopupWindow
        pop!!.contentView?.run {
            val reportView = this.findViewById<View?>(R.id.btn_report)
            reportView?.visibility = if (isCompleted) View.VISIBLE else View.GONE
            val detailView = this.findViewById<View?>(R.id.btn_details)
            detailView?.visibility = if (isCompleted) View.VISIBLE else View.GONE
        }
        // Anchored to the top end of the root view, 16dp from the side and dimen_98dp from the
        // top.
        pop.showAtLocation(
            mBinding.root,
            Gravity.TOP or Gravity.END,
            16.dp,
            resources.getDimensionPixelSize(R.dimen.dimen_98dp)
        )
    }

    /**
     * The dialog is kept so onBackPressed and onDestroyView can dismiss it. Its callback captures
     * the item that was current when the button was tapped.
     */
    open fun onShareBtnClicked(data: DT) {
        shareDialog = requireContext().showNewShareSheetDialog(
            event = { shareMenuType, _ ->
                onShareMenuItemClick(shareMenuType, data)
            })
    }

    /**
     * Report and delete require login; delete on this path runs without a confirmation dialog.
     * Copy-link and the app share types each call doShare, then build the share URL from the asset
     * uuid. Unknown menu types are ignored.
     */
    open fun onShareMenuItemClick(shareMenuType: String, data: DT) {
        val aiAssetsData = getAiAssetData(data) ?: return

        when (shareMenuType) {
            "share_menu_report" -> {
                if (AppConfig.isLogin) {
                    requestReport(aiAssetsData)
                } else {
                    (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
                }
            }
            "share_menu_delete" -> {
                if (AppConfig.isLogin) {
                    requestDelete(aiAssetsData)
                } else {
                    (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
                }
            }
            "share_menu_copy_link" -> {
                // The URL fetch is suspending. It runs in the share view model's scope, and
                // isAdded is checked before the context is touched.
                shareViewModel.viewModelScope.launch {
                    doShare(data)
                    val shareUrl =
                        shareViewModel.getShareUrl(aiAssetsData.metadata?.uuid ?: "")
                    if (!isAdded) return@launch

                    copyToClipboard(shareUrl, "share_menu_copy_link")
                    ToastUtils.make()
                        .setLeftIcon(R.drawable.ic_content_updated)
                        .show(R.string.share_to_friends)
                }
            }
            "share_menu_ins",
            "share_menu_facebook",
            "share_menu_tiktok",
            "share_menu_youtube",
            "share_menu_twitter" -> {

                // doShare is launched in its own coroutine, so it does not wait for the share URL
                // fetch in shareManager.
                doShare(data)
                shareManager(shareMenuType, aiAssetsData)
            }
            else -> {}
        }
    }

    /**
     * Needs a non-blank asset uuid to request a share URL. Each menu type picks a target app
     * package, and the URL is passed as both text arguments. The result is dropped if the fragment
     * has detached during the request.
     */
    private fun shareManager(shareMenuType: String, aiAssetsData: AiAssetsData) {
        val taskId = aiAssetsData.metadata?.uuid ?: ""
        if (taskId.isBlank()) return
        shareViewModel.viewModelScope.launch {
            val shareUrl = shareViewModel.getShareUrl(taskId)
            if (!isAdded) return@launch
            when (shareMenuType) {
                "share_menu_ins" -> {
                    RewardShareUtil.shareTextToApp(requireContext(), "com.instagram.android", shareUrl, shareUrl)
                }
                "share_menu_tiktok" -> {
                    RewardShareUtil.shareTextToApp(requireContext(), "com.zhiliaoapp.musically", shareUrl, shareUrl)
                }
                "share_menu_facebook" -> {
                    RewardShareUtil.shareTextToApp(requireContext(), "com.facebook.katana", shareUrl, shareUrl)
                }
                "share_menu_youtube" -> {
                    RewardShareUtil.shareTextToApp(requireContext(), "com.google.android.youtube", shareUrl, shareUrl)
                }
                "share_menu_twitter" -> {
                    RewardShareUtil.shareTextToApp(requireContext(), "com.twitter.android", shareUrl, shareUrl)
                }
                else -> {}
            }
        }
    }

    private fun startShareVideo(shareMenuType: String, filePath: String) {
        when (shareMenuType) {
            "share_menu_ins" -> {
                shareToInstagram(requireContext(), filePath)
            }
            "share_menu_tiktok" -> {
                shareToTikTok(requireContext(), filePath)
            }
            "share_menu_facebook" -> {
                shareToFacebook(requireContext(), filePath)
            }
            "share_menu_youtube" -> {
                shareToYouTube(requireContext(), filePath)
            }
            "share_menu_twitter" -> {
                shareToTwitter(requireContext(), filePath)
            }
            else -> {}
        }
    }

    /**
     * Toggles relative to isPlaying when it is given, otherwise relative to the player's own
     * state. For example, isPlaying = true pauses and reports false; null while the player is
     * paused plays and reports true. Without a player the callback always gets false.
     */
    fun changePlayerStatus(isPlaying: Boolean?, newStatusCallback: ((Boolean) -> Unit)? = null) {
        val player = exoPlayer
        if (player != null) {
            // isPlaying 为当前状态，为空时取播放器状态，切换为相反状态
            val newIsPlaying = if (isPlaying != null) !isPlaying else !player.isPlaying
            if (newIsPlaying) {
                player.play()
                newStatusCallback?.invoke(true)
            } else {
                player.pause()
                newStatusCallback?.invoke(false)
            }
        } else {
            newStatusCallback?.invoke(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Read before pausing, since pause() would make isPlaying false.
        isPlayingWhenPause = exoPlayer?.isPlaying == true
        exoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        if (isPlayingWhenPause) {
            exoPlayer?.play()
        }
    }

    /**
     * Deletes the single asset identified by its uuid; a blank uuid sends no request. The response
     * LiveData is observed with this fragment as owner. Only responses of type "request_delete"
     * produce a toast or the onDeleteAiAsset call.
     */
    private fun requestDelete(aiAssetsData: AiAssetsData) {
        val taskIdList = ArrayList<String>()
        val historyId = aiAssetsData.metadata?.uuid
        if (!historyId.isNullOrBlank()) {
            taskIdList.add(historyId)
        }
        // 请求删除 item 数据
        if (taskIdList.isNotEmpty()) {
            val result = mineViewModel.requestDelete(taskIdList)
            result.observe(this) { response ->
                if (response == null) return@observe
                if (response.isSuccess) {
                    if (response.type == "request_delete") {
                        ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                            .show(R.string.delete_successful)
                        onDeleteAiAsset(aiAssetsData)
                    }
                } else {
                    if (response.type == "request_delete") {
                        toast(response.message)
                    }
                }
            }
        }
    }

    /**
     * Needs the asset uuid; otherwise it shows a toast and no dialog. The dialog callback sends
     * the report through mineViewModel with the history id, the author id (or empty), and the
     * component type, which defaults to "video". The result shows up in the observer set up in
     * initObserve.
     */
    fun requestReport(aiAssetsData: AiAssetsData) {
        val uuid = aiAssetsData.metadata?.uuid
        if (uuid.isNullOrEmpty()) {
            toast("Image url is empty")
            return
        }
        val componentType = aiAssetsData.display?.media_set?.detail?.component_type ?: "video"
        reportDialog = requireContext().showNewReportDialog(
            layoutInflater
        ) { contentReportData ->
            mineViewModel.requestReport(
                contentReportData.content,
                aiAssetsData.metadata?.history_id,
                aiAssetsData.display?.config?.author?.id ?: "",
                componentType,
                listOf(uuid),
                contentReportData.reason
            )
        }
    }

    /**
     * Kept in a field so back presses and onDestroyView can close the sheet with
     * dismissAllowingStateLoss.
     */
    fun showGenerateLinkSheetDialog(aiAssetsData: AiAssetsData) {
        generateLinkDialog =
            requireContext().showGenerateLinkSheetDialog(childFragmentManager, aiAssetsData)
    }

    /**
     * Thin wrapper around the context clipboard extension, using label as the clip label.
     */
    fun copyToClipboard(copy: String, label: String) {
        requireContext().copyTextToClipboard(copy, label)
    }

    /**
     * Reports completion of a fixed reward task through the repository on the fragment's
     * lifecycleScope. It is called before each share URL is built.
     */
    open fun doShare(data: DT) {
        lifecycleScope.launch {
            val taskId = "7a060401-762c-4650-8caf-8751d192e248"

            val result = rewardRepository.rewardsTaskCompleted(taskId)
            result.isSuccess()
        }
    }

    /**
     * Closes the topmost overlay in a fixed order: link sheet, report dialog, share dialog, then
     * menu popup. Each press closes at most one, and the activity finishes only when none is
     * showing.
     */
    open fun onBackPressed() {
        if (generateLinkDialog?.isVisible == true) {
            generateLinkDialog?.dismissAllowingStateLoss()
        } else if (reportDialog?.isShowing == true) {
            reportDialog?.dismiss()
        } else if (shareDialog?.isShowing == true) {
            shareDialog?.dismiss()
        } else if (menuPopupWindow?.isShowing == true) {
            menuPopupWindow?.dismiss()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Passed to every item factory. The selection is handled on the next frame of the internal
     * RecyclerView, so the new page's layout is done before playback is set up.
     */
    private val onPageSelectedListener =
        object : VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                (mBinding.viewPager2.getChildAt(0) as? RecyclerView)?.run {
                    // 在下一帧执行
                    post {
                        onSelectPositionChangedInner(position)
                    }
                }
            }
        }

    /**
     * The player listener and any pending attach listeners are removed while mBinding is still
     * reachable, so nothing updates the pages after the view is gone. Open dialogs and the popup
     * are dismissed before the base class tears down the view.
     */
    override fun onDestroyView() {
        exoPlayer?.removeListener(playerListener)
        val rv = mBinding.viewPager2.getChildAt(0) as? RecyclerView
        rv?.clearOnChildAttachStateChangeListeners() // 移除所有监听
        reportDialog?.dismiss()
        shareDialog?.dismiss()
        generateLinkDialog?.dismissAllowingStateLoss()
        menuPopupWindow?.dismiss()
        super.onDestroyView()
    }

}
