/*
 * Shows the comments for one AI asset in a bottom sheet two thirds of the screen tall, with an
 * input bar that follows both the sheet's drag position and the soft keyboard. The asset comes in
 * as a parcelable argument in onCreate, and onViewCreated wires the sheet callback, keyboard
 * listener, list adapter and send button before asking CommentViewModel for the first page of
 * primary comments. Results come back through the LiveData observers set up in initObserver. Those
 * observers change the shared datas list, mostly through view-model helpers, and then send the
 * matching RecyclerView notifications. replyComment carries the reply target from a reply click to
 * the send click, and onDestroyView undoes the soft-input mode and listener registrations made in
 * onViewCreated.
 */
package com.dorvilio.ai.ui.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.dravevel.mvvm.utils.DeviceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseFullScreenBottomSheetDialogFragment
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.DialogCommentListBinding
import com.dorvilio.ai.databinding.StatusViewLoadingBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.CommentListPageResult
import com.dorvilio.ai.network.bean.CommentVO
import com.dorvilio.ai.network.bean.CommentViewReplies
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.showDeleteConfirmSheetDialog
import com.dorvilio.ai.util.toastCenter
import com.dorvilio.ai.widget.VSpaceItemDecoration

class CommentListDialog : BaseFullScreenBottomSheetDialogFragment() {

    companion object {
        const val ARGUMENT_AI_ASSETS = "ARGUMENT_AI_ASSETS"
    }

    override fun isFullScreen() = false

    private var aiAssetsData: AiAssetsData? = null
    /**
     * Comment being answered. A reply click in the list sets it, and a tap on the collapsed input
     * clears it to null so the next send posts a primary comment. Sending reads it to derive
     * parentId, commentTo and replyId.
     */
    private var replyComment: CommentVO? = null

    private lateinit var binding: DialogCommentListBinding

    private val commentViewMode by viewModels<CommentViewModel>()
    /**
     * Flat list behind the adapter, mixing CommentVO rows and CommentViewReplies rows. The same
     * instance goes to the adapter and to the view-model helpers that edit it, so positions
     * reported by addResult, hideResult and updateDatas index into this list.
     */
    private val datas: MutableList<Any> = mutableListOf()

    private var inputTextChangedListener: TextWatcher? = null

    /**
     * Last settled keyboard height in pixels, 0 while hidden. onSlide subtracts it so the visible
     * input bar stays above the keyboard while the sheet moves.
     */
    private var softInputHeight = 0
    /**
     * Activity soft-input mode captured before onViewCreated overwrites it, and restored in
     * onDestroyView. It stays null when no activity window was available.
     */
    private var activitySoftInputMode: Int? = null
    /**
     * Held as a field so onDestroyView can remove the exact instance that was added to the
     * behavior.
     */
    private lateinit var sheetStateCallback: BottomSheetBehavior.BottomSheetCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aiAssetsData = arguments?.getParcelable(ARGUMENT_AI_ASSETS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DialogCommentListBinding.inflate(inflater).apply {
            binding = this
        }.root
    }

