/*
 * Shows a pager of discover content items that plays media. Its data comes from one of two places:
 * a list of content ids in the arguments, loaded through DiscoverContentViewModel, or the asset
 * list held in the app-wide SharedPlayListModel. If neither has data, initView closes the
 * activity. Otherwise initData picks ids first, and onGotContentDetailList fills the pager and
 * jumps to the selected uuid. Item events go through onItemClick, which requires login, and a
 * child-attach listener requests comment counts that come back through commentCount as a
 * "commentCount" payload refresh.
 */
package com.dorvilio.ai.ui.player.content.discover

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.comment.CommentViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.player.content.BasePlayFragment
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItem
import com.dorvilio.ai.ui.player.content.VivaAssemblyRecyclerItemFactory
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.showCommentListSheetDialog

open class BaseDiscoverPlayFragment : BasePlayFragment<AiAssetsData, DiscoverContentViewModel, AiAssetsItem>() {

    companion object {
        /**
         * Builds a DiscoverPlayFragment rather than this base class. The id list is stored only
         * when it is non-null and non-empty, so an empty list reads back the same as no list.
         */
        fun newInstance(
            fromWhere: String,
            selectId: String,
            contentIds: ArrayList<String>? = null
        ): DiscoverPlayFragment {
            val fragment = DiscoverPlayFragment()

            val params = Bundle()
            if (null != contentIds && contentIds.isNotEmpty()) {
                params.putStringArrayList("bundle_key_content_ids", contentIds)
            }
            params.putString("bundle_key_select_id", selectId)
            params.putString("bundle_key_from", fromWhere)

            fragment.arguments = params
            return fragment
        }
    }

    /**
     * When the key is absent this is an empty list, which makes initData and initView fall back to
     * contentDetails.
     */
    private val contentIds by lazy {
        arguments?.getStringArrayList("bundle_key_content_ids") ?: emptyList()
    }

    /**
     * Takes a snapshot of the shared list on first access, and lazy keeps it, so later changes to
     * aiAssetList are not seen. The cast requires the application to be VivaApplication.
     */
    private val contentDetails by lazy {
        val app = requireActivity().application as VivaApplication
        val viewModel = app.getGlobalViewModel(SharedPlayListModel::class.java)
        viewModel.aiAssetList.value ?: emptyList()
    }

    /**
     * An empty value makes onGotContentDetailList start at page 0.
     */
    private val selectId by lazy {
        arguments?.getString("bundle_key_select_id") ?: ""
    }

    private val commentViewModel: CommentViewModel by viewModels<CommentViewModel>()

    /**
     * Kept so onBackPressed and onDestroyView can dismiss the sheet opened by the "comment" event.
     */
    private var commentDialog: DialogFragment? = null

    /**
     * Each get builds a new lambda, but a provider scoped to this fragment returns the same
     * ViewModel instance every time.
     */
    override val viewModelCreator: () -> DiscoverContentViewModel get() {
        return { ViewModelProvider(this, defaultViewModelProviderFactory).get(DiscoverContentViewModel::class.java) }
    }

    override fun getAiAssetData(data: AiAssetsData): AiAssetsData {
        return data
    }

    override fun onDeleteAiAsset(aiAssetsData: AiAssetsData) {

    }

    override fun refreshDataList() {
        viewModel.loadContentDetails(contentIds)
    }

    override fun loadMoreDataList() {

    }

    /**
     * Matching uses AiAssetsData equality, and the result is -1 when the item is not in the list.
     */
    override fun getDataPosition(data: AiAssetsData, dataList: List<AiAssetsData>): Int {
        return dataList.indexOf(data)
    }

    override fun getItemFactories(): List<VivaAssemblyRecyclerItemFactory<out VivaAssemblyRecyclerItem<*>>> {
        // Every click event from a page is forwarded to onItemClick with its data and holder.
        return listOf(DiscoverPlayFactory(mBinding.viewPager2) { event, data, aiAssetsItem ->
            onItemClick(event, data, aiAssetsItem)
        })
    }

    override fun getPlayerView(viewHolder: AiAssetsItem): PlayerView? {
        return viewHolder.findViewById(R.id.playerView) as? PlayerView
    }

