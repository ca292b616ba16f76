/*
 * Lets the user pick photos from device albums in a paged three-column grid, in one of two modes.
 * In crop mode a tap sends that single item to the listener with needCrop true. Otherwise picks
 * fill numbered slots in a horizontal bar: either selectNum fixed slots, or a dynamic bar that
 * grows up to selectNum. Arguments are read in onCreate, initView builds the lists and asks the
 * view model for albums, and the LiveData observers then fill the album list and the photo pages.
 * selectionSlots, selectedMediaKeyMap and activeSlotIndex must stay in step, so every selection
 * change ends with refreshGridSelectionState and handleMediaSelected, which pushes the current
 * list to the listener.
 */
package com.dorvilio.ai.ui.template

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevel.mvvm.base.BaseVMFragment
import com.veltatix.base.bean.CropMediaData
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.FragmentSelectPicBinding
import com.dorvilio.ai.network.bean.AlbumInfo
import com.dorvilio.ai.network.bean.SelectionSlot
import com.dorvilio.ai.ui.camera.CustomCameraActivity
import com.dorvilio.ai.ui.template.dialog.DialogCropFragment
import com.dorvilio.ai.ui.template.dialog.DialogPreviewGalleryFragment
import com.dorvilio.ai.ui.template.item.AlbumSelectFlexibleItem
import com.dorvilio.ai.ui.template.item.ImageSelectFlexibleItem
import com.dorvilio.ai.ui.template.item.SelectedSlotFlexibleItem
import com.dorvilio.ai.ui.template.item.TakePhotoSelectFlexibleItem
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.trace.EventUploadUtil
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import androidx.lifecycle.ViewModelProvider

/** 图片选择 Fragment - 使用 FlexibleAdapter + MVVM 架构*/
open class SelectPicFragment : BaseVMFragment<SelectPicEventModel, FragmentSelectPicBinding>() {

    /** 媒体选择回调接口 */
    interface OnMediaSelectedListener {
        /**
         * Called after every selection change. In slot modes it gets all slot media in slot order
         * with needCrop false; in crop mode it gets only the tapped item with needCrop true.
         */
        fun onMediaSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean)

        /**
         * Only sent by openCamera, and only in crop mode or while a slot is free; the captured
         * photo is expected back through onCameraPhotoCaptured.
         */
        fun onRequestTakePhoto(needCrop: Boolean)

        /**
         * 点击确认；多选时为当前已选列表。
         */
        fun onConfirmSelected(mediaDataList: List<CropMediaData>, needCrop: Boolean) {}

