/*
 * Shows a swipeable pager of business assets taken from an app-wide shared list and handles the
 * share, menu, report, download and watermark actions for whatever is on screen. Subclasses supply
 * the views and item factories. initView reads the shared list, builds the ViewPager2 adapter over
 * assetList, then jumps to the page whose turnId matches the argument. Each action works on one
 * sub-asset of the current asset. That sub-asset is the bound image holder's selected index, or 0
 * for other holders, so actions do nothing until the page's view holder is bound. The notify*
 * methods change assetList and send the matching adapter notification.
 */
package com.dorvilio.ai.ui.player.content.business

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.base.BaseVMFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veltatix.base.utils.PermissionUtils
import com.veltatix.base.utils.ToastUtils
import com.veltatix.base.utils.Utils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.BusinessSubAsset
import com.dorvilio.ai.ui.download.DownloadLoadingDialog
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.mine.business.BusinessViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.ui.player.content.VivaImageAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.viewmodel.ShareDataSource
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModel
import com.dorvilio.ai.ui.player.viewmodel.ShareViewModelFactory
import com.dorvilio.ai.ui.reward.api.RewardApi
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository
import com.dorvilio.ai.ui.reward.share.RewardShareUtil
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.getReportTaskId
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.toastCenter
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.showAccessPermissionsDialog
import com.dorvilio.ai.util.showNewReportDialog
import com.dorvilio.ai.util.showNewShareSheetDialog
import com.dorvilio.ai.util.showPlayMenuPopupWindow
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import kotlinx.coroutines.launch

/**
 * Subclasses supply the layout views and item factories. This base class runs the pager, button
 * visibility, dialogs and the permission flow.
 */