    override fun onDestroyView() {
        // Listeners are detached before super.onDestroyView, while the dialog and activity views
        // can still be looked up.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).removeBottomSheetCallback(sheetStateCallback)
        }
        activity?.findViewById<ViewGroup>(android.R.id.content)?.let {
            DeviceUtil.unregisterDeviceActionListener(it)
        }
        // Restores the activity's own mode only when one was captured, so the dialog's
        // ADJUST_NOTHING does not outlive it.
        activitySoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
        super.onDestroyView()
        inputTextChangedListener?.let {
            binding.etInput.removeTextChangedListener(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both windows use ADJUST_NOTHING so the system neither resizes nor pans them. The input
        // bar is instead moved by adjustInputContainerPosition, using the height reported by the
        // keyboard listener.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Must run before the next line. Reversed, it would capture ADJUST_NOTHING, and
        // onDestroyView would restore that value instead of the activity's real mode.
        activitySoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        activity?.findViewById<ViewGroup>(android.R.id.content)?.let {
            DeviceUtil.registerDeviceActionListener(it, object : DeviceUtils.DeviceActionListenerAdapter(){
                override fun onKeyboardHeight(
                    isVisible: Boolean,
                    height: Int,
                    isRealTime: Boolean
                ) {
                    super.onKeyboardHeight(isVisible, height, isRealTime)
                    // 只监听改变了后的回调 过程回调不处理
                    if (!isRealTime) {
                        // Only the settled height is stored and animated to, so the bar moves once
                        // per keyboard show or hide.
                        softInputHeight = height
                        adjustInputContainerPosition(height)
                    }
                }
            })
        }

        // Read once and reused for the sheet height and every input-background offset below.
        val screenHeight = DeviceUtils.getRealScreenHeight(requireContext())

        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(sheet)
            // 设置回调，监听拖动和状态改变
            sheetStateCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (VivaLog.getLogLevel()<=Log.INFO) { //调试用的
                        VivaLog.i { "onSlide😋 bottomSheet.y:${bottomSheet.y} top:${bottomSheet.top} bottomSheet.height:${bottomSheet.height} mScreen:${DeviceUtils.getRealScreenHeight(requireContext())} mStatusBar:${DeviceUtils.mStatusBarHeight} mNavBarHeight:${DeviceUtils.mNavBarHeight}" }
                    }
                    // Offset is the sheet height minus the span from the sheet's top to the screen
                    // height. With screenHeight 2400, height 1600 and y 800 it is 1600 - 1600 = 0;
                    // after dragging to y 1000 it is 1600 - 1400 = 200.
                    binding.bgInput.translationY = sheet.height - (screenHeight - sheet.y)
                    if (binding.layoutInput.visibility == View.VISIBLE) {
                        // While the keyboard is up, the bar sits keyboard-height above the
                        // background. For example, a background offset of 200 and a keyboard of
                        // 900 give -700.
                        binding.layoutInput.translationY = binding.bgInput.translationY - softInputHeight
                    }
                }
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (VivaLog.getLogLevel()<=Log.INFO) {
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED -> VivaLog.i { "STATE_COLLAPSED BOTTOM_SHEET状态 bottomSheet.y:${bottomSheet.y}" }
                            BottomSheetBehavior.STATE_DRAGGING -> VivaLog.i { "STATE_DRAGGING BOTTOM_SHEET状态 bottomSheet.y:${bottomSheet.y}" }
                            BottomSheetBehavior.STATE_SETTLING -> VivaLog.i { "STATE_SETTLING BOTTOM_SHEET状态 bottomSheet.y:${bottomSheet.y}" }
                            BottomSheetBehavior.STATE_EXPANDED -> VivaLog.i { "STATE_EXPANDED BOTTOM_SHEET状态 bottomSheet.y:${bottomSheet.y}" }
                            BottomSheetBehavior.STATE_HIDDEN -> VivaLog.i { "STATE_HIDDEN BOTTOM_SHEET状态 bottomSheet.y:${bottomSheet.y}" }
                            BottomSheetBehavior.STATE_HALF_EXPANDED -> VivaLog.i { "STATE_HALF_EXPANDED BOTTOM_SHEET状态 bottomSheet.y:${bottomSheet.y}" }
                            else -> VivaLog.i { "OTHER BOTTOM_SHEET状态: newState:${newState}" }
                        }
                    }