    override fun initData() {
        super.initData()

        // Ids take priority: when both sources have data, details are loaded by id and arrive
        // later through contentDetailList.
        if (contentIds.isNotEmpty()) {
            refreshDataList()
        } else if (contentDetails.isNotEmpty()) {
            onGotContentDetailList(contentDetails)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Finishes and returns early so the toolbar setup below is skipped for a screen with
        // nothing to show.
        if (contentIds.isEmpty() && contentDetails.isEmpty()) {
            requireActivity().finish()
            return
        }

        mBinding.imgClose.setImageResource(R.mipmap.ic_close_no_bg)
        // Only the horizontal padding is replaced; the existing top and bottom padding is kept.
        val dp20 = resources.getDimensionPixelSize(R.dimen.dp20)
        mBinding.imgClose.setPadding(dp20, mBinding.imgClose.paddingTop, dp20, mBinding.imgClose.paddingBottom)
        mBinding.imgShare.visibility = View.GONE
        mBinding.imgRetry.visibility = View.GONE
        mBinding.imgMenu.visibility = View.GONE

        (mBinding.viewPager2.getChildAt(0) as? RecyclerView)?.addOnChildAttachStateChangeListener(onChildAttachStateChangeListener)
    }

    // Requests the comment count of each page as it gets attached
    private val onChildAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            val viewHolder = (mBinding.viewPager2.getChildAt(0) as? RecyclerView)?.getChildViewHolder(view)

            if (null != viewHolder) {
                // When the item is null or not an AiAssetsData, no count request is made. The page
                // position is sent along with the data.
                val data = getItemData(viewHolder.bindingAdapterPosition) as? AiAssetsData
                if (null != data) {
                    commentViewModel.getCommentCount(data, parentId = null, viewHolder.bindingAdapterPosition)
                }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {

        }
    }

    override fun initObserve() {
        super.initObserve()

        (viewModel as DiscoverContentViewModel).contentDetailList.observe(this) {
            // Empty lists are ignored, so the skeleton view stays visible until a non-empty list
            // arrives.
            if (it!!.isNotEmpty()) {
                onGotContentDetailList(it)
            }
        }

        commentViewModel.commentCount.observe(this) {
            if (null != it) {
                notifyItemChanged(it.content, listOf("commentCount"))
            }
        }
    }

    private fun onGotContentDetailList(dataList: List<AiAssetsData>) {
        mBinding.skeletionView.visibility = View.GONE

        notifyItemListRefresh(dataList)

        // For example, with selectId "b" and uuids [a, b, c] the position is 1. An unmatched id
        // gives -1, which maps to 0. The jump is made without animation.
        val position = if (selectId.isNotEmpty()) dataList.indexOfFirst { it.metadata?.uuid == selectId }.takeIf { it != -1 } ?: 0 else 0
        mBinding.viewPager2.setCurrentItem(position, false)
    }

    override fun onItemClick(event: String, data: AiAssetsData, viewHolder: AiAssetsItem) {
        // A logged-out user is sent to login for any event, but only when the activity is a
        // BaseResultActivity; otherwise the tap does nothing.
        when(AppConfig.isLogin()) {
            false -> {
                (requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
            }
            true -> {
                when(event) {
                    "prompt" -> {
                        showGenerateLinkSheetDialog(data)
                    }
                    "playBtn" -> {
                        // The callback's boolean chooses the refresh payload: true gives
                        // "playStatusPlaying" and false gives "playStatusPause".
                        changePlayerStatus(isPlaying = null) {
                            notifyItemChanged(data, listOf(if (it) "playStatusPlaying" else "playStatusPause"))
                        }
                    }
                    "like" -> {
                        val view = viewHolder.itemView

                        startVibrate(view)

                        requestFavorite(data, viewHolder)

                        // The type 101 notify is sent on every like tap, whether it likes or
                        // unlikes, before the request result is known, and only when both uuid and
                        // author id are present.
                        val taskId = data.metadata?.uuid ?: ""
                        val ownerId = data.display?.config?.author?.id ?: ""
                        if (taskId.isNotEmpty() && ownerId.isNotEmpty()) {
                            (viewModel as DiscoverContentViewModel).sendNotify(taskId, ownerId, 101)
                        }
                    }
                    "share" -> {
                        onShareBtnClicked(data)
                    }
                    "comment" -> {
                        commentDialog = requireContext().showCommentListSheetDialog(childFragmentManager, data)
                    }
                }
            }
        }
    }

    /**
     * Toggles the like optimistically: the flag flips before the request, then on success it is
     * confirmed and the count adjusted, or on failure it is restored. For example, a liked item
     * with a count of 5 unlikes at once; a reply of type "request_cancel_like" makes the count 4
     * and refreshes "likeStatus", and any other reply sets the flag back to true. A null count
     * stays null, and a missing uuid returns without changes.
     */
    private fun requestFavorite(aiAssetsData: AiAssetsData, adapterItem: AiAssetsItem) {
        val taskId = aiAssetsData.metadata?.uuid ?: return
        val favored = aiAssetsData.display?.stat?.isFavorited ?: false
        if (favored) {
            aiAssetsData.display?.stat?.isFavorited = false
            mineViewModel.requestCancelLike(taskId, aiAssetsData.metadata?.history_id) {
                if (it.isSuccess && it.type == "request_cancel_like") {
                    aiAssetsData.display?.stat?.isFavorited = false
                    aiAssetsData.display?.stat?.let { stat -> stat.favoriteCnt = stat.favoriteCnt?.minus(1) }
                    notifyItemChanged(aiAssetsData, listOf("likeStatus"))
                } else {
                    aiAssetsData.display?.stat?.isFavorited = true
                }
            }
        } else {
            aiAssetsData.display?.stat?.isFavorited = true
            mineViewModel.requestLike(taskId, aiAssetsData.metadata?.history_id, aiAssetsData.gen_params?.params?.toJsonString() ?: "", aiAssetsData.display?.media_set?.detail?.component_type ?: "") {
                // A null result counts as a failure and resets the flag to false.
                if (it?.isSuccess == true && it.type == "request_like") {
                    aiAssetsData.display?.stat?.isFavorited = true
                    aiAssetsData.display?.stat?.let { stat -> stat.favoriteCnt = stat.favoriteCnt?.plus(1) }
                    notifyItemChanged(aiAssetsData, listOf("likeStatus"))
                } else {
                    aiAssetsData.display?.stat?.isFavorited = false
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes a visible comment sheet and falls through to the default back handling
        // only otherwise.
        if (commentDialog?.isVisible == true) {
            commentDialog?.dismissAllowingStateLoss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroyView() {
        // Dismissing with state loss allowed lets the sheet close even after the fragment's state
        // has been saved.
        commentDialog?.dismissAllowingStateLoss()

        super.onDestroyView()

        (mBinding.viewPager2.getChildAt(0) as? RecyclerView)?.removeOnChildAttachStateChangeListener(onChildAttachStateChangeListener)
    }
}
