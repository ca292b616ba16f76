/*
 * Renders a conversation item that holds a group of videos as a horizontal strip of thumbnails
 * inside one chat row. The delegate at the bottom matches VideoGroupItem entries, then creates and
 * binds the outer holder. bindData aligns the strip to the end for user messages and to the start
 * for assistant messages, swaps in a matching spacing decoration, then submits the videos to the
 * inner ListAdapter. Each inner holder picks a thumbnail source and loads its first frame with
 * Glide. It also overlays progress or failure text derived from the video's generation state.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dorvilio.ai.databinding.AgentChatItemVideoBinding
import com.dorvilio.ai.databinding.AgentChatItemVideoListItemBinding
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.MediaGenerationState
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.domain.model.VideoValue
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.toVideoUrl
import java.io.File

class AgentChatVideoViewHolder(
    val viewModel: AgentChatViewModel,
    val binding: AgentChatItemVideoBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Alignment of the spacing decoration currently attached. It is null until the first bind, so
     * the first call always installs one.
     */
    private var decorationAlignEnd: Boolean? = null

    private val videoAdapter by lazy {
        AgentChatInnerVideoAdapter { _, _ -> }
    }

    init {
        // Configured once per holder: the inner list neither animates nor nested-scrolls, and
        // fixed size lets item changes skip a full relayout of the strip.
        binding.rvVideo.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = videoAdapter
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            itemAnimator = null
        }
    }

    private fun ensureDecoration(alignEnd: Boolean) {
        // Rebinding a recycled holder with the same role leaves the decoration untouched.
        if (decorationAlignEnd == alignEnd) return
        val space = getDp(8)

        binding.rvVideo.apply {
            // Matching decorations are collected first and removed afterwards, so removal does not
            // shift the indexes still being walked. Removing every spacing decoration before
            // adding one keeps gaps from stacking up when a recycled holder flips between user and
            // assistant rows.
            val decorationToRemove = mutableListOf<RecyclerView.ItemDecoration>()

            for (i in itemDecorationCount - 1 downTo 0) {
                val decoration = getItemDecorationAt(i)
                if (decoration is HorizontalSpaceItemDecoration) {
                    decorationToRemove.add(decoration)
                }
            }

            decorationToRemove.forEach {  removeItemDecoration(it) }

            addItemDecoration(HorizontalSpaceItemDecoration(space, alignEnd))
            decorationAlignEnd = alignEnd
        }
    }

    fun bindData(position: Int, item: ConversationUiItem.VideoGroupItem) {
        // The params are assigned back to the view rather than only mutated, so the new
        // horizontalBias triggers a layout request.
        binding.rvVideo.layoutParams =
            (binding.rvVideo.layoutParams as ConstraintLayout.LayoutParams).apply {
                when (item.getRole()) {
                    Role.USER -> {
                        // A bias of 1 pushes the strip against the end of its constraints; 0
                        // pushes it against the start.
                        horizontalBias = 1f
                        ensureDecoration(alignEnd = true)
                    }

                    Role.ASSISTANT -> {
                        horizontalBias = 0f
                        ensureDecoration(alignEnd = false)
                    }
                }
            }

        // DiffUtil in the inner adapter works out which thumbnails changed compared with the list
        // this holder showed before.
        videoAdapter.submitList(item.videos)
    }

    /**
     * Puts gaps only between items, never at the outer edge the strip is aligned to. Example with
     * three items and an 8 dp space: when end-aligned, items 0 and 1 get 8 dp on the right and
     * item 2 gets none; when start-aligned, items 1 and 2 get 8 dp on the left and item 0 gets
     * none.
     */
    class HorizontalSpaceItemDecoration(
        private val horizontalSpace: Int, private val alignEnd: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount

            // A view that is being removed can report NO_POSITION; it gets no offset.
            if (position == RecyclerView.NO_POSITION || itemCount <= 0) {
                return
            }
            if (alignEnd) {
                if (position < itemCount - 1) { // Not the last item
                    outRect.right = horizontalSpace
                }
            } else {
                if (position > 0) { // Not the first item
                    outRect.left = horizontalSpace
                }
            }
        }
    }

    /**
     * Inner list of single video thumbnails. onClick receives the video and the adapter position
     * seen at bind time.
     */
    class AgentChatInnerVideoAdapter(private val onClick: (VideoValue, position: Int) -> Unit) :
        ListAdapter<VideoValue, AgentChatInnerVideoAdapter.VideoItemVH>(DIFF) {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemVH {
            val binding = AgentChatItemVideoListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VideoItemVH(binding, onClick)
        }

        override fun onBindViewHolder(holder: VideoItemVH, position: Int) {
            holder.bind(getItem(position), position)
        }

        class VideoItemVH(
            private val binding: AgentChatItemVideoListItemBinding,
            private val onClick: (VideoValue, Int) -> Unit
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: VideoValue, position: Int) {

                // An existing local file wins over the remote url. With neither, the thumbnail is
                // cleared.
                val image: Any? = when {
                    !item.localPath.isNullOrBlank() && File(item.localPath!!).exists() -> File(item.localPath!!)
                    !item.url.isNullOrBlank() -> item.url!!.toVideoUrl()

                    else -> null
                }
                binding.ivChatVideoItem.bindVideo(image)
                bindGenerateState(item)
                // The listener is cleared when preview is not possible, so a recycled view cannot
                // keep firing for the video it showed before.
                if (item.canPreview()) {
                    binding.root.setOnClickListener {
                        onClick(item, position)
                    }
                } else {
                    binding.root.setOnClickListener(null)
                }
            }

            private fun bindGenerateState(item: VideoValue) {
                val generating = item.isGenerating()
                val failed = item.isFailed()
                // The dim mask covers both in-progress and failed videos. The spinner shows only
                // while generating, and the play icon follows canPreview.
                binding.viewGeneratingMask.isVisible = generating || failed
                binding.progressGenerating.isVisible = generating
                binding.ivPlay.isVisible = item.canPreview()
                if (generating) {
                    binding.tvGeneratingStatus.isVisible = true
                    binding.tvGeneratingStatus.text = item.buildGeneratingText()
                } else if (failed) {
                    binding.tvGeneratingStatus.isVisible = true
                    binding.tvGeneratingStatus.text = item.buildGeneratingText()
                } else {
                    // The text is cleared as well as hidden, so a recycled view does not carry
                    // over an old status.
                    binding.tvGeneratingStatus.isVisible = false
                    binding.tvGeneratingStatus.text = ""
                }
            }
        }


        companion object {
            /**
             * Items match by mediaId, so a video whose state or progress changes keeps its row and
             * is only rebound. Contents are compared with equals.
             */
            private val DIFF = object : DiffUtil.ItemCallback<VideoValue>() {
                override fun areItemsTheSame(
                    oldItem: VideoValue, newItem: VideoValue
                ): Boolean = oldItem.mediaId == newItem.mediaId

                override fun areContentsTheSame(
                    oldItem: VideoValue, newItem: VideoValue
                ): Boolean = oldItem == newItem
            }

            private fun VideoValue.isGenerating(): Boolean =
                generationState == MediaGenerationState.PENDING ||
                        generationState == MediaGenerationState.PROCESSING

            private fun VideoValue.isFailed(): Boolean =
                generationState == MediaGenerationState.FAILED ||
                        generationState == MediaGenerationState.REJECTED

            /**
             * A video is previewable once it has a non-blank url and generation is no longer
             * pending or processing.
             */
            private fun VideoValue.canPreview(): Boolean =
                !url.isNullOrBlank() &&
                        generationState != MediaGenerationState.PENDING &&
                        generationState != MediaGenerationState.PROCESSING

            /**
             * Builds the overlay status label. The failure states show errorMsg when it is present
             * and a fixed label otherwise; states outside these four get an empty string.
             */
            private fun VideoValue.buildGeneratingText(): String = when (generationState) {
                MediaGenerationState.PENDING -> "等待生成"
                MediaGenerationState.PROCESSING -> {
                    // Progress is clamped to 0..1 and truncated to a whole percent: 0.456 gives 45
                    // and 1.3 gives 100. Anything under 0.01 gives 0, which shows the label
                    // without a percentage.
                    val progress = (generationProgress.coerceIn(0f, 1f) * 100).toInt()
                    if (progress > 0) "生成中 $progress%" else "生成中"
                }

                MediaGenerationState.FAILED -> errorMsg ?: "生成失败"
                MediaGenerationState.REJECTED -> errorMsg ?: "生成已拒绝"
                else -> ""
            }

            /**
             * With no model, clearing both the Glide request and the drawable keeps a recycled
             * view from showing the previous thumbnail or receiving a late load.
             */
            private fun ImageView.bindVideo(model: Any?) {
                if (model == null) {
                    Glide.with(this).clear(this)
                    setImageDrawable(null)
                    return
                }
                // frame(0L) asks Glide's video decoder for the frame at time zero. CenterCrop runs
                // before RoundedCorners, so the 6 dp corners are cut on the cropped bitmap.
                Glide.with(this)
                    .load(model)
                    .frame(0L)
                    .transform(CenterCrop(), RoundedCorners(getDp(6)))
                    .into(this)
            }
        }
    }

    /**
     * The type defaults to the first value of the video content type pair, and isForViewType
     * routes every VideoGroupItem here.
     */
    class AgentChatVideoViewHolderDelegate(val type: Int = AgentChatContentType.TYPE_VIDEO_VIEW.first)  :
        BaseAgentChatItemDelegate<AgentChatVideoViewHolder>(type) {

        override fun isForViewType(
            item: ConversationUiItem,
            position: Int
        ): Boolean = item is ConversationUiItem.VideoGroupItem

        override fun onCreateViewHolder(parent: ViewGroup, viewModel: AgentChatViewModel): RecyclerView.ViewHolder {
            val itemBinding = AgentChatItemVideoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AgentChatVideoViewHolder(viewModel, itemBinding)
        }

        override fun onBind(
            holder: AgentChatVideoViewHolder,
            item: ConversationUiItem,
            position: Int
        ) {
            // Items of any other type are ignored rather than bound.
            if (item is ConversationUiItem.VideoGroupItem) {
                holder.bindData(position, item)
            }
        }

    }
}
