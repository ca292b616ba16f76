/*
 * Builds and binds RecyclerView rows for story history entries in an AssemblyAdapter list.
 * isTarget accepts only StoryHistory data, createAssemblyItem inflates the row binding, and MyItem
 * sets its click handlers once in onConfigViews, then refreshes the visuals for each bound item in
 * onSetData. Every click goes to the shared OnItemClickListener with the current data, the adapter
 * position and an action string, so the listener decides what each action does. The row's look and
 * which taps respond depend on the entry's numeric status and its isShowSelect and isSelectVideo
 * flags.
 */
package com.dorvilio.ai.ui.mine.history

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemMineHistoryStoryBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.StoryHistory
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.fLoad
import com.dorvilio.ai.util.toast
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory

/**
 * 历史纪录 视频
 */
class HistoryStoryItemFactory(private val onItemClickListener: OnItemClickListener) :
    AssemblyRecyclerItemFactory<HistoryStoryItemFactory.MyItem>() {
    override fun createAssemblyItem(viewGroup: ViewGroup): MyItem {
        val itemBinding: ItemMineHistoryStoryBinding = ItemMineHistoryStoryBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup, false
        )
        return MyItem(itemBinding)
    }

    /**
     * Returns true only for StoryHistory, so no other data type is bound with this row layout.
     */
    override fun isTarget(data: Any): Boolean {
        return data is StoryHistory
    }

    inner class MyItem(private val binding: ItemMineHistoryStoryBinding) :
        AssemblyRecyclerItem<StoryHistory>(binding.getRoot()) {
        private var mContext: Context? = null

        @OptIn(UnstableApi::class)
        override fun onConfigViews(context: Context) {
            mContext = context
            // The handlers read data when tapped, so they act on the item bound at that moment. In
            // selection mode, only status 1 or 3 reports "history_select". Otherwise, status 1
            // reports "launch_history_story", status 0 or 2 only shows the generating toast, and a
            // null or any other status does nothing.
            binding.imgVideo.clickWithTrigger {
                if (data.isShowSelect) {
                    if (data.status != null && (data.status == 1 || data.status == 3)) {
                        onItemClickListener.onClickListener(data, getAdapterPosition(), "history_select")
                    }
                } else {
                    if (data.status != null && data.status == 1) {
                        onItemClickListener.onClickListener(data, getAdapterPosition(), "launch_history_story")
                    } else if (data.status != null && (data.status == 0)) {

                        context.getString(R.string.ai_story_generating_is_loading).toast()

                    } else if (data.status != null && (data.status == 2)) {
                        context.getString(R.string.ai_story_generating_is_loading).toast()
                    }
                }

            }
            // More settings is ignored in selection mode. Otherwise it reports "more_setting" only
            // for status 1 or 3.
            binding.imgMoreSetting.clickWithTrigger {
                if (data.isShowSelect) {
                    return@clickWithTrigger
                } else {
                    if (data.status != null && (data.status == 1 || data.status == 3)) {
                        onItemClickListener.onClickListener(data, getAdapterPosition(), "more_setting")
                    }
                }

            }
            // onSetData shows imgSelectBg only when isSelectVideo is true, so this tap reports
            // "video_un_select" for an entry that is already selected.
            binding.imgSelectBg.clickWithTrigger {
                onItemClickListener.onClickListener(data, getAdapterPosition(), "video_un_select")
            }
            // onSetData shows imgErrorDelete only for status 4, so "error_delete" comes only from
            // rows in that state.
            binding.imgErrorDelete.clickWithTrigger {
                onItemClickListener.onClickListener(data,adapterPosition,"error_delete")
            }

        }


        @SuppressLint("SetTextI18m")
        @OptIn(UnstableApi::class)
        override fun onSetData(position: Int, data: StoryHistory) {
            binding.apply {
                // A null or empty result list gives an empty URL instead of null.
                val imgUrl = data.result?.getOrNull(0)?.image ?: ""
                // The ratio is width over height, 9:16, so the cover is laid out as a portrait
                // frame.
                imgVideo.setAspectRatio(9f / 16f)
                imgVideo.fLoad(imgUrl)
                imgVideo.getHierarchy().setPlaceholderImage(R.color.color_1b1b1b)
                imgVideo.getHierarchy().setFailureImage(R.color.color_1b1b1b)

                textDescribe.text = data.params?.prompt ?: ""

                imgSelectHistoryVideo.isVisible = data.isSelectVideo
                imgSelectBg.isVisible = data.isSelectVideo
                // Status 4 swaps the more-settings button for the error title and the delete
                // button. isInvisible keeps the button's layout space while it is hidden. A null
                // status takes the first branch.
                if (data.status != 4) {
                    hintErrorTitle.isVisible = false
                    imgErrorDelete.isVisible = false
                    imgMoreSetting.isVisible = true
                } else {
                    hintErrorTitle.isVisible = true
                    imgErrorDelete.isVisible = true
                    imgMoreSetting.isInvisible = true
                }
                // Status 0 or 2 shows the progress bar, 1 shows the story tag, and 3 shows the
                // "generation_failed" text. Status 4, null or any other value hides all three.
                when (data.status) {
                    2, 0 -> {
                        loadingProgressBar.isVisible = true
                        imgAiStoryTag.isVisible = false
                        textGenerationCancelled.isVisible = false
                    }

                    1 -> {
                        loadingProgressBar.isVisible = false
                        textGenerationCancelled.isVisible = false
                        imgAiStoryTag.isVisible = true
                    }
                    3 -> {
                        loadingProgressBar.isVisible = false
                        textGenerationCancelled.setText(R.string.generation_failed)
                        textGenerationCancelled.isVisible = true
                        imgAiStoryTag.isVisible = false
                    }

                    4 -> {
                        loadingProgressBar.isVisible = false
                        textGenerationCancelled.isVisible = false
                        imgAiStoryTag.isVisible = false

                    }

                    else -> {
                        loadingProgressBar.isVisible = false
                        textGenerationCancelled.isVisible = false
                        imgAiStoryTag.isVisible = false
                    }
                }
            }


        }


    }

}