        /**
         * 用户点击左上角关闭
         */
        fun onClose()
    }

    companion object {
        /**
         * num becomes selectNum: the number of slots, or the cap on the dynamic bar, and 0 hides
         * the bottom bar. credits is passed unchanged to the crop dialog, and -1.0 is the default
         * on both sides.
         */
        fun newInstance(needCrop: Boolean, num: Int, showVBar: Boolean = true, credits: Double = -1.0, showConfirmButton: Boolean = false, hideCameraEntry: Boolean = false, dynamicBottomSlots: Boolean = false) =
            SelectPicFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_NEED_CROP, needCrop)
                    putInt(SELECT_NUM, num)
                    putBoolean(ARG_SHOW_VBAR, showVBar)
                    putDouble(ARG_CREDITS, credits)
                    putBoolean(ARG_SHOW_CONFIRM, showConfirmButton)
                    putBoolean(ARG_HIDE_CAMERA_ENTRY, hideCameraEntry)
                    putBoolean(ARG_DYNAMIC_BOTTOM_SLOTS, dynamicBottomSlots)
                }
            }

        const val ARG_NEED_CROP = "arg_need_crop"
        const val ARG_SHOW_VBAR = "arg_show_vbar"
        const val ARG_CREDITS = "arg_credits"
        const val ARG_SHOW_CONFIRM = "arg_show_confirm"
        const val ARG_HIDE_CAMERA_ENTRY = "arg_hide_camera_entry"
        const val ARG_DYNAMIC_BOTTOM_SLOTS = "arg_dynamic_bottom_slots"
        const val SELECT_NUM = "select_num"

        /**
         * Each loadMorePhotos call turns at most this many entries of currentAlbumPhotos into grid
         * items.
         */
        private const val PAGE_SIZE = 200                            // 每页加载数量
        private const val CAMERA_SCROLL_THRESHOLD_DP = 100           // 相机图标显示的滚动阈值
    }

    /**
     * Converts the dp threshold to pixels, e.g. 100 dp at density 3.0 gives 300 px. It is lazy
     * because resources can only be read once the fragment is attached.
     */
    private val thresholdPx by lazy { (CAMERA_SCROLL_THRESHOLD_DP * resources.displayMetrics.density).toInt() }

    // 配置参数
    private var needCrop = false
    /**
     * Fixed mode creates exactly this many slots; dynamic mode lets selectionSlots grow to this
     * size and then only replaces.
     */
    private var selectNum = 1
    private var showVBar = true
    private var credits: Double = -1.0
    private var showConfirmButton = false
    private var hideCameraEntry = false
    private var dynamicBottomSlots = false

    private lateinit var imageAdapter: FlexibleAdapter<IFlexible<*>>
    private var horizontalAdapter: FlexibleAdapter<IFlexible<*>>? = null
    private var albumAdapter: FlexibleAdapter<IFlexible<*>>? = null
    private var gridLayoutManager: GridLayoutManager? = null

    // 当前状态
    private var currentAlbumPhotos = listOf<CropMediaData>()
    /**
     * Also passed to loadAlbums and compared against album names in populateAlbums to mark the
     * current album.
     */
    private var currentAlbumName = ""
    /**
     * Count of album entries already turned into grid items. The grid can hold one extra item, the
     * camera entry at position 0, so this is not the adapter's itemCount.
     */
    private var loadedCount = 0
    private var isLoadingMore = false
    /**
     * Running vertical scroll offset of the grid, kept at zero or above; it drives the visibility
     * of the top camera icon.
     */
    private var totalScrollY = 0
    /**
     * In fixed mode this always has selectNum entries, which may have null media. In dynamic mode
     * it holds only filled slots, so its size is the number picked.
     */
    private val selectionSlots = mutableListOf<SelectionSlot>()
    /**
     * Adapter items that wrap selectionSlots. Dynamic mode rebuilds them whenever slots are
     * replaced by copies.
     */
    private val slotItems = mutableListOf<SelectedSlotFlexibleItem>()
    /**
     * Maps mediaKey to the slot index holding that media. It blocks duplicate picks and gives the
     * badge number shown on grid items (index + 1).
     */
    private val selectedMediaKeyMap = linkedMapOf<String, Int>()
    /**
     * The slot that the next grid pick fills or replaces, and the one drawn as active.
     */
    private var activeSlotIndex = 0
    private val albumList = mutableListOf<AlbumInfo>()

    /**
     * The list most recently sent by handleMediaSelected; the confirm button resends it through
     * onConfirmSelected.
     */
    private var lastSelectedMediaDataList: List<CropMediaData> = emptyList()
    /**
     * The setter is renamed on the JVM because the generated setter would have the same signature
     * as the explicit setMediaSelectedListener below.
     */
    @set:JvmName("assignMediaSelectedListener") var mediaSelectedListener: OnMediaSelectedListener? = null

    fun setMediaSelectedListener(listener: OnMediaSelectedListener?) {
        mediaSelectedListener = listener
    }

    /** 相册列表显示/隐藏时回调，参数为是否显示 */
    var onAlbumListVisibilityChanged: ((Boolean) -> Unit)? = null

    /** 初始化相机选择 Item */
    private val takePhotoItem: TakePhotoSelectFlexibleItem by lazy {
        // A single instance is reused, so addCameraItemIfNeeded can detect it at position 0 and
        // not insert a second one.
        TakePhotoSelectFlexibleItem(object : TakePhotoSelectFlexibleItem.OnItemListener {
            override fun onItemClick(position: Int) { openCamera() }
        })
    }

    override val bindingInflater: (LayoutInflater) -> FragmentSelectPicBinding get() =
        { FragmentSelectPicBinding.inflate(it) }

    /**
     * Scopes the view model to this fragment.
     */
    override val viewModelCreator: () -> SelectPicEventModel get() = {
        ViewModelProvider(this)[SelectPicEventModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the field defaults above stay in effect.
        arguments?.let { arg ->
            needCrop = arg.getBoolean(ARG_NEED_CROP, false)
            selectNum = arg.getInt(SELECT_NUM, 1)
            showVBar = arg.getBoolean(ARG_SHOW_VBAR, true)
            credits = arg.getDouble(ARG_CREDITS, -1.0)
            showConfirmButton = arg.getBoolean(ARG_SHOW_CONFIRM, false)
            hideCameraEntry = arg.getBoolean(ARG_HIDE_CAMERA_ENTRY, false)
            dynamicBottomSlots = arg.getBoolean(ARG_DYNAMIC_BOTTOM_SLOTS, false)
        }
    }

    /**
     * 初始化UI：默认显示相册标题，可见性设置，返回按钮，拍照按钮
     * 动态底部栏模式（非裁剪）默认隐藏确认按钮，其它模式由配置决定
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The "all photos" string doubles as the initial album name sent to loadAlbums.
        currentAlbumName = requireContext().getString(R.string.photo_all)
        mBinding.tvAlbumTitle.text = currentAlbumName
        mBinding.vBar.visibility = if (showVBar) View.VISIBLE else View.GONE

        clickWithTrigger(mBinding.layoutAlbumSelector) { toggleAlbumState() }
        clickWithTrigger(mBinding.imgClose) {
            // onClose returns Unit, which is non-null, so the back press only runs when no
            // listener is set.
            mediaSelectedListener?.onClose()
                ?: activity?.onBackPressedDispatcher?.onBackPressed()
        }
        // 动态槽位：默认隐藏确认按钮；裁剪或其它模式由参数决定
        mBinding.btnNext.visibility = if (showConfirmButton && (!dynamicBottomSlots || needCrop)) View.VISIBLE else View.GONE
        clickWithTrigger(mBinding.btnNext) {
            val selected = lastSelectedMediaDataList
            // Nothing is sent while the selection is empty.
            if (selected.isEmpty()) return@clickWithTrigger
            mediaSelectedListener?.onConfirmSelected(selected, needCrop)
        }

        // In both branches the icon is later shown or hidden by scroll position through
        // updateCameraIconVisibility.
        mBinding.icPhoto.visibility = if (hideCameraEntry) View.GONE else View.VISIBLE
        if (!hideCameraEntry) {
            clickWithTrigger(mBinding.icPhoto) { openCamera() }
        }
        // 无槽位或动态底部栏模式下先隐藏底部栏，动态模式在有选中图片后再显示
        if (selectNum == 0) {
            // With zero slots there is nothing to show in the bar.
            mBinding.llyHorizontal.visibility = View.GONE
        } else if (dynamicBottomSlots && !needCrop) {
            // Dynamic non-crop mode starts with the bar hidden; updateDynamicBottomBarVisibility
            // shows it once a slot holds media.
            mBinding.llyHorizontal.visibility = View.GONE
        }
        setupPermissionHint()
        // Must run before setupSelectionSlots, because that calls refreshGridSelectionState, which
        // reads the lateinit imageAdapter.
        setupPhotoRecycler()
        setupSelectionSlots()
        setupAlbumRecycler()
        // The album data arrives later through the observers set up in initObserve.
        viewModel.loadAlbums(requireContext().contentResolver, currentAlbumName)

        // 检查权限状态
        checkPermissionStatus()
    }

    /**
     * 检查权限状态，显示/隐藏提示
     */
    private fun checkPermissionStatus() {
        val context = requireContext()
        // The hint banner is shown only when access is partial and full storage permission is
        // missing.
        val isPartialAccess = PermissionManager.hasPartialStorageAccess(context)
        val hasFullAccess = PermissionManager.isStorageGranted()

        if (isPartialAccess && !hasFullAccess) {
            // 部分权限：显示提示
            mBinding.rlyPermission.visibility = View.VISIBLE
        } else {
            // 只有全部权限或拒绝权限，隐藏提示
            mBinding.rlyPermission.visibility = View.GONE
        }
    }

    /**
     * 设置权限提示UI
     */
    private fun setupPermissionHint() {
        val fullText = getString(R.string.photo_permission_partial_access)
        val highlightText = getString(R.string.settings)

        // 使用 SpannableString 来设置部分文字颜色
        val spannableString = SpannableString(fullText)
        // The highlight is matched case-insensitively. If the settings word is not found, the
        // whole hint is shown uncoloured.
        val startIndex = fullText.indexOf(highlightText, 0, ignoreCase = true)
        if (startIndex >= 0) {
            val endIndex = startIndex + highlightText.length
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#D4FF00")),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        mBinding.tvPermissionHint.text = spannableString

        // 点击提示跳转系统设置，点击关闭按钮隐藏提示
        clickWithTrigger(mBinding.rlyPermission) {
            // Tapping anywhere on the banner opens the app's system settings; onResume then checks
            // the permission state again.
            PermissionManager.openAppSettings(requireContext())
        }
        clickWithTrigger(mBinding.imgPermissionClose) {
            mBinding.rlyPermission.visibility = View.GONE
        }
    }

    /**
     * 初始化图片网格列表，设置 Grid 布局（3列），绑定滚动监听实现分页加载和相机图标控制
     */
    private fun setupPhotoRecycler() {
        imageAdapter = FlexibleAdapter(mutableListOf<IFlexible<*>>())
        // Three columns, so one row holds three items.
        gridLayoutManager = GridLayoutManager(context, 3)
        mBinding.recyclerView.layoutManager = gridLayoutManager
        mBinding.recyclerView.adapter = imageAdapter
        mBinding.recyclerView.itemAnimator = null       // 取消默认动画

        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 更新滚动偏移量，不小于 0
                totalScrollY = if (dy < 0 && totalScrollY + dy < 0) 0 else totalScrollY + dy
                updateCameraIconVisibility()

                // 分页加载更多
                if (dy > 0 && !isLoadingMore) {
                    // Paging only triggers on downward scrolls and stops once every album entry
                    // has been loaded.
                    val lm = gridLayoutManager ?: return
                    if (loadedCount >= currentAlbumPhotos.size) return
                    val lastVisible = lm.findLastVisibleItemPosition()
                    // Loads the next page when the last visible position is within 9 of the end
                    // (three rows). For example, with 201 items (camera plus 200 photos), position
                    // 192 or higher triggers it.
                    if (lastVisible >= imageAdapter.itemCount - 9) {
                        loadMorePhotos()
                    }
                }
            }
        })
    }

    /**
     * 根据模式初始化槽位：裁剪模式隐藏槽位列表，非裁剪模式创建多张槽位 UI。
     * 固定多选时第一个槽位默认激活；动态底部栏初始为空。
     */
    private fun setupSelectionSlots() {
        // Crop mode uses no slots: the slot list is hidden, the alternate flHorizontal area is
        // shown and all selection state is emptied.
        if (needCrop) {
            mBinding.rcHorizontal.visibility = View.GONE
            mBinding.flHorizontal.visibility = View.VISIBLE
            horizontalAdapter = null
            selectionSlots.clear()
            slotItems.clear()
            selectedMediaKeyMap.clear()
            activeSlotIndex = 0
            return
        }

        mBinding.rcHorizontal.visibility = View.VISIBLE
        mBinding.flHorizontal.visibility = View.GONE

        // Clears any slot state before the slots are rebuilt for the current mode.
        selectionSlots.clear()
        slotItems.clear()
        selectedMediaKeyMap.clear()
        activeSlotIndex = 0

        val listener = createSlotItemListener()

        if (dynamicBottomSlots) {
            // The dynamic bar starts with no items. Slots are added one per pick by
            // handleGridSelection.
            horizontalAdapter = FlexibleAdapter(mutableListOf<IFlexible<*>>())
            mBinding.rcHorizontal.layoutManager =
                LinearLayoutManager(mBinding.rcHorizontal.context, RecyclerView.HORIZONTAL, false)
            mBinding.rcHorizontal.adapter = horizontalAdapter
            horizontalAdapter?.updateDataSet(mutableListOf())
            refreshGridSelectionState()
            // Sends the empty initial selection to the listener and applies the dynamic bar
            // visibility.
            handleMediaSelected()
            return
        }

        // Creates the fixed slots with slot 0 active, e.g. selectNum 3 gives slots 0, 1 and 2 with
        // 0 active.
        repeat(selectNum) { index ->
            val slot = SelectionSlot(index, null, index == 0)
            selectionSlots.add(slot)
            slotItems.add(SelectedSlotFlexibleItem(slot, listener))
        }

        horizontalAdapter = FlexibleAdapter(mutableListOf<IFlexible<*>>())
        mBinding.rcHorizontal.layoutManager =
            LinearLayoutManager(mBinding.rcHorizontal.context, RecyclerView.HORIZONTAL, false)
        mBinding.rcHorizontal.adapter = horizontalAdapter
        // The adapter receives a copy of slotItems, so later changes to slotItems do not reach it
        // without another updateDataSet.
        horizontalAdapter?.updateDataSet(slotItems.toMutableList<IFlexible<*>>())

        // With selectNum 0 there are no slots, so every grid item is marked not selectable.
        refreshGridSelectionState()
        handleMediaSelected()
    }

    /**
     * 初始化相册列表（2列Grid），点击相册加载该相册内容
     */
    private fun setupAlbumRecycler() {
        albumAdapter = FlexibleAdapter(mutableListOf<IFlexible<*>>())
        // Albums are laid out two per row.
        mBinding.recyclerAlbum.layoutManager = GridLayoutManager(context, 2)
        mBinding.recyclerAlbum.adapter = albumAdapter

        // 隐藏相册列表
        mBinding.rlyAlbum.visibility = View.GONE
        // 点击背景关闭相册列表
        clickWithTrigger(mBinding.llyBottomUp) { hideAlbumList() }
    }

    /**
     * LiveData 观察，分别处理相册列表更新和相册照片更新
     */
    override fun initObserve() {
        super.initObserve()
        // The list is rebuilt on every emission; showAlbumList does nothing while albumList is
        // empty.
        viewModel.albumsLiveData.observe(viewLifecycleOwner) { albums ->
            albumList.clear()
            albumList.addAll(albums)
            populateAlbums()
        }

        // A new album resets paging and scrolling, empties the grid, loads the first page with the
        // camera entry and closes the album picker. loadedCount must be zeroed before
        // loadMorePhotos so paging restarts from entry 0.
        viewModel.albumPhotosLiveData.observe(viewLifecycleOwner) { (albumName, photos) ->
            currentAlbumName = albumName
            mBinding.tvAlbumTitle.text = currentAlbumName
            currentAlbumPhotos = photos
            loadedCount = 0
            resetScrollState()
            imageAdapter.updateDataSet(mutableListOf<IFlexible<*>>())
            scrollPhotoListToTop()
            loadMorePhotos(isReset = true)
            hideAlbumList()
        }
    }
    //呼叫相机
    private fun openCamera() {
        // In slot modes the camera only opens while a slot is free. Unlike a grid tap, a camera
        // capture cannot replace the active slot when all slots are full.
        if (needCrop || hasFreeSlot()) {
            mediaSelectedListener?.onRequestTakePhoto(needCrop)
        }
    }

    /**
     * 统一相机回调：裁剪模式直接返回结果，其它模式按槽位选中
     */
    fun onCameraPhotoCaptured(mediaData: CropMediaData) {
        // Crop mode returns the captured photo at once. Slot modes place it like a grid pick, and
        // the listener is only notified if the pick was accepted.
        if (needCrop) { handleMediaSelected(mediaData); return }
        if (handleGridSelection(mediaData)) handleMediaSelected()
    }

    /**
     * 动态多选：选满后点击网格项只替换当前 active 槽位。
     */
    private fun handleGridSelection(mediaData: CropMediaData): Boolean {
        // Returns true only when the slots changed. Crop mode, a missing fixed slot list and media
        // already held in a slot are all rejected.
        if (needCrop) return false
        if (!dynamicBottomSlots && selectionSlots.isEmpty()) return false
        val key = mediaKey(mediaData)
        if (selectedMediaKeyMap.containsKey(key)) return false

        if (dynamicBottomSlots) {
            val listener = createSlotItemListener()
            // While below the cap, the pick becomes a new active slot at the end. For example,
            // with selectNum 3 and two slots, it becomes slot 2 and activeSlotIndex becomes 2.
            if (selectionSlots.size < selectNum) {
                selectionSlots.forEach { it.isActive = false }
                val nextIndex = selectionSlots.size
                val slot = SelectionSlot(nextIndex, mediaData, true)
                selectionSlots.add(slot)
                selectedMediaKeyMap[key] = nextIndex
                activeSlotIndex = nextIndex
                // Rebuilds every slot item because the list has grown.
                syncDynamicHorizontalItems(listener)
                refreshGridSelectionState()
                return true
            }

            // Once the cap is reached, the pick replaces the media in the active slot and drops
            // the old media's key, so that item becomes selectable again.
            val activeSlot = selectionSlots.getOrNull(activeSlotIndex) ?: return false
            if (activeSlot.media == null) return false
            activeSlot.media?.let { selectedMediaKeyMap.remove(mediaKey(it)) }
            activeSlot.media = mediaData
            selectedMediaKeyMap[key] = activeSlotIndex
            refreshSlotUI(listOf(activeSlotIndex))
            refreshGridSelectionState()
            return true
        }

        // Fixed mode writes into the active slot, whether empty or filled, and then moves the
        // active slot to the first empty one. If none is empty, the active slot stays put so the
        // next pick replaces it again.
        val oldSlotIndex = activeSlotIndex
        val activeSlot = selectionSlots[oldSlotIndex]
        val canReplaceActive = activeSlot.media != null
        // Rejects the pick when it would have no slot to fill or replace.
        if (!hasFreeSlot() && !canReplaceActive) return false

        activeSlot.media?.let { selectedMediaKeyMap.remove(mediaKey(it)) }
        activeSlot.media = mediaData
        selectedMediaKeyMap[key] = oldSlotIndex
        // For example, with three slots where slot 1 is filled and slot 0 is active and empty, a
        // pick fills slot 0 and makes slot 2 active.
        val nextSlotIndex = selectionSlots.indexOfFirst { it.media == null }
            .takeIf { it != -1 } ?: oldSlotIndex
        selectionSlots.forEach { it.isActive = false }
        activeSlotIndex = nextSlotIndex
        selectionSlots[activeSlotIndex].isActive = true
        // Only the previously and newly active slots change, so only those two are redrawn.
        refreshSlotUI(listOf(oldSlotIndex, activeSlotIndex))
        refreshGridSelectionState()
        return true
    }

    /**
     * A slot is free when the dynamic bar is below the cap, or when a fixed slot has null media;
     * crop mode and empty fixed slots never count.
     */
    private fun hasFreeSlot(): Boolean = when {
        needCrop -> false
        dynamicBottomSlots -> selectionSlots.size < selectNum
        selectionSlots.isEmpty() -> false
        else -> selectionSlots.any { it.media == null }
    }

    /**
     * True only when all selectNum slots exist and the active one holds media, i.e. a new pick
     * would replace it.
     */
    private fun canReplaceActiveSlot(): Boolean =
        !needCrop &&
            selectionSlots.isNotEmpty() &&
            selectionSlots.size == selectNum &&
            selectionSlots.getOrNull(activeSlotIndex)?.media != null

    /**
     * Identity used for selection is id plus path, so the same id with a different path counts as
     * different media.
     */
    private fun mediaKey(mediaData: CropMediaData): String = "${mediaData.id}_${mediaData.path}"

    /**
     * Needed after a dynamic removal, because the remaining slots have moved to lower indices.
     */
    private fun rebuildSelectedMediaKeyMap() {
        selectedMediaKeyMap.clear()
        selectionSlots.forEachIndexed { index, slot ->
            slot.media?.let { selectedMediaKeyMap[mediaKey(it)] = index }
        }
    }

    /**
     * Each image item gets its badge number (slot index + 1) and an enabled flag. Selected items
     * stay enabled; others are enabled only while a pick could still land. The camera entry fails
     * the cast and is skipped. Every loaded item is notified, so the cost grows with the pages
     * loaded.
     */
    private fun refreshGridSelectionState() {
        if (needCrop) return
        val canSelect = hasFreeSlot() || canReplaceActiveSlot()
        for (position in 0 until imageAdapter.itemCount) {
            val item = imageAdapter.getItem(position) as? ImageSelectFlexibleItem ?: continue
            val order = selectedMediaKeyMap[mediaKey(item.mediaData)]?.plus(1)
            item.updateSelectionState(order, order != null || canSelect)
            imageAdapter.notifyItemChanged(position)
        }
    }

    /**
     * 通用处理媒体选择：被 Adapter 点击回调和相机拍照共用
     * 多选模式返回所有槽位中的已选项
     * 裁剪模式点击后直接返回结果
     */
    private fun handleMediaSelected(mediaData: CropMediaData? = null) {
        if (!needCrop) {
            // 多选：收集当前所有已选项，全部返回
            val allSelected = selectionSlots.mapNotNull { it.media }.toMutableList()
            if (allSelected.isEmpty() && mediaData != null) allSelected.add(mediaData)
            lastSelectedMediaDataList = allSelected
            mediaSelectedListener?.onMediaSelected(allSelected, false)
        } else if (mediaData != null) {
            lastSelectedMediaDataList = listOf(mediaData)
            mediaSelectedListener?.onMediaSelected(listOf(mediaData), true)
        }
        // Runs after every report, so the dynamic bar and confirm button follow the current
        // selection.
        updateDynamicBottomBarVisibility()
    }

    /** 加载更多照片（分页），PAGE_SIZE 条为一页，使用 subList 减少列表复制开销 */
    private fun loadMorePhotos(isReset: Boolean = false) {
        // An empty album still gets the camera entry on reset.
        if (currentAlbumPhotos.isEmpty()) {
            if (isReset) {
                imageAdapter.updateDataSet(mutableListOf())
                addCameraItemIfNeeded()
            }
            return
        }

        isLoadingMore = true
        val startIndex = loadedCount
        // The page covers [loadedCount, loadedCount + PAGE_SIZE), clipped to the album size. For
        // example, 450 photos load as 0-200, 200-400 and 400-450.
        val endIndex = minOf(startIndex + PAGE_SIZE, currentAlbumPhotos.size)

        if (startIndex >= endIndex) {
            isLoadingMore = false
            return
        }

        // Each item gets its own click listener. Crop mode reports the tap directly; slot modes
        // report only picks that handleGridSelection accepted.
        val items = currentAlbumPhotos.subList(startIndex, endIndex).map { mediaData ->
            ImageSelectFlexibleItem(mediaData, object : ImageSelectFlexibleItem.OnItemListener {
                override fun onItemClick(position: Int, mediaData: CropMediaData) {
                    if (needCrop) {
                        handleMediaSelected(mediaData)
                        return
                    }

                    if (handleGridSelection(mediaData)) {
                        handleMediaSelected()
                    }
                }

                override fun onItemAmplifierClick(mediaData: CropMediaData) {
                    showPreviewDialog(mediaData)
                }
            }).also(::applySelectionState)
        }
        loadedCount = endIndex
        // A reset replaces the whole dataset and then puts the camera entry at position 0;
        // otherwise the page is appended at the end.
        if (isReset) {
            val resetItems = mutableListOf<IFlexible<*>>()
            resetItems += items
            imageAdapter.updateDataSet(resetItems)
            addCameraItemIfNeeded()
        } else {
            imageAdapter.addItems(imageAdapter.itemCount, items)
        }

        isLoadingMore = false
    }

    /** 切换相冊狀態：顯示/隐藏相冊列表 */
    private fun toggleAlbumState() {
        // Decides by visibility, which stays VISIBLE until the hide animation has finished.
        if (mBinding.rlyAlbum.visibility == View.VISIBLE) hideAlbumList() else showAlbumList()
    }

    /** 展示相冊列表，带有平移&渐显动画 */
    private fun showAlbumList() {
        // Nothing opens until albums have arrived.
        if (albumList.isEmpty()) return
        mBinding.llyPic.visibility = View.GONE
        onAlbumListVisibilityChanged?.invoke(true)
        mBinding.imgClose.visibility = View.GONE
        mBinding.imgAlbumIndicator.setImageResource(R.mipmap.ic_photo_up)
        populateAlbums()

        mBinding.rlyAlbum.apply {
            alpha = 0f
            translationY = -50f
            visibility = View.VISIBLE
            // The list slides in from 50 px above while fading in over 300 ms. setListener(null)
            // removes the hide listener, which the view's animator keeps, so it cannot set the
            // list GONE when this animation ends.
            animate().alpha(1f).translationY(0f).setDuration(300).setListener(null).start()
        }
    }

    /** 隐藏相册列表，带有平移&渐隐动画 */
    private fun hideAlbumList() {
        mBinding.llyPic.visibility = View.VISIBLE
        onAlbumListVisibilityChanged?.invoke(false)
        // The list is set GONE only when the fade-out ends, while the photo area and close button
        // come back at once.
        mBinding.rlyAlbum.animate()
            .alpha(0f)
            .translationY(-50f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mBinding.rlyAlbum.visibility = View.GONE
                }
            })
            .start()

        mBinding.imgClose.visibility = View.VISIBLE
        mBinding.imgAlbumIndicator.setImageResource(R.mipmap.ic_photo_down)
    }

    /** 填充相冊列表：遍历已有相册并添加到相册适配器 */
    private fun populateAlbums() {
        // albumAdapter is null after onDestroyView; in that case nothing is updated.
        val adapter = albumAdapter ?: return
        val items = albumList.map { album ->
            AlbumSelectFlexibleItem(album, { onAlbumSelected(it) }, album.name == currentAlbumName)
        }
        adapter.updateDataSet(items)
    }

    /**
     * 創建槽位 Item 監聽器：點擊切換、裁剪、删除
     */
    private fun createSlotItemListener() = object : SelectedSlotFlexibleItem.Listener {
        override fun onSlotClicked(index: Int) { handleSlotClicked(index) }
        override fun onSlotCrop(index: Int) { handleSlotCrop(index) }
        override fun onSlotRemove(index: Int) { handleSlotRemove(index) }
    }

    /** 處理槽位點擊：切换当前操作索引并刷新UI */
    private fun handleSlotClicked(index: Int) {
        // Switching the active slot only redraws the old and new slots; the slot's media is
        // unchanged.
        if (needCrop) return
        if (index !in selectionSlots.indices) return
        val oldIndex = activeSlotIndex
        if (oldIndex == index) return
        selectionSlots.getOrNull(oldIndex)?.isActive = false
        selectionSlots[index].isActive = true
        activeSlotIndex = index
        refreshSlotUI(listOf(oldIndex, index))
    }

    /** 槽位裁剪：对槽位中的图片打开裁剪弹窗 */
    private fun handleSlotCrop(index: Int) {
        if (needCrop) return
        if (index !in selectionSlots.indices) return
        // Empty slots cannot be cropped.
        val media = selectionSlots[index].media ?: return
        showCropDialog(index, media, credits)
    }

    /** 槽位删除：删除数据 → 索引修正 → 刷新UI → 同步主列表删除状态 → 通知外部更新返回值 */
    private fun handleSlotRemove(index: Int) {
        if (needCrop) return
        if (index !in selectionSlots.indices) return
        // Dynamic removal deletes the slot and renumbers the rest. For example, with [A, B, C] and
        // active 2, removing 0 leaves [B, C] with active 1; removing the active last slot of three
        // makes active min(2, 1) = 1.
        if (dynamicBottomSlots) {
            val removedMedia = selectionSlots[index].media ?: return

            selectedMediaKeyMap.remove(mediaKey(removedMedia))
            clearMediaRatio(removedMedia)

            val oldActiveIndex = activeSlotIndex
            val removedBeforeActive = index < oldActiveIndex
            val removingActive = index == oldActiveIndex
            selectionSlots.removeAt(index)
            // SelectionSlot is replaced with copies that carry the new index, so the old slot
            // items no longer point at the stored slots; the slot items are rebuilt below.
            selectionSlots.indices.forEach { slotIndex ->
                selectionSlots[slotIndex] = selectionSlots[slotIndex].copy(index = slotIndex)
            }

            activeSlotIndex = when {
                selectionSlots.isEmpty() -> 0
                removedBeforeActive -> oldActiveIndex - 1
                removingActive -> minOf(index, selectionSlots.size - 1).coerceAtLeast(0)
                else -> oldActiveIndex
            }

            if (selectionSlots.isNotEmpty()) {
                // Exactly one slot is marked active after renumbering.
                activeSlotIndex = activeSlotIndex.coerceIn(0, selectionSlots.size - 1)
                selectionSlots.indices.forEach { slotIndex ->
                    selectionSlots[slotIndex] =
                        selectionSlots[slotIndex].copy(isActive = slotIndex == activeSlotIndex)
                }
            }

            rebuildSelectedMediaKeyMap()
            syncDynamicHorizontalItems(createSlotItemListener())
            refreshGridSelectionState()
            handleMediaSelected()
            return
        }

        // Fixed removal empties the slot in place and makes it active, so the next pick refills
        // it. Every slot is redrawn because the active flags changed.
        val removedMedia = selectionSlots[index].media ?: return

        selectedMediaKeyMap.remove(mediaKey(removedMedia))
        selectionSlots[index].media = null
        clearMediaRatio(removedMedia)

        selectionSlots.forEach { slot ->
            slot.isActive = false
        }
        activeSlotIndex = index
        selectionSlots[index].isActive = true

        refreshSlotUI(selectionSlots.indices.toList())
        refreshGridSelectionState()
        handleMediaSelected()
    }

    /**
     * 裁剪完成后将结果应用到指定槽位，并更新选中映射。
     */
    private fun applyCroppedMedia(index: Int, resultMedia: CropMediaData) {
        // The cropped result may have a different id or path, so the old key is removed and the
        // new one is mapped to the same slot.
        if (index !in selectionSlots.indices) return
        val slot = selectionSlots[index]

        slot.media?.let { selectedMediaKeyMap.remove(mediaKey(it)) }
        slot.media = resultMedia
        selectedMediaKeyMap[mediaKey(resultMedia)] = index

        refreshSlotUI(listOf(index))
        // Sends the updated selection, now including the cropped media, to the listener.
        handleMediaSelected()
    }

    private fun applySelectionState(item: ImageSelectFlexibleItem) {
        if (needCrop) return
        val order = selectedMediaKeyMap[mediaKey(item.mediaData)]?.plus(1)
        // Same rule as refreshGridSelectionState for a single new item. No notify is needed
        // because the item has not been bound yet.
        item.updateSelectionState(order, order != null || hasFreeSlot() || canReplaceActiveSlot())
    }

    private fun addCameraItemIfNeeded() {
        // Inserts the camera entry at the head only when it is allowed and not already there, so
        // repeated resets do not add it twice.
        if (!hideCameraEntry && imageAdapter.getItem(0) !is TakePhotoSelectFlexibleItem) {
            imageAdapter.addItem(0, takePhotoItem)
        }
    }

    /** 清除裁剪信息：下次打开时从干净状态开始 */
    private fun clearMediaRatio(mediaData: CropMediaData) {
        // Clears crop data on every entry of the current album that matches by id and path, so
        // reopening it starts without the previous crop.
        val key = "${mediaData.id}_${mediaData.path}"
        currentAlbumPhotos.forEach { photo ->
            if ("${photo.id}_${photo.path}" == key) {
                photo.ratio = null
                photo.ratioType = null
                photo.isCrop = false
                photo.setCropBitmap(null)
                photo.setCropId(null)
            }
        }
    }

    /** 刷新指定槽位的 UI（局部刷新） */
    private fun refreshSlotUI(indices: List<Int>) {
        val adapter = horizontalAdapter ?: return
        // Adapter positions equal slot indices because the items follow selectionSlots in order.
        // distinct avoids notifying the same slot twice, e.g. when the old and new index are the
        // same.
        indices.distinct().forEach { idx ->
            if (idx in selectionSlots.indices) adapter.notifyItemChanged(idx)
        }
    }

    /**
     * 显示裁剪弹窗。
     * @param slotIndex 目标槽位
     * @param mediaData 裁剪数据
     */
    private fun showCropDialog(slotIndex: Int, mediaData: CropMediaData, credits: Double = -1.0) {
        DialogCropFragment.newInstance(slotIndex, mediaData, credits)
            .apply {
                // The cropped result is applied to the slot the dialog was opened for.
                setOnCropResultListener { index, resultMedia ->
                    applyCroppedMedia(index, resultMedia)
                }
            }
            .show(parentFragmentManager, "DialogCropFragment")

        // Registered on every crop dialog, while the report below is only sent when the host
        // activity is one of the two known types.
        EventUploadUtil.registerEvent(
            "effect_crop_show",
            "album_crop",
            mutableMapOf("type" to "optional")
        )

        val from = when (activity) {
            is TemplateNewSelectPicActivity -> "template"
            is CustomCameraActivity -> "business"
            else -> ""
        }
        if (!TextUtils.isEmpty(from)) {
            EventUploadUtil.reportEvent(
                "effect_crop_show",
                mapOf("type" to "optional", "from" to from)
            )
        }
    }

    /** 打开大图预览，定位到目标图片 */
    private fun showPreviewDialog(target: CropMediaData) {
        if (currentAlbumPhotos.isEmpty()) return
        // The preview gets the whole current album, not just the loaded pages, and opens on the
        // target, or on the first photo if the target is not found.
        var startIndex = currentAlbumPhotos.indexOfFirst {
            it.id == target.id && it.path == target.path
        }
        if (startIndex < 0) startIndex = 0
        DialogPreviewGalleryFragment.newInstance(ArrayList(currentAlbumPhotos), startIndex)
            .show(parentFragmentManager, "ImagePreviewDialog")
    }

    /** 滚动超过阈值时显示相机图标 */
    private fun updateCameraIconVisibility() {
        if (hideCameraEntry) return
        // Hidden near the top, e.g. shown only past 300 px of scrolling at density 3.0.
        mBinding.icPhoto.visibility = if (totalScrollY > thresholdPx) View.VISIBLE else View.GONE
    }

    /** 重置滚动状态 */
    private fun resetScrollState() {
        totalScrollY = 0
        updateCameraIconVisibility()
    }

    private fun scrollPhotoListToTop() {
        // Stops any fling first, so the jump to the top is not overridden by momentum; the item at
        // position 0 is then placed flush with the top.
        mBinding.recyclerView.stopScroll()
        gridLayoutManager?.let {
            it.scrollToPositionWithOffset(0, 0)
        } ?: mBinding.recyclerView.scrollToPosition(0)
    }

    /**
     * 清除已选图片，重置槽位状态
     */
    fun clearSelectedPhotos() {
        // Dynamic mode drops every slot and empties the bar. Fixed mode keeps its slots, empties
        // them and makes slot 0 active again.
        selectedMediaKeyMap.clear()
        if (dynamicBottomSlots) {
            selectionSlots.clear()
            slotItems.clear()
            activeSlotIndex = 0
            horizontalAdapter?.updateDataSet(mutableListOf<IFlexible<*>>())
        } else {
            selectionSlots.forEach { slot ->
                slot.media = null
                slot.isActive = false
            }
            activeSlotIndex = 0
            if (selectionSlots.isNotEmpty()) {
                selectionSlots[0].isActive = true
            }
            refreshSlotUI(selectionSlots.indices.toList())
        }
        // Re-enables the grid items and sends the now empty selection.
        refreshGridSelectionState()
        handleMediaSelected()
    }

    /**
     * Wraps each current slot in a fresh item, because dynamic slots may have been replaced by
     * copies.
     */
    private fun syncDynamicHorizontalItems(listener: SelectedSlotFlexibleItem.Listener) {
        slotItems.clear()
        selectionSlots.forEach { slot ->
            slotItems.add(SelectedSlotFlexibleItem(slot, listener))
        }
        val items = mutableListOf<IFlexible<*>>()
        items += slotItems
        horizontalAdapter?.updateDataSet(items)
    }

    private fun updateDynamicBottomBarVisibility() {
        // Only applies to the dynamic bar outside crop mode; other modes keep the visibility set
        // in initView.
        if (!dynamicBottomSlots || needCrop) return
        val hasSelected = selectionSlots.any { it.media != null }
        mBinding.llyHorizontal.visibility = if (hasSelected) View.VISIBLE else View.GONE
        // 确认按钮跟随“已选择图片”显示：没选图片时隐藏
        mBinding.btnNext.visibility = if (showConfirmButton && hasSelected) View.VISIBLE else View.GONE
    }

    /** 相冊被選中：按名加載相冊并隐藏相冊列表 */
    private fun onAlbumSelected(album: AlbumInfo) {
        // Hides the album list at once instead of waiting for the album's photos to arrive.
        viewModel.selectAlbum(album.name)
        hideAlbumList()
    }

    /** 生命周期：销毁视图 */
    override fun onDestroyView() {
        // These adapters belong to destroyed views; populateAlbums and refreshSlotUI skip their
        // work while they are null.
        albumAdapter = null
        horizontalAdapter = null
        super.onDestroyView()
    }

    /**
     * Fragment 恢复时重新检查权限状态
     */
    override fun onResume() {
        // Permission may have changed while the app was away, e.g. after the banner opened the
        // system settings.
        super.onResume()
        // 检查权限状态，更新顶部提示
        checkPermissionStatus()
    }

}
