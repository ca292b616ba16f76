/*
 * Shows the templates of one tag in a two-column staggered grid, taking the list from an app-wide
 * shared view model and matching it by the tag id passed in the arguments. onCreate reads the tag
 * id and the select flag first, initView builds the adapter and its click handlers, and initData
 * fills that adapter or starts a refresh when the tag has no data yet. In select mode, a tap
 * returns the chosen template to the calling activity as a result and finishes it. Otherwise, a
 * tap reports click events and opens the player, or runs the remix action.
 */
package com.dorvilio.ai.ui.template

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dravevel.mvvm.base.BaseVMFragment
import com.google.gson.Gson
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.FragmentHomeItemChildBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.AiAssetsVo
import com.dorvilio.ai.network.bean.TagTemplate
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.ui.player.wink.WinkPlayActivity
import com.dorvilio.ai.util.Actions
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.util.start
import com.dorvilio.ai.widget.GridViewSpaceItemDecoration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

@UnstableApi
open class TemplateListFragment : BaseVMFragment<BaseEventModel, FragmentHomeItemChildBinding>() {
    /**
     * Holds the shared-model entry whose tag id matches tagId, and stays null until initData finds
     * one. While it is null, a row tap in browse mode does nothing.
     */
    private var tagTemplate: TagTemplate? = null

    /**
     * Created on first use through requireActivity, so it must not be read before the fragment is
     * attached to an activity.
     */
    private val sharedTagTemplateViewModel by lazy {
        (requireActivity().application as VeltaTixApplication).getGlobalViewModel(SharedTagTemplateViewModel::class.java)
    }

    private var homeAdapter: TemplateListAdapter? = null

    /**
     * Posted to the RecyclerView so the check runs after the newly submitted items have been laid
     * out.
     */
    private fun calcNoMore() {
        mBinding.smartRefreshRecyclerView.getRecyclerView().post {
            mBinding.smartRefreshRecyclerView.getRecyclerView().apply {
                // 判断是否还能向上/向下滚动（即是否有更多内容）
                val canScrollDown = canScrollVertically(1)
                val canScrollUp = canScrollVertically(-1)

                // Set to true when the content overflows the viewport in either direction. For
                // example, three short rows that fit on screen give false for both checks, so
                // noMore is false.
                homeAdapter?.noMore = canScrollDown || canScrollUp
            }
        }
    }

