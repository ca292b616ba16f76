/*
 * Shows a bottom sheet that lists an asset together with the parent works it was generated from.
 * Each parent is found by following `metadata.parent_work.upstream_id`. `onViewCreated` sets up
 * the sheet and seeds the list with the passed asset. It then shows a loading view and asks the
 * view model for the first parent. Each parent that arrives through `templateGenerateLink` is
 * inserted at index 1, and the lookup repeats with that parent until an id is empty or the text
 * "null". `generateLinkList` is the adapter's backing list and is changed in place, so every
 * change needs a matching adapter notification.
 */
package com.dorvilio.ai.ui.template

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseFullScreenBottomSheetDialogFragment
import com.dorvilio.ai.databinding.DialogTemplateGenerateLinkNewBinding
import com.dorvilio.ai.databinding.StatusViewLoadingBinding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.Actions
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.toastCenter

class TemplateGenerateLinkDialogFragment : BaseFullScreenBottomSheetDialogFragment() {

    companion object {
        const val PARAM_AI_ASSETS = "param_ai_assets"
        const val TAG = "TemplateGenerateLinkDialogFragment"

        /**
         * The asset travels in the arguments Bundle under `PARAM_AI_ASSETS`, and `onCreate` reads
         * it back from there.
         */
        fun newInstance(aiAssetsData: AiAssetsData): TemplateGenerateLinkDialogFragment {
            val fragment = TemplateGenerateLinkDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAM_AI_ASSETS, aiAssetsData)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null when no argument was passed; `onViewCreated` then neither seeds the list nor
     * starts a lookup.
     */
    private var aiAssetsData: AiAssetsData? = null
    private val viewModel by viewModels<TemplateGenerateLinkViewModel>()
    private lateinit var binding: DialogTemplateGenerateLinkNewBinding
    private val generateLinkList = mutableListOf<AiAssetsData>()
    /**
     * When true, the next result opens a remix action instead of extending the list.
     */
    private var gotoRecreate = false
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private lateinit var sheetStateCallback: BottomSheetBehavior.BottomSheetCallback
    private var softInputHeight: Int = 0

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            aiAssetsData = getParcelable(PARAM_AI_ASSETS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTemplateGenerateLinkNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the logging callback, because the behavior keeps every callback added to it.
        bottomSheetBehavior?.removeBottomSheetCallback(sheetStateCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fullScreenHeight = DeviceUtils.getRealScreenHeight(requireContext())
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            // 354dp in pixels, e.g. 1062 px at density 3, is the collapsed height.
            var peekHeight =
                (354 * resources.displayMetrics.density).toInt()

            bottomSheetBehavior?.setPeekHeight(peekHeight)
            // A 540dp cap, e.g. 1620 px at density 3, used below to limit the list height.
            val offsetHeight = (540 * resources.displayMetrics.density).toInt()
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetBehavior?.isHideable = true
            bottomSheetBehavior?.isFitToContents = true
            sheetStateCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    VivaLog.v { "sheetStateCallback> onStateChanged newState = $newState" }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    VivaLog.i(TAG) {
                        "sheetStateCallback> onSlide: slideOffset = $slideOffset, y = ${bottomSheet.y}, " +
                                "top = ${bottomSheet.top}, " +
                                "height = ${bottomSheet.height}, " +
                                "mStatusBarHeight = ${DeviceUtils.mStatusBarHeight}, mNavBarHeight = ${DeviceUtils.mNavBarHeight}"
                    }
                }
            }
            bottomSheetBehavior?.addBottomSheetCallback(sheetStateCallback)

            // Posted so the recycler has been laid out and its `top` is real. With a cap of 1620
            // and a top of 200, the list may grow to 1420 px, so its bottom never passes 540dp
            // from the sheet top.
            it.post {
                var lp = (binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams)
                lp.matchConstraintMaxHeight = offsetHeight - binding.recyclerView.top
                binding.recyclerView.layoutParams = lp
                binding.recyclerView.post {
                }
            }
        }

        initObservers()

