/*
 * Shows the signed-in user's business assets as a three-column grid that pages through the server
 * with pull-to-refresh and load-more. Requests go out through BusinessViewModel.requestAssets, and
 * the observer on businessAssetListData merges each page into businessAssetList, the list the
 * adapter renders. The flags isRefreshing and isLoadingMore, set before a request and cleared when
 * its answer or failure event arrives, decide whether a page replaces the list or is appended.
 * Tapping an item hands it to a shared global model and opens PlayActivity.
 */
package com.dorvilio.ai.ui.mine.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevel.mvvm.base.BaseVMFragment
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.FragmentHistoryItemBinding
import com.dorvilio.ai.listener.OnViewItemClickListener
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.showUpdatedToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import com.dorvilio.ai.widget.GridViewSpaceItemDecoration
import com.dorvilio.ai.widget.VivaRefreshHeader
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter

@StabilityInferred(parameters = 0)
class BusinessItemFragment : BaseVMFragment<BusinessViewModel, FragmentHistoryItemBinding>() {

	/**
	 * The adapter wraps this same list object, so every change to it must be followed by a diff
	 * dispatch or a notify call.
	 */
	private val businessAssetList: MutableList<BusinessAsset> = mutableListOf()
	private var assemblyAdapter: AssemblyRecyclerAdapter? = null

	/**
	 * Cursor for the next page, taken from the last response that had hasNext; null asks for the
	 * first page.
	 */
	private var dataOffset: String? = null
	/**
	 * Set by refreshData or onLoadMore and cleared by the result observer or the failure event;
	 * together they decide whether a page replaces the list or is appended.
	 */
	private var isRefreshing = false
	private var isLoadingMore = false

	companion object {
		fun newInstance(): BusinessItemFragment {
			val args = Bundle()
			val fragment = BusinessItemFragment()
			fragment.arguments = args
			return fragment
		}
	}

	override val bindingInflater: (LayoutInflater) -> FragmentHistoryItemBinding get() =
		FragmentHistoryItemBinding::inflate

	override val viewModelCreator: () -> BusinessViewModel get() = {
		ViewModelProvider(this).get(BusinessViewModel::class.java)
	}

	override fun initData() {
		super.initData()
		refreshData()
	}

	private val loginStatusViewModel: LoginStatusViewModel by lazy { ViewModelProvider(this).get(LoginStatusViewModel::class.java) }