    override fun initData() {
        super.initData()
        sharedTagTemplateViewModel.run {
            // If no tag matches tagId, nothing is set, and the grid and tagTemplate stay empty.
            tagTemplates.find { it.tag.id == tagId }?.let {
                tagTemplate = it
                // With no data cached yet, a refresh is triggered after the view is laid out. The
                // early return skips submitting the list and calcNoMore.
                if (it.data.isEmpty()) {
                    mBinding.smartRefreshRecyclerView.post {
                        mBinding.smartRefreshRecyclerView.refresh()
                    }
                    return
                }

                // Skipped when the adapter has been released in onDestroyView.
                homeAdapter?.run {
                    this.submitList(it.data)
                    notifyDataSetChanged()
                }
                calcNoMore()
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> FragmentHomeItemChildBinding get() {
        return {
            FragmentHomeItemChildBinding.inflate(it)
        }
    }

    override val viewModelCreator: () -> BaseEventModel get() {
        return { ViewModelProvider(this).get(BaseEventModel::class.java) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val onItemClickListener = object : OnItemClickListener {
            override fun onClickListener(
                any: Any,
                position: Int,
                tag: String?
            ) {
                if (any is AiAssetsVo) {
                    // Select mode hands the tapped template and the tag id back to the caller as
                    // an OK result, then closes the host activity.
                    if (selectWhenClick) {
                        val ctx = requireActivity()
                        ctx.setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("template", any)
                            putExtra("tag_id", tagId)
                        })
                        ctx.finish()
                    } else {
                        // Browse mode needs the full list of the tag, because the player is given
                        // every id in it.
                        val templateList = tagTemplate?.data ?: return
                        onTemplateItemClick(position, templateList, any)
                    }
                }
            }
        }
        homeAdapter = TemplateListAdapter(
            onItemClickListener,
            object : OnItemClickListener {
                override fun onClickListener(
                    any: Any,
                    position: Int,
                    tag: String?
                ) {
                    // The adapter's rows hold AiAssetsVo, which carries no gen params to remix
                    // from, so its use-template tap does what a tap on the row does.
                    if (any is AiAssetsVo) onItemClickListener.onClickListener(any, position, tag)
                    if (any is AiAssetsData) {
                        if (selectWhenClick) {
                            val ctx = requireActivity()
                            ctx.setResult(Activity.RESULT_OK, Intent().apply {
                                putExtra("template", any)
                                putExtra("tag_id", tagId)
                            })
                            ctx.finish()
                        } else {
                            val ctx = requireActivity()
                            // Remix is passed the tag id and the report source "template_tab" in
                            // one bundle.
                            Actions.action("action_type_remix",
                                ctx, any, Bundle().also {
                                    it.putInt(
                                        "tag_id",
                                        tagId
                                    )
                                }
                                    .apply {
                                        putString(
                                            "from_for_report",
                                            "template_tab"
                                        )
                                    })
                        }
                    }
                }
            }
        )

        // GAP_HANDLING_NONE stops the manager from moving items between the two spans to close
        // gaps, so items keep their column while scrolling.
        val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        // 创建并添加自定义的分割线
        val horizontalSpacing = mBinding.smartRefreshRecyclerView.resources.getDimensionPixelSize(R.dimen.dimen_15dp)
        val verticalSpacing = mBinding.smartRefreshRecyclerView.resources.getDimensionPixelSize(R.dimen.dimen_4_5dp)
        val spacingDecoration = GridViewSpaceItemDecoration(0, verticalSpacing, horizontalSpacing)

        mBinding.smartRefreshRecyclerView.run {
            addItemDecoration(spacingDecoration)
            this.layoutManager = layoutManager
            adapter = homeAdapter
            // Pull-to-refresh and load-more are both turned off, so a refresh only happens through
            // the call in initData.
            setPullRefreshEnabled(false)
            setNoMore(true)
            setLoadingMoreEnabled(false)
        }
    }

    /**
     * Stays 0 when no argument is given, and then only a tag whose id is 0 can match in initData.
     */
    private var tagId: Int = 0;
    private var selectWhenClick = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read here, before initData uses tagId to look up the tag and the click handlers
        // put it into results.
        tagId = arguments?.getInt("tag_id") ?: 0
        selectWhenClick = arguments?.getBoolean(SELECT_WHEN_CLICK, false) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is released along with the view, and the next initView builds a new one.
        homeAdapter = null
    }

    /**
     * 创意item被点击
     */
    open fun onTemplateItemClick(
        position: Int,
        videoData: CopyOnWriteArrayList<AiAssetsVo>,
        any: AiAssetsVo
    ) {
        // The player's start index is found by uuid, not by the adapter position. It is -1 if no
        // item matches. For example, tapping the item with uuid "b" in [a, b, c] gives 1.
        val index = videoData.indexOfFirst { any.uuid == it.uuid }
        // Items with a null uuid become "" here, so the id list keeps the same length and order as
        // the data.
        val mData = videoData.map { it.uuid ?: "" }
        val groupName = this.tagTemplate?.tag?.showName ?: ""

        //点击上报
        val effectId = any.uuid.orEmpty()
        val effectName = any.media?.title.orEmpty()
        // For example, a title "Sky" and uuid "a1" give "Sky_a1". A missing title gives "_a1".
        val factId = "${effectName}_$effectId"
        val mediaType = any.media?.mediaType
        val mediaTypeStr =
            if (mediaType == "image") "image" else "video"
        val joEvent = mutableMapOf(
            "group" to groupName,
            "effect_name" to effectName,
            "effect_type" to mediaTypeStr,
            "from" to "template_list"
        )
        EventUploadUtil.registerEvent(
            "template_effect_click", "template_detail", joEvent
        )
        val jo = mapOf(
            "effect_name" to effectName,
            "effect_type" to mediaTypeStr,
            "effect_id" to factId,
            "group" to groupName,
            "from" to "template_list",
            "category" to (any.tagCategory?.let {
                // The category object is turned into JSON by Gson and sent as a nested object.
                // When there is no category, an empty object is sent.
                JSONObject(Gson().toJson(it))
            } ?: JSONObject())
        )
        EventUploadUtil.reportEvent(
            "template_effect_click", jo
        )

        // If the fragment is detached, no player is started, even though both events have already
        // been reported.
        activity?.start(WinkPlayActivity::class.java, Bundle().also {
            it.putInt("index", index)
            it.putString("tag_name", tagTemplate?.tag?.showName ?: "")
            it.putString("launch_player_type", "launch_template_tag")
            it.putInt("tag_id", tagId);
            it.putStringArrayList("content_ids", ArrayList(mData))
            it.putString("FROM_FOR_REPORT", "template_list")
        })
    }

    companion object {
        const val SELECT_WHEN_CLICK = "select_when_click"
        /**
         * The argument keys must match the ones onCreate reads back.
         */
        fun newInstance(tabIndex: Int, tagId: Int, selectWhenClick: Boolean): TemplateListFragment {
            return TemplateListFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putInt("tab_index", tabIndex)
                    b.putInt("tag_id", tagId)
                    b.putBoolean(SELECT_WHEN_CLICK, selectWhenClick)
                }
            }
        }
    }
}