        aiAssetsData?.apply {
            // The same asset fills positions 0 and 1. Each parent is inserted at 1, which pushes
            // this second copy down, so it always stays last.
            generateLinkList.add(this)
            generateLinkList.add(this)

            // The loading view stays until `getGenerateParent` or the observer reaches a result
            // that hides it.
            changePageStatus(100)

            getGenerateParent(this)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(TemplateGenerateLinkItemDecoration())
        binding.recyclerView.adapter = TemplateGenerateLinkAdapter(generateLinkList)

        (binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Only the bottom margin is cleared; the other three are copied from the current
            // values.
            setMargins(leftMargin, topMargin, rightMargin, 0)
            binding.recyclerView.layoutParams = this
        }

        // Bottom padding equal to the navigation bar height keeps the last row above that bar.
        binding.root.setPadding(0, 0, 0, DeviceUtils.mNavBarHeight)
    }

    private fun getGenerateParent(assetsData: AiAssetsData) {
        val parentId = assetsData.metadata?.parent_work?.upstream_id
        // The literal string "null" counts as a missing id. Either case ends the chain by hiding
        // the status view.
        if (parentId.isNullOrEmpty() || parentId == "null") {
            changePageStatus(102)
            return
        }

        viewModel.getTemplateGenerateLink(parentId)
    }

    private fun changePageStatus(status: Int) {
        // 100 means loading, 101 empty and 102 hidden; any other code changes nothing.
        when (status) {
            // loading
            100 -> {
                binding.pageStatusView.visibility = View.VISIBLE
                // Clearing the container first stops repeated calls from stacking status views on
                // top of each other.
                binding.pageStatusView.removeAllViews()
                StatusViewLoadingBinding.inflate(layoutInflater).apply {
                    binding.pageStatusView.addView(root)
                    textLoading.visibility = View.GONE
                }
            }
            // empty
            101 -> {
                binding.pageStatusView.visibility = View.VISIBLE
                binding.pageStatusView.removeAllViews()
                layoutInflater.inflate(R.layout.status_view_empty, binding.pageStatusView)
            }
            // finished, no empty view
            102 -> {
                binding.pageStatusView.visibility = View.GONE
                binding.pageStatusView.removeAllViews()
            }
        }
    }

    private fun initObservers() {
        // A null result is ignored. Only `second` of the pair is used, cast to a nullable
        // `AiAssetsData`.
        viewModel.templateGenerateLink.observe(viewLifecycleOwner) { result ->
            result ?: return@observe

            val data = result.second as AiAssetsData?

            if (!gotoRecreate) {
                if (data == null) {
                    changePageStatus(102)
                    return@observe
                }

                // Inserting at 1 puts the new parent right after the top item and moves the
                // earlier parents down.
                generateLinkList.add(1, data)
                binding.recyclerView.adapter?.notifyItemInserted(1)
                // Top offsets depend on position, so the rows that shifted need their decorations
                // measured again.
                binding.recyclerView.invalidateItemDecorations()

                // Deferred until the insert has been laid out; only then is the sheet expanded and
                // the next lookup started.
                binding.recyclerView.post {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

                    // A parent with no upstream id is the top of the chain. Positions 1 to the end
                    // then get the "PAYLOAD_SHOW_STEP" payload; with a size of 4, that is items 1,
                    // 2 and 3.
                    if (data.metadata?.parent_work?.upstream_id.isNullOrBlank()) {
                        binding.recyclerView.adapter?.notifyItemRangeChanged(
                            1,
                            generateLinkList.size - 1,
                            "PAYLOAD_SHOW_STEP"
                        )
                    }

                    // Continues the chain with the new parent. Once its id is empty, this call
                    // hides the status view.
                    getGenerateParent(data)
                }
            } else {
                // Reset before acting, so only this one result is handled in remix mode.
                gotoRecreate = false
                data?.apply {
                    val bundle = Bundle()
                    bundle.putString("from_for_report", "detail")
                    // Opens the remix action with `from_for_report` set to "detail". A null asset
                    // shows a toast instead.
                    Actions.action(
                        "action_type_remix",
                        requireActivity(),
                        this,
                        bundle
                    )
                } ?: toastCenter(R.string.base_template_not_available)
            }
        }
    }

    class TemplateGenerateLinkItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Item 0 gets no top gap, item 1 gets dp17 and the rest get dimen_12dp. A view with no
            // adapter position (-1) falls into the last branch.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0
            } else if (parent.getChildAdapterPosition(view) == 1) {
                outRect.top = parent.context.resources.getDimensionPixelSize(R.dimen.dp17)
            } else {
                outRect.top = parent.context.resources.getDimensionPixelSize(R.dimen.dimen_12dp)
            }
        }
    }
}