abstract class BaseBusinessPlayFragment<VB : ViewBinding>(

) : BaseVMFragment<BusinessViewModel, VB>() {

    companion object {
        /**
         * Event name that onItemClick matches to start the download flow for the given asset.
         */
        const val CLICK_EVENT_DOWNLOAD = "click_event_download"
    }

    /**
     * Set when a user who is not VIP is sent to the plan page to remove a watermark. onResume
     * reads it once, hides the watermark only if the user is VIP by then, and clears it.
     */
    var isWaitingRemoveWatermark = false

    /**
     * Built on the first menu click and then reused, so its click handler must read the current
     * page when clicked rather than capture one. onBackPressed and onDestroyView dismiss it.
     */
    private var menuPopupWindow: PopupWindow? = null
    /**
     * Reused for every download. showDownloadLoadingDialog does nothing while it is already
     * showing.
     */
    private var downloadLoadingDialog: DownloadLoadingDialog? = null
    /**
     * Kept so that a back press closes this dialog before the activity is finished.
     */
    private var reportDialog: BottomSheetDialog? = null
    /**
     * Kept so that a back press closes this dialog before the activity is finished.
     */
    private var shareDialog: BottomSheetDialog? = null

    /**
     * Views from the subclass layout. initView sets their clicks and starting visibility, and
     * onSelectPositionChangedInner updates them per page.
     */
    abstract val retryBtn: View
    abstract val closeBtn: ImageView
    abstract val shareBtn: View
    /**
     * May be null when the layout has no menu button. In that case onMenuBtnClicked is never
     * triggered from here.
     */
    abstract val menuBtn: View?
    abstract val viewPager2: ViewPager2
    /**
     * Shown until the asset list is applied, then hidden in onGotContentDetailList.
     */
    abstract val skeletonView: View
    /**
     * Scoped to this fragment. It sends report requests and publishes the report result that
     * initObserve watches.
     */
    val mineViewModel: MineViewModel by lazy {
        ViewModelProvider(this, defaultViewModelProviderFactory)
            .get(MineViewModel::class.java)
    }
    /**
     * Created only when the share view model is first built, which happens on the first share
     * action.
     */
    private val rewardApi: RewardApi by lazy {
        RetrofitClient.instance.create(RewardApi::class.java)
    }
    private val rewardRepository: RewardRepository by lazy {
        RewardRepository(rewardApi)
    }
    /**
     * Built through a custom factory that wires the reward repository and a new ShareDataSource.
     * ViewModelProvider returns the same instance for this fragment after the first call.
     */
    protected val shareViewModel: ShareViewModel by lazy {
        ViewModelProvider(
            this,
            ShareViewModelFactory(
                repository = rewardRepository,
                shareDataSource = ShareDataSource()
            )
        ).get(ShareViewModel::class.java)
    }

    /**
     * initViewPager2 gives each factory the page-selected listener before adding it to the
     * adapter. Their order is the order the adapter matches items against.
     */
    abstract val itemFactories: List<VivaAssemblyRecyclerItemFactory<out VivaAssemblyRecyclerItem<*>>>

    /**
     * The getter returns a new lambda on each read. The provider still returns the one
     * BusinessViewModel scoped to this fragment.
     */
    override val viewModelCreator: () -> BusinessViewModel get() {
        return {
            ViewModelProvider(this, defaultViewModelProviderFactory)[BusinessViewModel::class.java]
        }
    }
    /**
     * turnId of the asset to open first. An empty value, or one not in the list, opens page 0.
     */
    private var selectId = ""

    /**
     * Stays null until initViewPager2 runs. notifyItemChanged, notifyItemRemoved and
     * onSelectPositionChangedInner return early while it is null.
     */
    private var playAdapter: AssemblyRecyclerAdapter? = null
    /**
     * The list handed to the adapter. Every change here is followed by the matching adapter
     * notification so that list indexes and adapter positions agree.
     */
    private val assetList = mutableListOf<BusinessAsset>()

    override fun initObserve() {
        super.initObserve()
        // A toast is shown only when the result carries a non-empty id. Other results are ignored.
        mineViewModel.reportResultData.observe(this) {
            if (!it.id.isNullOrEmpty()) {
                ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                    .show(R.string.report_feedback)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        closeBtn.setImageResource(R.drawable.ic_detail_back)
        val padding = resources.getDimensionPixelSize(R.dimen.dp23)
        closeBtn.setPadding(padding, closeBtn.paddingTop, padding, closeBtn.paddingBottom)
        // Missing arguments or a missing key both give an empty string, which means open the first
        // page.
        selectId = arguments?.getString("bundle_key_select_id") ?: ""
        // This local list shadows the field. The share click below reaches the field through
        // this.assetList.
        val assetList = (requireActivity().application as VeltaTixApplication)
            .getGlobalViewModel(SharedPlayListModel::class.java).businessAssetList.value
        // Without a shared list there is nothing to page through, so the activity is closed before
        // any view is wired.
        if (assetList == null) {
            requireActivity().finish()
            return
        }
        // Must run before onGotContentDetailList so the adapter exists when the list is applied
        // and the current item is set.
        initViewPager2()
        onGotContentDetailList(assetList)
        closeBtn.clickWithTrigger {
            requireActivity().finish()
        }

        shareBtn.clickWithTrigger {
            val pos = viewPager2.currentItem
            // An index that is out of range makes the click do nothing.
            val data = this.assetList.getOrNull(pos) ?: return@clickWithTrigger
            onShareBtnClicked(data)
        }
        menuBtn?.clickWithTrigger {
            onMenuBtnClicked()
        }
        // These are starting values. Once a page's holder is bound, onSelectPositionChangedInner
        // turns share off for sub-assets that are not successful.
        shareBtn.isVisible = true
        menuBtn?.isVisible = true
        retryBtn.isVisible = false
        // The callback is tied to this fragment's lifecycle and sends back presses to
        // onBackPressed, which closes open dialogs before finishing.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
    }

    private fun initViewPager2() {
        // Keeps one neighbour page bound on each side. Holders further away are not found by
        // findViewHolderForAdapterPosition, so sub-asset lookups for them return null.
        viewPager2.offscreenPageLimit = 1
        viewPager2.overScrollMode = View.OVER_SCROLL_NEVER
        val adapter = AssemblyRecyclerAdapter(assetList).apply {
            itemFactories.forEach {
                it.setOnPageSelectedListener(onPageSelectedListener)
                addItemFactory(it)
            }
        }
        this.playAdapter = adapter
        this.viewPager2.adapter = adapter
    }

    private val onPageSelectedListener =
        object : VivaAssemblyRecyclerItemFactory.Companion.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                // ViewPager2 hosts its pages in a RecyclerView as its first child. If that child
                // is not found, the selection is ignored.
                val recyclerView = viewPager2.getChildAt(0) as? RecyclerView ?: return
                // Posting defers the update until after the current layout pass, so the new page's
                // holder can be found. Without it the sub-asset lookup can resolve to -1 and the
                // buttons would not update.
                recyclerView.post {
                    onSelectPositionChangedInner(position)
                }
            }
        }

    private fun onGotContentDetailList(contentList: List<BusinessAsset>) {
        skeletonView.isVisible = false
        assetList.addAll(contentList)
        // notifyItemListRefresh clears and refills the list, so assetList ends up holding exactly
        // contentList.
        notifyItemListRefresh(contentList)
        val initialPosition = if (selectId.isNotEmpty()) {
            // Example: selectId t7 with turnIds t3, t7, t9 gives index 1. If t7 is missing,
            // indexOfFirst returns -1 and page 0 is used.
            val index = contentList.indexOfFirst { data ->
                data.turnId == selectId
            }
            if (index == -1) 0 else index
        } else {
            0
        }
        // Jumps without animation so the chosen page is the first one shown.
        viewPager2.setCurrentItem(initialPosition, false)
    }

    private fun onSelectPositionChangedInner(newSelectPosition: Int) {
        // Negative positions and calls made before the adapter exists are ignored.
        if (newSelectPosition < 0 || playAdapter == null) {
            return
        }
        val item = assetList.getOrNull(newSelectPosition)
        // A position with no asset hides the share button.
        if (item == null) {
            shareBtn.isVisible = false
            return
        }
        val aiAssetsData = getSubAssetData(item)
        // If the holder is not bound, no sub-asset resolves and the buttons keep their previous
        // state.
        if (aiAssetsData == null) {
            return
        }
        retryBtn.isVisible = false
        menuBtn?.isVisible = true
        // Sharing is offered only for a sub-asset whose isSuccess is true.
        shareBtn.isVisible = aiAssetsData.isSuccess
    }

    fun notifyItemChanged(contentData: BusinessAsset, payloadList: List<Any>? = null) {
        // Returns early until the adapter exists.
        playAdapter?.dataList ?: return
        // The asset is found by turnId, so a new object for the same turn replaces the old one
        // below.
        val position = getDataPosition(contentData, assetList)
        if (position == -1) {
            return
        }
        if (assetList[position] != contentData) {
            assetList[position] = contentData
        }
        // The payload list is passed on so the item can apply a partial update.
        playAdapter?.notifyItemChanged(position, payloadList)
    }

    fun notifyItemListRefresh(dataList: List<BusinessAsset>) {
        assetList.clear()
        assetList.addAll(dataList)
        // Rebinds every page. Use it when the whole list changes.
        playAdapter?.notifyDataSetChanged()
    }

    fun notifyItemRemoved(contentData: BusinessAsset) {
        playAdapter?.dataList ?: return
        val position = getDataPosition(contentData, assetList)
        if (position == -1) {
            return
        }
        // Removing from the list and notifying the adapter at the same index keeps adapter
        // positions in step.
        assetList.removeAt(position)
        playAdapter?.notifyItemRemoved(position)
        // Removing the last asset closes the activity, since the pager would be empty.
        if (assetList.isEmpty()) {
            requireActivity().finish()
        }
    }

    fun copyToClipboard(copy: String, label: String) {
        requireContext().copyTextToClipboard(
            text = copy,
            label = label
        )
    }

    /**
     * Matches on turnId, not on object equality. It returns the first match, or -1 when none.
     */
    fun getDataPosition(data: BusinessAsset, dataList: List<BusinessAsset>): Int {
        return dataList.indexOfFirst { it.turnId == data.turnId }
    }

    //获取当前选中的素材子索引
    fun getFactorySelectedPosition(data: BusinessAsset): Int {
        // Returns -1 when the list is empty, the pager's RecyclerView is missing, or the holder is
        // not bound. A bound image holder reports its own selected index. Any other bound holder
        // gives 0.
        if (assetList.isEmpty()) {
            return -1
        }
        val recyclerView = viewPager2.getChildAt(0) as? RecyclerView ?: return -1
        val dataIndex = getDataPosition(data, assetList)
        // An asset that is not in the list yields index -1, and that finds no holder, so the
        // result is -1.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(dataIndex) ?: return -1
        return when (viewHolder) {
            is VivaImageAssemblyRecyclerItem<*> -> viewHolder.getSelectedPosition()
            else -> 0
        }
    }

    fun getItemData(position: Int): BusinessAsset? {
        // Returns null for any position outside the list.
        return assetList.getOrNull(position)
    }

    //获取当前素材子数据并返回
    fun getSubAssetData(data: BusinessAsset): BusinessSubAsset? {
        // The -1 returned for an unbound holder makes getOrNull return null. Example: three
        // sub-assets and an image holder at index 2 give the third sub-asset.
        val list = data.subAssets
        return list?.getOrNull(getFactorySelectedPosition(data))
    }

    fun hideWatermarkVisibility() {
        val adapter = viewPager2.adapter ?: return
        // Both checks use the pager's current item, so the payload below targets the page on
        // screen.
        assetList.getOrNull(viewPager2.currentItem) ?: return
        val itemCount = adapter.itemCount
        if (itemCount <= 0) return
        val assetData = getSubAssetData(assetList[viewPager2.currentItem])
        assetData?.apply {
            // The payload string ends with the sub-asset's contentId, so the bound item can pick
            // out which sub-asset to update. Nothing is sent when no sub-asset resolves.
            adapter.notifyItemChanged(
                viewPager2.currentItem,
                "payload_hide_watermark_visibility$contentId"
            )
        }
    }

    open fun onShareMenuItemClick(shareMenuType: String, data: BusinessAsset) {
        // Every action needs a resolved sub-asset. If the current holder is not bound, the click
        // does nothing.
        val aiAssetsData = getSubAssetData(data) ?: return
        when (shareMenuType) {
            "share_menu_delete" -> {
            }

            "share_menu_copy_link" -> {
                // Runs in the share view model's scope, which can finish after this fragment is
                // detached. The isAdded check below stops it from using the context in that case.
                shareViewModel.viewModelScope.launch {
                    // A missing contentId is passed as an empty string.
                    val contentId = aiAssetsData.contentId ?: ""
                    val shareUrl = shareViewModel.getShareUrl(contentId)
                    if (!isAdded) return@launch
                    copyToClipboard(shareUrl, "share_menu_copy_link")
                    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                        .show(R.string.share_to_friends)
                }
            }

            "share_menu_report" -> {
                // Reporting needs a logged-in user. Otherwise login is opened, but only when the
                // host is a BaseResultActivity.
                if (AppConfig.isLogin()) {
                    requestReport(data)
                } else {
                    (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
                }
            }

            "share_menu_download" -> {
                // Downloads the sub-asset shown in the current holder.
                showDownloadDialog(getFactorySelectedPosition(data), data)
            }

            "share_menu_ins",
            "share_menu_tiktok",
            "share_menu_facebook",
            "share_menu_youtube",
            "share_menu_twitter" -> {
                // The five share targets all go through shareManager, which needs the share URL
                // first.
                shareManager(shareMenuType, aiAssetsData)
            }

            "dialog_dismiss" -> {
            }
        }
    }

    fun requestReport(data: BusinessAsset) {
        val assets = data
        // Needs the selected sub-asset's contentId. An empty contentId shows a toast and stops.
        val subAsset = getSubAssetData(data) ?: return
        if (subAsset.contentId.isNullOrEmpty()) {
            toast("Image url is empty")
            return
        }
        val contentId = subAsset.contentId!!
        // Falls back to image when the asset has no content type.
        val contentType = assets.contentType ?: "image"
        val context = requireContext()
        // The dialog is kept in reportDialog so a back press can close it. The request is sent
        // only from the dialog's submit callback, using the reason and text the user entered
        // there.
        reportDialog = context.showNewReportDialog(layoutInflater) {
            mineViewModel.requestReport(
                content = it.content,
                historyId = assets.turnId,
                dutyUserId = AppConfig.userId,
                mediaType = contentType,
                images = listOf(contentId),
                reason = it.reason,
                source = "agent"
            )
        }
    }

    private fun shareManager(shareTo: String, aiAssetsData: BusinessSubAsset) {
        // A blank contentId stops here without requesting a share URL.
        val contentId = aiAssetsData.contentId ?: ""
        if (contentId.isBlank()) {
            return
        }
        // Gets the share URL off the caller's frame, then hands it to the target app's package for
        // the chosen menu key.
        shareViewModel.viewModelScope.launch {
            val shareUrl = shareViewModel.getShareUrl(contentId)
            // Stops if the fragment was detached while waiting, because requireContext would fail
            // then.
            if (!isAdded) return@launch
            when (shareTo) {
                "share_menu_ins" -> {
                    RewardShareUtil.shareTextToApp(
                        requireContext(),
                        "com.instagram.android",
                        shareUrl,
                        shareUrl
                    )
                }

                "share_menu_tiktok" -> {
                    RewardShareUtil.shareTextToApp(
                        requireContext(),
                        "com.zhiliaoapp.musically",
                        shareUrl,
                        shareUrl
                    )
                }

                "share_menu_facebook" -> {
                    RewardShareUtil.shareTextToApp(
                        requireContext(),
                        "com.facebook.katana",
                        shareUrl,
                        shareUrl
                    )
                }

                "share_menu_youtube" -> {
                    RewardShareUtil.shareTextToApp(
                        requireContext(),
                        "com.google.android.youtube",
                        shareUrl,
                        shareUrl
                    )
                }

                "share_menu_twitter" -> {
                    RewardShareUtil.shareTextToApp(
                        requireContext(),
                        "com.twitter.android",
                        shareUrl,
                        shareUrl
                    )
                }
            }
        }
    }

    private fun showDownloadDialog(index: Int, data: BusinessAsset) {
        val item = data
        getSubAssetData(item)
        // When the storage group is already granted, the download starts without asking.
        if (PermissionUtils.isGroupGranted("STORAGE")) {
            showDownloadLoadingDialog(data, item.contentType, item.getReportTaskId())
            return
        }
        requestPermission(
            object : PermissionUtils.FullCallback {

                override fun onGranted(permissionsGranted: MutableList<String>) {
                    // The group is checked again because only part of it may have been granted.
                    if (PermissionUtils.isGroupGranted("STORAGE")) {
                        showDownloadLoadingDialog(
                            data,
                            item.contentType,
                            item.getReportTaskId()
                        )
                    } else {
                        toastCenter(R.string.lack_of_storage)
                    }
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    // On Android 14 and later, a user who allowed only selected photos still gets
                    // the download.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        when ("STORAGE") {
                            "STORAGE_VIDEO",
                            "STORAGE_IMAGE",
                            "STORAGE" -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                                    ContextCompat.checkSelfPermission(
                                        Utils.getApp(),
                                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    showDownloadLoadingDialog(
                                        data,
                                        item.contentType,
                                        item.getReportTaskId()
                                    )
                                    return
                                }
                            }

                            else -> {}
                        }
                    }
                    try {
                        // Only permanent denials show a toast. A plain denial stays silent so the
                        // user can be asked again.
                        if (permissionsDeniedForever.isNotEmpty()) {
                            toastCenter(R.string.lack_of_storage)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            "STORAGE"
        )
    }

    fun showDownloadLoadingDialog(data: BusinessAsset, dataType: String?, reportTaskId: String?) {
        // Nothing happens without a resolved sub-asset and its main URL.
        val aiAssetsData = getSubAssetData(data) ?: return
        val url = aiAssetsData.media?.mainUrl ?: return
        if (downloadLoadingDialog == null) {
            downloadLoadingDialog = DownloadLoadingDialog()
        }
        downloadLoadingDialog?.run {
            // A second tap while the dialog is showing is ignored.
            if (isShowing()) {
                return
            }
            showDownload(
                requireActivity(),
                true,
                url,
                dataType == "image"
            )
        }
    }

    private fun requestPermission(callback: PermissionUtils.FullCallback, vararg permissions: String) {
        // In the Evnevik flavour an explanation dialog comes first. The system request runs only
        // on "access_permissions_continue". Any other choice drops the request, and the callback
        // is never called.
        if (Constant.isFlavorEvnevik()) {
            requireActivity().showAccessPermissionsDialog(event = {
                if (it == "access_permissions_continue") {
                    PermissionUtils.permission(*permissions).callback(callback).request()
                }
            })
        } else {
            PermissionUtils.permission(*permissions).callback(callback).request()
        }
    }

    open fun onMenuBtnClicked() {
        // Stops image auto-play first, so the page does not advance while the menu is open.
        stopImageFactoryAutoPlay()
        val adapter = viewPager2.adapter as? AssemblyRecyclerAdapter ?: return
        val data = assetList.getOrNull(viewPager2.currentItem) ?: return
        val currentSubAssets = getSubAssetData(data) ?: return
        if (menuPopupWindow == null) {
            // The handler closes the popup and reads the current page when clicked. Only the
            // report key is acted on.
            menuPopupWindow = requireContext().showPlayMenuPopupWindow {
                menuPopupWindow?.dismiss()
                val contentData = getItemData(viewPager2.currentItem) ?: return@showPlayMenuPopupWindow
                if (it == "share_menu_report") {
                    if (AppConfig.isLogin()) {
                        requestReport(contentData)
                    } else {
                        (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
                    }
                }
            }
        }

        // Visibility is reset on each show because the popup is reused across pages. Report shows
        // only for successful sub-assets, and delete and details stay hidden.
        val success = currentSubAssets.isSuccess
        menuPopupWindow!!.contentView?.run {
            findViewById<View>(R.id.btn_report)?.isVisible = success
            findViewById<View>(R.id.btn_delete)?.isVisible = false
            findViewById<View>(R.id.btn_details)?.isVisible = false
        }
        // Shown at the top-right of the root, 16dp in from the edge and offset down by the
        // dimen_98dp resource.
        menuPopupWindow!!.showAtLocation(
            mBinding!!.root,
            Gravity.TOP or Gravity.END,
            getDp(16),
            requireContext().resources.getDimensionPixelSize(R.dimen.dimen_98dp)
        )
    }

    open fun onShareBtnClicked(data: BusinessAsset) {
        // Auto-play is stopped before the sheet opens. The sheet's choices go to
        // onShareMenuItemClick with this asset.
        stopImageFactoryAutoPlay()
        shareDialog = requireContext().showNewShareSheetDialog { it, _ ->
            onShareMenuItemClick(it, data)
        }
        var currentAssetDataIndex = 0
        // The selected index is found the same way as in getFactorySelectedPosition. The notify
        // call is sent only when the holder is bound and both contentId and userId are non-empty.
        viewPager2.getChildAt(0)?.run {
            if (this is RecyclerView) {
                val index = getDataPosition(data, assetList)
                val viewHolder = findViewHolderForAdapterPosition(index)
                if (viewHolder != null) {
                    currentAssetDataIndex = if (viewHolder is VivaImageAssemblyRecyclerItem<*>) {
                        viewHolder.getSelectedPosition()
                    } else {
                        0
                    }
                    data.subAssets?.getOrNull(currentAssetDataIndex)?.contentId?.run {
                        val userId = AppConfig.userId
                        if (this.isNotEmpty() && userId.isNotEmpty()) {
                            viewModel.sendNotify(this, userId, 401)
                        }
                    }
                }
            }
        }
    }

    fun onItemClick(event: String, data: BusinessAsset, viewHolder: AssemblyRecyclerItem<BusinessAsset>) {
        // Auto-play stops before any item event is handled, so the page stays put during dialogs
        // or navigation.
        stopImageFactoryAutoPlay()
        when (event) {
            CLICK_EVENT_DOWNLOAD -> {
                showDownloadDialog(getFactorySelectedPosition(data), data)
            }

            "click_event_remove_watermark" -> {
                // A VIP user gets the watermark hidden at once. Anyone else is sent to the plan
                // page, and onResume finishes the job.
                if (AppConfig.isVip()) {
                    hideWatermarkVisibility()
                } else {
                    isWaitingRemoveWatermark = true
                    val bundle = Bundle().apply {
                        putInt("keySkipType", if (AppConfig.isVip()) 3 else 1)
                        putBoolean("isGuide", false)
                        putString("bundle_key_from", "other")
                    }
                    requireActivity().start(PlanRecommendActivity::class.java, bundle)
                }
            }

            else -> {}
        }
    }

    fun stopImageFactoryAutoPlay() {
        // Only image holders auto-play. Other holders, or no bound holder, are left as they are.
        val recyclerView = viewPager2.getChildAt(0) as? RecyclerView ?: return
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(viewPager2.currentItem) ?: return
        (viewHolder as? VivaImageAssemblyRecyclerItem<*>)?.stopAutoPlay()
    }

    open fun onBackPressed() {
        // Each back press closes one layer in order: report dialog, share sheet, menu popup. Only
        // when none is showing does it finish the activity.
        val reportDialog = reportDialog
        if (reportDialog != null && reportDialog.isShowing) {
            reportDialog.dismiss()
            return
        }
        val shareDialog = shareDialog
        if (shareDialog != null && shareDialog.isShowing) {
            shareDialog.dismiss()
            return
        }
        val popupWindow = menuPopupWindow
        if (popupWindow == null || !popupWindow.isShowing) {
            requireActivity().finish()
        } else {
            popupWindow.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared whether or not the user became VIP, so a later resume does not try
        // again.
        if (isWaitingRemoveWatermark) {
            if (AppConfig.isVip()) {
                hideWatermarkVisibility()
            }
            isWaitingRemoveWatermark = false
        }
    }

    /**
     * The dialogs and the menu popup are dismissed and the pager's child attach listeners are
     * cleared before the view goes away, so none of them outlives it.
     */
    override fun onDestroyView() {
        (viewPager2.getChildAt(0) as? RecyclerView)?.clearOnChildAttachStateChangeListeners()
        downloadLoadingDialog?.dismiss()
        menuPopupWindow?.dismiss()
        reportDialog?.dismiss()
        shareDialog?.dismiss()
        super.onDestroyView()
    }
}