	override fun initObserve() {
		super.initObserve()
		viewModel.businessAssetListData.observe(this, Observer { response ->
			if (assemblyAdapter == null) {
				// Drops responses that arrive before initRecyclerView has built the adapter.
				return@Observer
			}
			if (response.assets.isNullOrEmpty()) {
				// An empty page that still has more pages is skipped by requesting the next offset
				// at once, with the flags left set. A refresh that returns nothing but hasNext
				// therefore still replaces the list when a non-empty page arrives.
				if (response.hasNext) {
					dataOffset = response.offset
					viewModel.requestAssets(dataOffset)
				} else {
					if (isRefreshing) {
						isRefreshing = false
						if (isVisible && mBinding.smartRefreshRecyclerView.isRefreshing) {
							showUpdatedToast(requireContext().getString(R.string.updated_content))
						}
						mBinding.smartRefreshRecyclerView.finishRefresh()
						// A refresh with no assets at all empties the grid here through a full
						// notify, since no diff runs on this path.
						businessAssetList.clear()
						assemblyAdapter?.notifyDataSetChanged()
					} else if (isLoadingMore) {
						isLoadingMore = false
						mBinding.smartRefreshRecyclerView.finishLoadMore()
					}
					mBinding.smartRefreshRecyclerView.setNoMore(true)
					mBinding.smartRefreshRecyclerView.setLoadingMoreEnabled(false)
					// isEmptyData is true when the list has items, and in that case the empty
					// layout is hidden.
					val isEmptyData = !businessAssetList.isNullOrEmpty()
					mBinding.layoutEmptyData.root.visibility = if (isEmptyData) View.GONE else View.VISIBLE
					mBinding.skeletonContainer.visibility = View.GONE
				}
				return@Observer
			} else {
				// Drop failed assets and assets without any sub asset, then failed sub assets
				response.assets.removeIf { business ->
					return@removeIf business.isFailed || business.subAssets.isNullOrEmpty()
				}
				// The !! holds because the step above removed assets whose sub assets were null or
				// empty. An asset whose sub assets all fail is still kept, with an empty list.
				response.assets.forEach { business ->
					business.subAssets!!.removeIf {
						return@removeIf it.isFailed
					}
				}
			}
			// On a refresh where the grid shows position 0 first, the view is scrolled back to the
			// top after the update so rows inserted above stay visible.
			var scrollBottom = false
			if (isRefreshing) {
				val layoutManager: GridLayoutManager = mBinding.smartRefreshRecyclerView.recyclerView.getLayoutManager() as GridLayoutManager
				var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
				scrollBottom = firstVisibleItemPosition == 0
			}
			// Snapshot of the old contents, taken before businessAssetList is changed; DiffUtil
			// needs it because the adapter shares that list.
			val originAssetList: MutableList<BusinessAsset> = mutableListOf()
			originAssetList.addAll(businessAssetList)
			if (isRefreshing) {
				isRefreshing = false
				if (isVisible && mBinding.smartRefreshRecyclerView.isRefreshing) {
					showUpdatedToast(requireContext().getString(R.string.updated_content))
				}
				mBinding.smartRefreshRecyclerView.finishRefresh()
				businessAssetList.clear()
			} else if (isLoadingMore) {
				isLoadingMore = false
				mBinding.smartRefreshRecyclerView.finishLoadMore()
			}
			businessAssetList.addAll(response.assets)
			assemblyAdapter?.also { adapter ->
				var diffResult = DiffUtil.calculateDiff(BusinessAssetDiffCallback(originAssetList, businessAssetList))
				diffResult.dispatchUpdatesTo(adapter)
				if (scrollBottom) {
					mBinding.smartRefreshRecyclerView.recyclerView.post {
						mBinding.smartRefreshRecyclerView.scrollToPosition(0)
					}
				}
			}
			// The offset is kept only while more pages exist, and load-more is turned off on the
			// last page.
			if (response.hasNext) {
				dataOffset = response.offset
				mBinding.smartRefreshRecyclerView.setNoMore(false)
				mBinding.smartRefreshRecyclerView.setLoadingMoreEnabled(true)
			} else {
				mBinding.smartRefreshRecyclerView.setNoMore(true)
				mBinding.smartRefreshRecyclerView.setLoadingMoreEnabled(false)
			}
			val isEmptyData = !businessAssetList.isNullOrEmpty()
			mBinding.layoutEmptyData.root.visibility = if (isEmptyData) View.GONE else View.VISIBLE
			mBinding.skeletonContainer.visibility = View.GONE
		})
		viewModel.event.observe(this, Observer {
			when (it) {
				"EVENT_REQUEST_BUSINESS_ASSET_LIST_UNLOGIN" -> {
					(requireActivity() as? BaseResultActivity<*, *>)?.goLogin()
				}

				"EVENT_REQUEST_BUSINESS_ASSET_LIST_FAILED" -> {
					// A failure clears whichever flag was pending so the next pull or scroll can
					// start again; the list itself is left as it was.
					if (isRefreshing) {
						isRefreshing = false
						mBinding.smartRefreshRecyclerView.finishRefresh()
					} else if (isLoadingMore) {
						isLoadingMore = false
						mBinding.smartRefreshRecyclerView.finishLoadMore()
					}
					if (isResumed) {
						// The toast only appears while the fragment is resumed.
						showFailedToast(requireContext().getString(R.string.poor_network_try))
					}
					val isEmptyData = !businessAssetList.isNullOrEmpty()
					mBinding.layoutEmptyData.root.visibility = if (isEmptyData) View.GONE else View.VISIBLE
					mBinding.skeletonContainer.visibility = View.GONE
				}
			}
		})
		loginStatusViewModel.loginStatus.observe(this, Observer {
			// Each login status emission restarts paging from the first page.
			refreshData()
		})
	}

	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)
		mBinding.layoutEmptyData.root.findViewById<View>(R.id.btn_create)?.also { view ->
			view.clickWithTrigger {
				// The empty-state button clicks the host activity's tab_agent_layout view if that
				// view exists.
				requireActivity().findViewById<View>(R.id.tab_agent_layout)?.performClick()
			}
		}
		initRecyclerView()
	}

	private fun initRecyclerView() {
		assemblyAdapter = AssemblyRecyclerAdapter(businessAssetList).apply {
			addItemFactory(BusinessItemSuccessFactory(object : OnViewItemClickListener {
				override fun onClickListener(view: View, item: Any, position: Int, tag: String?) {
					if (item is BusinessAsset) {
						// The tapped asset becomes the only entry in the app-wide
						// SharedPlayListModel before PlayActivity opens, and its turnId goes in
						// the bundle, or an empty string when the turnId is null.
						var listModel = (requireActivity().application as VeltaTixApplication).getGlobalViewModel(
							SharedPlayListModel::class.java)
						listModel.businessAssetList.value = mutableListOf<BusinessAsset>().apply {
							add(item)
						}
						activity?.let {
							val bundle = Bundle()
							bundle.putString("bundle_key_select_id", item.turnId ?: "")
							bundle.putString("bundle_key_from", "business_asset_list")
							it.start(PlayActivity::class.java, bundle)
						}
					}
				}
			}))
		}
		// Three columns laid out vertically.
		val gridLayoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
		mBinding.smartRefreshRecyclerView.layoutManager = gridLayoutManager
		mBinding.smartRefreshRecyclerView.adapter = assemblyAdapter
		(mBinding.smartRefreshRecyclerView.refreshHeader as? VivaRefreshHeader)?.apply {
			setIconBottomMargin(resources.getDimensionPixelSize(R.dimen.dp10))
		}
		// Horizontal spacing is half of the 1dp dimension and vertical spacing the full 1dp.
		val horizontalSpacing = resources.getDimensionPixelSize(R.dimen.dimen_1dp) / 2
		val verticalSpacing = resources.getDimensionPixelSize(R.dimen.dimen_1dp)
		mBinding.smartRefreshRecyclerView.addItemDecoration(GridViewSpaceItemDecoration(0, horizontalSpacing, verticalSpacing))
		mBinding.smartRefreshRecyclerView.setLoadingListener(object : SmartRefreshRecyclerView.LoadingListener {
			override fun onRefresh() {
				refreshData()
			}

			// Uses the offset stored from the last page with hasNext; load-more is turned off once
			// no further page exists.
			override fun onLoadMore() {
				isLoadingMore = true
				viewModel.requestAssets(dataOffset)
			}
		})
	}

	/**
	 * Marks the request as a refresh and resets the cursor so the answer replaces the whole list.
	 */
	fun refreshData() {
		isRefreshing = true
		dataOffset = null
		viewModel.requestAssets()
	}

	/**
	 * Items match by turnId. Contents match when both sides have the same number of sub assets and
	 * each old sub asset, looked up by contentId, has the same status on the new side. For
	 * example, old [a:ok, b:ok] against new [a:ok, b:done] reports a change.
	 */
	class BusinessAssetDiffCallback(
		private val oldList: List<BusinessAsset>,
		private val newList: List<BusinessAsset>,
	) : DiffUtil.Callback() {
		override fun getOldListSize(): Int = oldList.size
		override fun getNewListSize(): Int = newList.size

		override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			return oldList[oldItemPosition].turnId == newList[newItemPosition].turnId
		}

		override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			val oldBusinessAsset = oldList[oldItemPosition]
			val newBusinessAsset = newList[newItemPosition]
			// Null and empty sub-asset lists count as different sizes, while two null lists skip
			// the loop and compare equal.
			if (oldBusinessAsset.subAssets?.size != newBusinessAsset.subAssets?.size) {
				return false
			}
			oldBusinessAsset.subAssets?.forEach { oldItem ->
				val newItem = newBusinessAsset.subAssets?.firstOrNull { it.contentId == oldItem.contentId } ?: return false
				if (oldItem.status != newItem.status) {
					// 对象内容发生变化
					return false
				}
			}
			return true
		}
	}
}