                    // While the expanded input is shown, its position belongs to the keyboard
                    // logic. Otherwise it is snapped back onto the background's offset.
                    if (binding.layoutInput.visibility == View.VISIBLE) {
                        return
                    }
                    binding.layoutInput.translationY = binding.bgInput.translationY
                }
            }
            behavior.addBottomSheetCallback(sheetStateCallback)

            // 设置 BottomSheet 高度为屏幕的 2/3
            sheet.layoutParams.height = (screenHeight * 2f / 3f).toInt()
            // Reassigning the same params object makes the view request a new layout, so the
            // changed height is applied.
            sheet.layoutParams = sheet.layoutParams

            // Posted so it runs after layout, when sheet.height and sheet.y reflect the new size
            // and no slide callback has yet set the initial offset.
            sheet.post{
                binding.bgInput.translationY = sheet.height - (screenHeight - sheet.y)
            }
        }
        // Title count comes from the asset's stat and falls back to 0 when any link in the chain
        // is null.
        binding.tvCommentListTitle.text = requireContext().getString(R.string.comment_count, (aiAssetsData?.display?.stat?.commentCount ?: 0).toString())
        binding.btnClose.clickWithTrigger {
            dismiss()
        }
        binding.recyclerView.addItemDecoration(VSpaceItemDecoration(requireContext().resources.getDimensionPixelSize(R.dimen.dimen_24dp)))
        binding.recyclerView.setHasFixedSize(true)
        // The adapter reports clicks as (code, item, position), and position is not used here.
        // Codes 0, 1 and 4 need a login; otherwise goLogin is called only when the host is a
        // BaseResultActivity, and nothing happens if it is not.
        binding.recyclerView.adapter = CommentListAdapter(
            aiAssetsData?.display?.config?.author,
            datas,
            { code, data, pos ->
            when (code) {
                0 -> { // 点击点赞
                    if (AppConfig.isLogin()) {
                        data as CommentVO
                        // Requests the opposite of the current like state and sends "" for a
                        // missing id. The row itself updates later, when successData reports type
                        // "0".
                        commentViewMode.likeComment(data.commentId ?: "", AppConfig.userId, !data.isLiked)
                    } else {
                        (activity as? BaseResultActivity<*, *>)?.goLogin()
                    }

                }
                1 -> { // 点击回复
                    if (AppConfig.isLogin()) {
                        // A non-CommentVO item ends the callback and leaves the previous reply
                        // target unchanged.
                        this@CommentListDialog.replyComment = data as? CommentVO ?: return@CommentListAdapter
                        // Hint becomes "@" plus the nickname, or just "@" when the nickname is
                        // null.
                        binding.etInput.hint = "@%s".format(replyComment?.userInfo?.nickName ?: "")
                        commentViewMode.showKeyboard(binding.etInput)
                    } else {
                        (activity as? BaseResultActivity<*, *>)?.goLogin()
                    }
                }
                2 -> { // 收起回复
                    data as CommentViewReplies
                    // The view model removes the rows, and the hideResult observer then sends the
                    // removal notification.
                    commentViewMode.hideChildren(datas, data.parentCommentId ?: return@CommentListAdapter)
                }
                3 -> { // 加载更多回复
                    data as CommentViewReplies
                    requestMoreReplies(data.parentCommentId ?: return@CommentListAdapter)
                }
                4 -> { //删除回复
                    data as CommentVO
                    // A comment without an id cannot be deleted, so the callback ends here.
                    data.commentId ?: return@CommentListAdapter
                    if (AppConfig.isLogin()) {
                        // Only the signed-in user's own comments open the confirm dialog; taps on
                        // other users' comments do nothing.
                        if (AppConfig.userId == data.userInfo?.id) {
                            requireContext().showDeleteConfirmSheetDialog {
                                commentViewMode.httpDeleteComment(data.parentId, data.commentId ?: "", AppConfig.userId)
                            }
                        }
                    } else {
                        (activity as? BaseResultActivity<*, *>)?.goLogin()
                    }
                }
            }
        }, aiAssetsData, commentViewMode)
        // Tapping the collapsed input starts a primary comment. It drops any reply target,
        // restores the default hint and opens the keyboard, and the keyboard listener then reveals
        // layoutInput.
        binding.tvInput.clickWithTrigger { // 点击输入框，弹出输入框
            if (AppConfig.isLogin()) {
                this@CommentListDialog.replyComment = null
                binding.etInput.hint = getString(R.string.input_hint)
                commentViewMode.showKeyboard(binding.etInput)
            } else {
                (activity as? BaseResultActivity<*, *>)?.goLogin()
            }
        }
        // Initial send colour uses the same non-blank rule as afterTextChanged, so text restored
        // into etInput is reflected at once.
        if (binding.etInput.text.toString().trim().isNotEmpty()) {
            binding.btnSend.setTextColor(requireContext().getColor(R.color.color_26ff00))
        } else {
            binding.btnSend.setTextColor(requireContext().getColor(R.color.color_26ff00_60))
        }
        binding.btnSend.clickWithTrigger {
            // Nothing is sent while no asset was passed in.
            aiAssetsData ?: return@clickWithTrigger
            val text = binding.etInput.text.toString()
            if (text.trim().isNotEmpty()) {
                // 发送评论
                val mediaType = aiAssetsData?.metadata?.media_type ?: ""
                val resId = aiAssetsData?.metadata?.uuid ?: ""
                // Keeps replies one level deep. For example, replying to primary P1 gives parentId
                // P1 and replyId "0", and replying to reply C2 under P1 gives parentId P1 and
                // replyId C2. With no target, parentId is "0" and replyId is null.
                val parentId = replyComment?.let { if (CommentVO.isPrimary(it.parentId)) it.commentId ?: "0" else it.parentId ?: "0" } ?: "0"
                val commentFrom = AppConfig.userId // 评论人
                val commentTo = replyComment?.userInfo?.id ?: "" // 被评论人
                // 这个才是真正的回复id，当新增主评论时，这里为null
                val replyId = replyComment?.let { if (CommentVO.isPrimary(it.parentId)) "0" else it.commentId ?: "" }
                // The input is not cleared here. httpAddCommentResult clears it only on success,
                // so a failed send keeps the draft.
                commentViewMode.httpAddComment(mediaType, resId, parentId, commentFrom, commentTo, replyId, text)

                // 评论发通知
                val to = aiAssetsData?.display?.config?.author?.id ?: ""
                // The notification goes only when both the resource id and the author id are
                // known, and the code 202 is passed through unchanged.
                if (resId.isNotEmpty() && to.isNotEmpty()) {
                    commentViewMode.sendNotify(resId, to, 202)
                }
            } else {
                toastCenter(R.string.comment_empty_toast)
            }
        }
        // Mirrors etInput into tvInput so the collapsed bar shows the draft, and recolours the
        // send button on every edit.
        inputTextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s?.trim()?.isNotEmpty() == true) {
                    binding.btnSend.setTextColor(requireContext().getColor(R.color.color_26ff00))
                } else {
                    binding.btnSend.setTextColor(requireContext().getColor(R.color.color_26ff00_60))
                }
                binding.tvInput.text = s
            }
        }
        binding.etInput.addTextChangedListener(inputTextChangedListener)
        initObserver()

        aiAssetsData?.let {
            // Shows the loading overlay, then requests page 0 of level-1 comments for this asset.
            changePageStatus(100)
            // 请求主评论
            commentViewMode.getCommentList(1, 0, contentId = it.metadata?.uuid ?: "")
        }
    }

    /**
     * Swaps the overlay in pageStatusView: 100 shows loading with its text hidden, 101 shows the
     * empty layout, 102 hides and clears the overlay, and 104 shows the empty layout with
     * network-error text. Each case removes the old children first so layouts do not stack, and
     * any other value changes nothing.
     */
    private fun changePageStatus(status: Int) {
        when (status) {
            100 -> {
                binding.pageStatusView.visibility = View.VISIBLE
                binding.pageStatusView.removeAllViews()
                val loadingBinding = StatusViewLoadingBinding.inflate(layoutInflater)
                binding.pageStatusView.addView(loadingBinding.root)
                loadingBinding.textLoading.visibility = View.GONE
            }
            101 -> {
                binding.pageStatusView.visibility = View.VISIBLE
                binding.pageStatusView.removeAllViews()
                // 加载空页面
                layoutInflater.inflate(R.layout.status_view_empty, binding.pageStatusView)
            }
            102 -> {
                binding.pageStatusView.visibility = View.GONE
                binding.pageStatusView.removeAllViews()
            }
            104 -> {
                binding.pageStatusView.visibility = View.VISIBLE
                binding.pageStatusView.removeAllViews()
                // 加载空页面
                layoutInflater.inflate(R.layout.status_view_empty, binding.pageStatusView)
                binding.pageStatusView.findViewById<TextView>(R.id.tv_error).text = getString(R.string.user_hint_assets_net_error)
            }

        }
    }

    /**
     * 初始化观察者
     */
    private fun initObserver() {
        commentViewMode.singleErrorEvent.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Any error event covers the list with the error overlay, whichever request failed.
            changePageStatus(104)
        }

        commentViewMode.commentCount.observe(viewLifecycleOwner) {
            it ?: return@observe
            // The emitted value only acts as a non-null trigger. The title is rebuilt from
            // aiAssetsData's stat.
            binding.tvCommentListTitle.text = requireContext().getString(R.string.comment_count, (aiAssetsData?.display?.stat?.commentCount ?: 0).toString())
        }

        commentViewMode.httpCommentList.observe(viewLifecycleOwner) {
            it ?: return@observe
            // The pair's parts are the page result, its page number and whether it holds primary
            // comments.
            onNewDataIn(it.first, it.second, it.third)
        }

        commentViewMode.packagedData.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Full rebind once packageData has rebuilt the rows.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }

        commentViewMode.successData.observe(viewLifecycleOwner) {
            it ?: return@observe
            when(it.type) {
                "0" -> { // 点赞
                    if (it.isSuccess) {
                        // other carries the comment id, and message is parsed case-insensitively
                        // as "true" for the new like state.
                        updateComment(it.other, it.message?.toBoolean() == true, "PAYLOAD_UPDATE_LIKE")
                    }
                }
                "4" -> { // 删除
                    if (it.isSuccess) {
                        // On success, message carries the parent id and other the deleted
                        // comment's id.
                        commentViewMode.deleteComment(datas, parentId = it.message, commentId = it.other ?: "")
                        MessageEvent.sendEvent(aiAssetsData, 1126)
                        refreshCommentCount()
                    } else {
                        toastCenter(it.message ?: "")
                    }
                }
            }
        }

        commentViewMode.addResult.observe(viewLifecycleOwner) {
            it ?: return@observe
            VivaLog.d { "added insert ${it.first} $it" }
            // first is the insert start and second the count, and a negative start means nothing
            // was inserted. After the insert applies, the row just past the range is rebound with
            // its loading flag cleared. For example, start 4 and count 5 update row 9.
            if (it.first>=0) {
                binding.recyclerView.adapter?.notifyItemRangeInserted(it.first, it.second)
                binding.recyclerView.post{
                    (datas.getOrNull(it.first + it.second) as? CommentViewReplies)?.isLoading = false
                    binding.recyclerView.adapter?.notifyItemChanged(it.first + it.second, "PAYLOAD_UPDATE_LOADING")
                }
            }
        }

        commentViewMode.hideResult.observe(viewLifecycleOwner) {
            it ?: return@observe
            if (it.first >= 0) {
                binding.recyclerView.adapter?.notifyItemRangeRemoved(it.first, it.second)
            }
            // Removing the last row switches to the empty overlay.
            if (datas.isEmpty()) {
                changePageStatus(101)
            }
        }

        commentViewMode.updateDatas.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Notifies only when both values index into datas, so stale positions are ignored.
            if (it.first in 0 until datas.size
                && it.second in 0 until datas.size) {
                binding.recyclerView.adapter?.notifyItemRangeChanged(it.first, it.second)
            }
        }

        commentViewMode.scrollToPosition.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Out-of-range positions are ignored, so stale scroll requests cannot throw.
            if ((0..<datas.size).contains(it)) {
                binding.recyclerView.scrollToPosition(it)
            }
        }

        commentViewMode.httpAddCommentResult.observe(viewLifecycleOwner) {
            it ?: return@observe
            // A non-null first is the created comment. It is inserted into datas, the input and
            // keyboard are cleared, the count is refreshed and the empty overlay is hidden. On
            // failure, second holds the message to show.
            if (it.first != null) {
                binding.etInput.setText(null)
                binding.tvInput.text = null
                commentViewMode.hideKeyboard(binding.etInput)
                commentViewMode.onCommentInsert(aiAssetsData!!, datas, it.first!!)
                toastCenter(R.string.comment_successful)
                //通知列表刷新
                MessageEvent.sendEvent(aiAssetsData, 1126)
                refreshCommentCount()
                changePageStatus(102)
            } else {
                VivaLog.d { it.toString() }
                toastCenter(it.second ?: "")
            }
        }
    }

    /**
     * 评论数据回调
     */
    private fun onNewDataIn(result: CommentListPageResult<CommentVO>, pageNo: Int, isPrimary: Boolean) {
        // A level-1 result replaces the whole list and chooses the empty or hidden overlay from
        // total. Other levels are merged into the existing rows by packageData.
        if (result.request?.commentLevel == 1) { // 主评论请求
            datas.clear()
            if (result.total == 0L) {
                changePageStatus(101)
            } else {
                changePageStatus(102)
            }
        }
        commentViewMode.packageData(datas, result, pageNo, isPrimary)
    }

    private fun adjustInputContainerPosition(keyboardHeight: Int) {
        // Showing animates the bar to the background offset minus the keyboard height over 150 ms,
        // then moves the cursor to the end of the draft.
        if (keyboardHeight > 0) { // 展开输入框
            binding.layoutInput.visibility = View.VISIBLE
            binding.layoutInput.animate().translationY(binding.bgInput.translationY - keyboardHeight).setDuration(150).setListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.etInput.setSelection(binding.tvInput.text?.length ?: 0)
                }
            }).start()
        } else { // 隐藏输入框
            // Hiding animates the bar back onto the background offset, and it becomes GONE only
            // when the animation ends so the slide stays visible. Both branches read the other
            // field's length, which the text watcher keeps equal.
            binding.layoutInput.animate().translationY(binding.bgInput.translationY).setDuration(150).setListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.layoutInput.visibility = View.GONE
                    binding.tvInput.setSelection(binding.etInput.text?.length ?: 0)
                }
            }).start()
        }
    }

    private fun refreshCommentCount() {
        // The new count arrives through the commentCount observer.
        commentViewMode.getCommentCount(aiAssetsData!!, null, -1)
    }

    /**
     * 加载更多回复
     */
    private fun requestMoreReplies(primaryReplyId: String) {
        // Reveals replies already fetched when findInsertPosition reports a start above 0 and a
        // second value below the size of the loaded sub-page. Otherwise it fetches 5 more replies,
        // excluding the ids already shown.
        val position = commentViewMode.findInsertPosition(datas, primaryReplyId)
        // 现在一个回复分页最多显示5条回复，所以要加载更多回复时，要判断是否超出5条
        if (position.first > 0 && position.second < (position.third?.subListPage?.resultList?.size ?: 0)) { // 展开回复
            commentViewMode.showComment(datas, primaryReplyId)
        } else { // 请求数据
            val replies = datas.filter { if (it is CommentVO) { it.parentId == primaryReplyId } else false } as MutableList<CommentVO>
            // Page number comes from the last reply shown and advances only past 5 replies. For
            // example, 3 replies on page 1 request page 1, and 7 replies ending on page 1 request
            // page 2.
            val pageNo = replies.lastOrNull()?.pageNo ?: 0
            val commentIdList = replies.map { it.commentId }
            var toPageNo = pageNo
            if (replies.size > 5) {
                toPageNo++
            }
            commentViewMode.getCommentList(2, toPageNo, 5, contentId = aiAssetsData?.metadata?.uuid ?: "", parentId = primaryReplyId, excludeCommentIds = commentIdList.toMutableList())
        }
    }

    /**
     * 更新数据
     */
    private fun updateComment(commentId: String?, isLike: Boolean, payload: String) {
        // The current isLiked state guards both branches, so a repeated result cannot count a like
        // twice. Only the matching row is rebound, with the given payload.
        val data = datas.firstOrNull { it is CommentVO && it.commentId == commentId }
        val handledData = data as? CommentVO ?: return
        if (isLike && !handledData.isLiked) {
            handledData.apply {
                if (tags == null) {
                    tags = mutableListOf(12)
                } else {
                    tags?.add(12)
                }
                likeCount ++
            }
            binding.recyclerView.adapter?.notifyItemChanged(datas.indexOf(handledData), payload)
        } else if (isLike.not() && handledData.isLiked) {
            handledData.apply {
                tags?.remove(12)
                likeCount --
            }
            binding.recyclerView.adapter?.notifyItemChanged(datas.indexOf(handledData), payload)
        }
    }
}
