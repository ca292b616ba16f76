/*
 * Renders one chat message holding a horizontal strip of images. The same inner RecyclerView
 * switches between a right-aligned user layout and a full-width assistant layout, each with its
 * own adapter. A delegate creates the holder and sends full binds to bindData. Assistant groups
 * flagged with the group payload go to the lighter bindAssistantPayload instead. Assistant images
 * show generation and download progress, open a preview in the player screen and can be saved to
 * the gallery. Their strip scroll positions live in a companion map keyed by item id, so recycled
 * holders reopen each strip where it was left.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import android.content.ContentValues
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.veltatix.base.utils.PermissionUtils
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.AgentChatItemAssistantImageListItemBinding
import com.dorvilio.ai.databinding.AgentChatItemImageBinding
import com.dorvilio.ai.databinding.AgentChatItemUserImageListItemBinding
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.BusinessSubAsset
import com.dorvilio.ai.network.bean.BusinessSubAssetMedia
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.ImageValue
import com.dorvilio.ai.ui.agent.feature.domain.model.MediaGenerationState
import com.dorvilio.ai.ui.agent.feature.domain.model.MessageUiState
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.presentation.adapter.AgentChatImageGroupPayload
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.util.showAccessPermissionsDialog
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.net.service.file.FileTransferKit
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The holder is reused for both user and assistant groups. The fields below cache which assistant
 * group and which decoration are applied, so a rebind can skip redundant work.
 */
class AgentChatImageViewHolder(
    val viewModel: AgentChatViewModel,
    val binding: AgentChatItemImageBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context
    private val scope = viewModel.viewModelScope

    /**
     * Id of the assistant group whose scroll position the inner list currently shows. It is null
     * while a user group is bound, which makes saveAssistantScrollState return early.
     */
    private var boundAssistantItemId: String? = null
    /**
     * Together with decorationSpace, records the decoration last added. The starting values null
     * and -1 match no real request, so the first ensureDecoration call always installs one.
     */
    private var decorationAlignEnd: Boolean? = null
    private var decorationSpace: Int = -1
    /**
     * Latest bound group. The preview click lambda reads it at click time, so it works on the
     * current images rather than those present when the adapter was created.
     */
    private var imageGroup: ConversationUiItem.ImageGroupItem? = null

    private val imageUserAdapter by lazy {
        // The click callback ignores its arguments, so tapping a user image does nothing.
        AgentChatUserInnerImageAdapter { _, _, _ ->
        }
    }

    private val imageAssistantAdapter by lazy {
        // Created on the first assistant bind and then reused for every assistant group this
        // holder shows. Clicks on items that fail canPreview are ignored.
        AgentChatAssistantInnerImageAdapter(viewModel) { clickedImage, clickedPosition, view ->
            if (AgentChatAssistantInnerImageAdapter.canPreview(clickedImage)) {
                val group = imageGroup
                if (group != null) {
                    // Only previewable images go into the list, so the player gets the same set
                    // the user can tap. For example, a group of three where one is still
                    // PROCESSING yields two sub assets.
                    val subAssets = mutableListOf<BusinessSubAsset>()
                    subAssets.addAll(
                        group.images
                            .filter { AgentChatAssistantInnerImageAdapter.canPreview(it) }
                            .map {
                                BusinessSubAsset(
                                    0,
                                    BusinessSubAssetMedia(
                                        it.url,
                                        when {
                                            // A local copy is preferred when the path is set and
                                            // the file exists. Otherwise the url goes through
                                            // toImageUrl, and an image with neither gets null.
                                            !it.localPath.isNullOrBlank() && File(it.localPath!!).exists() -> File(it.localPath!!).absolutePath
                                            !it.url.isNullOrBlank() -> it.url!!.toImageUrl()
                                            else -> null
                                        }
                                    ),
                                    it.url,
                                )
                            }
                    )
                    val assets = mutableListOf(
                        BusinessAsset(
                            group.turnId,
                            "image",
                            subAssets
                        )
                    )
                    // The list is published on the application-wide SharedPlayListModel before the
                    // activity is started. The cast requires the application object to be a
                    // VeltaTixApplication.
                    binding.root.context.applicationContext
                        .let { it as VeltaTixApplication }
                        .getGlobalViewModel(
                            SharedPlayListModel::class.java
                        ).businessAssetList.value = assets
                    val targetContext = view.context
                    if (targetContext != null) {
                        targetContext.start(
                            PlayActivity::class.java,
                            Bundle().apply {
                                // The turn id selects the asset and the clicked image's url
                                // selects the sub asset, matching the ids given to BusinessAsset
                                // and BusinessSubAsset above.
                                putString("bundle_key_select_id", group.turnId)
                                putString("bundle_key_select_sub_id", clickedImage.url)
                                putString("bundle_key_from", "agent_page")
                            }
                        )
                    }
                }
            }
        }
    }

    init {
        binding.rvImage.apply {
            // This layout manager turns off predictive animations, and the item animator is nulled
            // below, so list swaps between groups show the new content without animation.
            layoutManager = StableHorizontalLayoutManager(context)
            // The user adapter is attached first; bindData swaps adapters per role.
            adapter = imageUserAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            itemAnimator = null
            // Every scroll event, including those caused by restoring state, overwrites the saved
            // state of the bound assistant group. With no bound assistant group the save returns
            // early.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    saveAssistantScrollState(boundAssistantItemId)
                }
            })
        }
    }

    /**
     * Spinner and retry visibility follow the message state. NONE and FAILED are handled alike,
     * showing retry only when shouldShowRetryAction allows it for this item.
     */
    private fun bindUserMessageState(item: ConversationUiItem.ImageGroupItem) {
        val binding = this.binding
        val showRetryAction = viewModel.shouldShowRetryAction(item)
        when (item.messageUiState) {
            MessageUiState.NONE -> {
                binding.progressLoading.visibility = View.GONE
                if (showRetryAction) {
                    showRetryAction(item.turnId)
                } else {
                    hideRetryAction()
                }
            }

            // While a message is sending or streaming, the spinner shows and retry is hidden with
            // both of its click listeners cleared.
            MessageUiState.SENDING,
            MessageUiState.STREAMING -> {
                binding.progressLoading.visibility = View.VISIBLE
                binding.ivRetry.visibility = View.GONE
                hideRetryAction()
            }

            MessageUiState.FAILED -> {
                binding.progressLoading.visibility = View.GONE
                if (showRetryAction) {
                    showRetryAction(item.turnId)
                } else {
                    hideRetryAction()
                }
            }
        }
    }

    /**
     * Per-image download progress kept in the assistant adapter's map. A missing entry means no
     * download is tracked for that image.
     */
    data class ImageDownloadUiState(
        val progressPercent: Int = 0,
    ) {
        /**
         * True for 0 through 99 only. At 100 the overlay is hidden even though the entry stays in
         * the map; for example, a reported 120 is clamped to 100 and counts as done.
         */
        val isDownloading: Boolean
            get() = progressPercent in 0..99
    }

    /**
     * Payload for DiffUtil and notifyItemChanged. It tells the assistant item holder whether to
     * reload the picture or refresh only the status overlay.
     */
    data class ImageItemPayload(
        val rebindImage: Boolean
    )

    /**
     * Light path for assistant groups. It only resubmits the images and resets the retry UI,
     * keeping the layout params and decoration set by an earlier full bindData.
     */
    fun bindAssistantPayload(
        item: ConversationUiItem.ImageGroupItem
    ) {
        val binding = this.binding
        imageGroup = item
        /**
         * Falls back to a full bindData when there is no adapter yet, the item is not an assistant
         * group, or the user adapter is still attached, so the layout gets set for the role.
         */
        val adapter = binding.rvImage.adapter ?: run {
            bindData(0, item)
            return
        }
        if (item.getRole() != Role.ASSISTANT || adapter != imageAssistantAdapter) {
            bindData(0, item)
            return
        }
        /**
         * Scroll state is saved for the old group and restored for the new one only when the group
         * id changes. Rebinding the same group leaves the current scroll untouched.
         */
        val changedGroup = boundAssistantItemId != item.itemId
        if (changedGroup) {
            saveAssistantScrollState(boundAssistantItemId)
            boundAssistantItemId = item.itemId
        }
        /**
         * Restoration runs in the submitList commit callback, once the new items are in the
         * adapter, so the layout manager restores against the new list.
         */
        imageAssistantAdapter.submitList(item.images) {
            if (changedGroup) {
                restoreAssistantScrollState(item.itemId)
            }
        }
        binding.progressLoading.visibility = View.GONE
        binding.ivRetry.visibility = View.GONE
        binding.root.setOnClickListener(null)
        binding.ivRetry.setOnClickListener(null)
    }

    /**
     * Full bind; position is not used. Sets adapter, width, bias, margins, padding and spacing for
     * the role, then submits the images. The edited layout params are reassigned at the end so the
     * view picks them up.
     */
    fun bindData(position: Int, item: ConversationUiItem.ImageGroupItem) {
        val binding = this.binding
        imageGroup = item
        val layoutParams = binding.rvImage.layoutParams as ConstraintLayout.LayoutParams
        when (item.getRole()) {
            Role.USER -> {
                // When leaving assistant mode, the current strip position is stored before the id
                // is cleared, so the group's position can be restored later.
                saveAssistantScrollState(boundAssistantItemId)
                boundAssistantItemId = null
                if (binding.rvImage.adapter != imageUserAdapter) {
                    binding.rvImage.adapter = imageUserAdapter
                }
                // Wrap-content width with horizontal bias 1 pushes the strip to the end side. It
                // keeps an 18 getDp end margin and 8 getDp gaps after every item except the last.
                layoutParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.horizontalBias = 1f
                layoutParams.marginEnd = 18.getDp()
                binding.rvImage.setPadding(0.getDp(), 0.getDp(), 0.getDp(), 0.getDp())
                ensureDecoration(alignEnd = true, space = 8.getDp())
                imageUserAdapter.submitList(item.images) {
                    // requestLayout after the list commits lets the wrap-content width re-measure
                    // for the new number of images.
                    binding.rvImage.requestLayout()
                }
                bindUserMessageState(item)
            }
            Role.ASSISTANT -> {
                // Saves before reassigning the id. If the same group is being rebound, this simply
                // records its current position.
                saveAssistantScrollState(boundAssistantItemId)
                // Computed before the id is updated. It is also true when switching from the user
                // adapter, since the list restarts after the adapter swap and needs its saved
                // position.
                val changedGroup = boundAssistantItemId != item.itemId || binding.rvImage.adapter != imageAssistantAdapter
                boundAssistantItemId = item.itemId
                if (binding.rvImage.adapter != imageAssistantAdapter) {
                    binding.rvImage.adapter = imageAssistantAdapter
                }
                // Width 0 lets the strip span its constraints, and bias 0 aligns it to the start.
                // 18 getDp side padding with clipToPadding false lets images scroll through the
                // padded edges.
                layoutParams.width = 0
                layoutParams.horizontalBias = 0f
                layoutParams.marginEnd = 0.getDp()
                binding.rvImage.setPadding(18.getDp(), 0.getDp(), 18.getDp(), 0.getDp())
                binding.rvImage.clipToPadding = false
                ensureDecoration(alignEnd = false, space = 4.getDp())
                imageAssistantAdapter.submitList(item.images) {
                    if (changedGroup) {
                        restoreAssistantScrollState(item.itemId)
                    }
                }
                binding.progressLoading.visibility = View.GONE
                binding.ivRetry.visibility = View.GONE
                binding.root.setOnClickListener(null)
                binding.ivRetry.setOnClickListener(null)
            }
        }
        binding.rvImage.layoutParams = layoutParams
    }

    /**
     * Removes only HorizontalSpaceItemDecoration instances and leaves other decorations in place.
     * Returns early when alignment and space already match, so repeated binds of one role add
     * nothing.
     */
    private fun ensureDecoration(alignEnd: Boolean, space: Int = 8.getDp()) {
        if (decorationAlignEnd == alignEnd && decorationSpace == space) {
            return
        }
        val recyclerView = binding.rvImage
        // Iterates from the last index down, because removing a decoration shifts the indices of
        // those after it.
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            val decoration = recyclerView.getItemDecorationAt(i)
            if (decoration is HorizontalSpaceItemDecoration) {
                recyclerView.removeItemDecoration(decoration)
            }
        }
        recyclerView.addItemDecoration(
            HorizontalSpaceItemDecoration(
                horizontalSpace = space,
                alignEnd = alignEnd
            )
        )
        decorationAlignEnd = alignEnd
        decorationSpace = space
    }

    private fun hideRetryAction() {
        binding.ivRetry.visibility = View.GONE
        binding.root.setOnClickListener(null)
        binding.ivRetry.setOnClickListener(null)
    }

    /**
     * With no saved state, such as a group shown for the first time, the strip resets to its first
     * item at offset 0 instead of keeping the previous group's offset.
     */
    private fun restoreAssistantScrollState(itemId: String) {
        val layoutManager = binding.rvImage.layoutManager as? LinearLayoutManager ?: return
        val state = assistantScrollState[itemId] ?: run {
            layoutManager.scrollToPositionWithOffset(0, 0)
            return
        }
        layoutManager.onRestoreInstanceState(state)
    }

    /**
     * Null or blank ids are ignored. The saved Parcelable replaces any earlier entry for the same
     * id.
     */
    private fun saveAssistantScrollState(itemId: String?) {
        if (itemId.isNullOrBlank()) {
            return
        }
        val layoutManager = binding.rvImage.layoutManager as? LinearLayoutManager ?: return
        assistantScrollState[itemId] = layoutManager.onSaveInstanceState()
    }

    /**
     * Both the whole row and the retry icon call retryTurn for the captured turn id. A blank id
     * makes both clicks do nothing.
     */
    private fun showRetryAction(turnId: String) {
        binding.ivRetry.visibility = View.VISIBLE
        binding.root.setOnClickListener {
            if (turnId.isNotBlank()) {
                viewModel.retryTurn(turnId)
            }
        }
        binding.ivRetry.setOnClickListener {
            if (turnId.isNotBlank()) {
                viewModel.retryTurn(turnId)
            }
        }
    }

    /**
     * Inner adapter for user images, loaded as 66 by 66 getDp thumbnails.
     */
    class AgentChatUserInnerImageAdapter(
        private val onClick: (clickedImage: ImageValue, clickedPosition: Int, clickedView: View) -> Unit,
    ) : ListAdapter<ImageValue, AgentChatUserInnerImageAdapter.ImageItemVH>(DIFF) {

        companion object {
            /**
             * Items match by mediaId, and contents compare by ImageValue equality. With no change
             * payload, any changed field rebinds the whole item.
             */
            private val DIFF = object : DiffUtil.ItemCallback<ImageValue>() {
                override fun areItemsTheSame(oldItem: ImageValue, newItem: ImageValue): Boolean {
                    return oldItem.mediaId == newItem.mediaId
                }

                override fun areContentsTheSame(oldItem: ImageValue, newItem: ImageValue): Boolean {
                    return oldItem == newItem
                }
            }

            /**
             * A null model clears any pending Glide request and drawable, so a recycled view drops
             * its previous image. Otherwise the image is loaded resized, center-cropped, with
             * rounded corners and a half-size thumbnail first.
             */
            private fun ImageView.bindImage(model: Any?) {
                if (model == null) {
                    Glide.with(this).clear(this)
                    setImageDrawable(null)
                    return
                }
                Glide.with(this)
                    .load(model)
                    .override(66.getDp(), 66.getDp())
                    .thumbnail(0.5f)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(6.getDp())
                    )
                    .into(this)
            }
        }

        init {
            // Stable ids come from getItemId. PREVENT_WHEN_EMPTY holds back layout state
            // restoration until the adapter has items.
            setHasStableIds(true)
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        class ImageItemVH(
            private val binding: AgentChatItemUserImageListItemBinding,
            private val onClick: (clickedImage: ImageValue, clickedPosition: Int, clickedView: View) -> Unit,
        ) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: ImageValue, position: Int) {
                val binding = this.binding
                val model = when {
                    // Same source rule as the preview builder: an existing local file first, then
                    // the transformed url, else null, which clears the view.
                    !item.localPath.isNullOrBlank() && File(item.localPath!!).exists() -> File(item.localPath!!)
                    !item.url.isNullOrBlank() -> item.url!!.toImageUrl()
                    else -> null
                }
                binding.ivChatImageItem.bindImage(model)
                binding.root.setOnClickListener {
                    onClick(item, position, binding.root)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemVH {
            val binding = AgentChatItemUserImageListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ImageItemVH(binding, onClick)
        }

        override fun onBindViewHolder(holder: ImageItemVH, position: Int) {
            holder.bind(getItem(position), position)
        }

        /**
         * The id is mediaId's hashCode widened to Long, so it stays the same across list submits
         * for the same media.
         */
        override fun getItemId(position: Int): Long {
            return getItem(position).mediaId.hashCode().toLong()
        }
    }

    /**
     * Inner adapter for assistant images. It owns per-image download state and uses change
     * payloads to decide whether a holder reloads its picture or only refreshes the status
     * overlay.
     */
    class AgentChatAssistantInnerImageAdapter(
        private val viewModel: AgentChatViewModel,
        private val onClick: (clickedImage: ImageValue, clickedPosition: Int, clickedView: View) -> Unit,
    ) : ListAdapter<ImageValue, AgentChatAssistantInnerImageAdapter.ImageItemVH>(DIFF) {

        companion object {
            private val DIFF = object : DiffUtil.ItemCallback<ImageValue>() {
                override fun areItemsTheSame(oldItem: ImageValue, newItem: ImageValue): Boolean {
                    return oldItem.mediaId == newItem.mediaId
                }

                override fun areContentsTheSame(oldItem: ImageValue, newItem: ImageValue): Boolean {
                    return oldItem == newItem
                }

                // DiffUtil calls this only for same-id items whose contents differ. rebindImage is
                // true only when localPath or url changed, so progress-only updates skip the Glide
                // reload.
                override fun getChangePayload(oldItem: ImageValue, newItem: ImageValue): Any {
                    return ImageItemPayload(
                        rebindImage = oldItem.imageSourceKey() != newItem.imageSourceKey()
                    )
                }
            }

            /**
             * Previewable means a non-blank url and a state other than PENDING or PROCESSING. A
             * FAILED or REJECTED item that has a url still counts.
             */
            fun canPreview(image: ImageValue): Boolean {
                return !image.url.isNullOrBlank() &&
                    image.generationState != MediaGenerationState.PENDING &&
                    image.generationState != MediaGenerationState.PROCESSING
            }

            /**
             * Joins path and url with a separator, turning null fields into empty text. For
             * example, a null localPath with url "a" gives "|a".
             */
            private fun ImageValue.imageSourceKey(): String {
                var localTail = this.localPath.orEmpty()
                val url = this.url.orEmpty()
                return "$localTail|$url"
            }

            private fun ImageValue.isGenerating(): Boolean {
                return generationState == MediaGenerationState.PENDING ||
                    generationState == MediaGenerationState.PROCESSING
            }

            private fun ImageValue.isFailed(): Boolean {
                return generationState == MediaGenerationState.FAILED ||
                    generationState == MediaGenerationState.REJECTED
            }

            /**
             * Builds the label under the mask. PROCESSING shows progress clamped to 0..1 as a
             * percent: 0.456 gives "45%" and 1.3 gives "100%". PENDING shows "0%", and FAILED and
             * REJECTED share one escaped symbol.
             */
            private fun ImageValue.buildGeneratingText(): String {
                return when (generationState) {
                    MediaGenerationState.PROCESSING -> {
                        "${(generationProgress.coerceIn(0f, 1f) * 100).toInt()}%"
                    }

                    MediaGenerationState.PENDING -> {
                        "0%"
                    }

                    MediaGenerationState.FAILED -> {
                        "\u2757"
                    }

                    MediaGenerationState.REJECTED -> {
                        "\u2757"
                    }

                    else -> {
                        ""
                    }
                }
            }

            /**
             * Wordier variant of the label, one text per state. FAILED and REJECTED show errorMsg
             * when it is present, and PROCESSING at 0 percent omits the number.
             */
            private fun ImageValue.buildGeneratingTextDebug(): String {
                return when (generationState) {
                    MediaGenerationState.PROCESSING -> {
                        val percent = (generationProgress.coerceIn(0f, 1f) * 100).toInt()

                        if (percent > 0) "生成中 $percent%" else "生成中"
                    }

                    MediaGenerationState.PENDING -> {
                        "等待生成"
                    }

                    MediaGenerationState.FAILED -> {
                        errorMsg ?: "生成失败"
                    }

                    MediaGenerationState.REJECTED -> {
                        errorMsg ?: "生成已拒绝"
                    }

                    else -> {
                        ""
                    }
                }
            }

            /**
             * Same loader as in the user adapter, but with a 150 by 200 getDp target.
             */
            private fun ImageView.bindImage(model: Any?) {
                if (model == null) {
                    Glide.with(this).clear(this)
                    setImageDrawable(null)
                    return
                }
                Glide.with(this)
                    .load(model)
                    .override(150.getDp(), 200.getDp())
                    .thumbnail(0.5f)
                    .transform(CenterCrop(), RoundedCorners(6.getDp()))
                    .into(this)
            }
        }

        /**
         * Keyed by downloadKey. updateDownloadState adds or replaces entries and removes them on
         * null; they live on the adapter, so they outlast holder recycling.
         */
        private val downloadStateMap = mutableMapOf<String, ImageDownloadUiState>()

        init {
            setHasStableIds(true)
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        class ImageItemVH(
            val viewModel: AgentChatViewModel,
            private val binding: AgentChatItemAssistantImageListItemBinding,
            private val onClick: (clickedImage: ImageValue, clickedPosition: Int, clickedView: View) -> Unit,
        ) : RecyclerView.ViewHolder(binding.root) {

            private val context = binding.root.context
            private val scope = viewModel.viewModelScope

            /**
             * Downloads into a timestamped temp file under the app's external files downloads
             * folder. Success, cancel and failure go to helpers on viewModelScope. The callback
             * gets 0 first, so the overlay appears before any progress event.
             */
            fun downloadImage(
                url: String,
                onDownloadStateChanged: (progressPercent: Int?) -> Unit
            ) {
                val saveDir = File(context.getExternalFilesDir(null), "downloads")
                    .apply { mkdirs() }
                val tempFile = File(
                    saveDir,
                    "temp_${System.currentTimeMillis()}.jpg",
                )
                onDownloadStateChanged(0)
                FileTransferKit.startDownload(
                    scope,
                    url,
                    tempFile,
                ) { event ->
                    when (event) {
                        is TransferEvent.Progressing -> {
                            // Each event is relaunched on viewModelScope, which runs on the main
                            // dispatcher, so the helpers can touch adapter state and views.
                            scope.launch {
                                reportDownloadProgress(event, onDownloadStateChanged)
                            }
                        }

                        is TransferEvent.Success -> {
                            // Uses the file from the event when it exists, otherwise the temp file
                            // that was requested.
                            val downloadedFile =
                                (event.value as File).takeIf { it.exists() } ?: tempFile
                            scope.launch {
                                saveDownloadedImage(this@ImageItemVH, downloadedFile, onDownloadStateChanged)
                            }
                        }

                        is TransferEvent.Canceled,
                        is TransferEvent.Failure -> {
                            scope.launch {
                                clearDownloadStateForEvent(event, onDownloadStateChanged)
                            }
                        }

                        else -> Unit
                    }
                }
            }

            /**
             * The explanation dialog comes first. The system permission request runs only when the
             * dialog reports the continue result; otherwise nothing is requested and the callback
             * is not called.
             */
            private fun requestPermission(
                callback: PermissionUtils.FullCallback,
                vararg permissions: String,
            ) {
                val context = binding.root.context
                context.showAccessPermissionsDialog { result ->
                    if (result == "access_permissions_continue") {
                        PermissionUtils
                            .permission(*permissions)
                            .callback(callback)
                            .request()
                    }
                }
            }

            /**
             * Priority is downloading, then generating, then failed, so an item that is FAILED and
             * also downloading shows the download percent. The mask and status container are
             * visible in any of the three states.
             */
            private fun bindGenerateState(
                item: ImageValue,
                downloadState: ImageDownloadUiState?,
            ) {
                val binding = this.binding
                val canPreview = AgentChatAssistantInnerImageAdapter.canPreview(item)
                val isGenerating = item.isGenerating()
                val isFailed = item.isFailed()
                val isDownloading = downloadState?.isDownloading == true
                val generatingText = item.buildGeneratingText()
                binding.viewGeneratingMask.visibility =
                    if (isGenerating || isFailed || isDownloading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                binding.layoutGeneratingStatus.visibility =
                    if (isGenerating || isFailed || isDownloading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                binding.layoutGeneratingStatus.background = ShapeHelper.getInstance()
                    .shape(GradientDrawable.RECTANGLE)
                    .cornerRadius(13.getDpf())
                    .solidColor("#000000")
                    .create()

                when {
                    isDownloading -> {
                        binding.tvGeneratingStatus.visibility = View.VISIBLE
                        binding.iconGeneratingStatus.visibility = View.GONE
                        // Reached only when downloadState is non-null, so the 0 fallback only
                        // satisfies the type.
                        binding.tvGeneratingStatus.text = "${downloadState?.progressPercent ?: 0}%"
                    }

                    isGenerating -> {
                        binding.iconGeneratingStatus.visibility = View.GONE
                        binding.tvGeneratingStatus.visibility = View.VISIBLE
                        binding.tvGeneratingStatus.text = generatingText
                    }

                    isFailed -> {
                        binding.iconGeneratingStatus.visibility = View.VISIBLE
                        binding.tvGeneratingStatus.visibility = View.VISIBLE
                        binding.tvGeneratingStatus.text =
                            context.getString(R.string.task_failed)
                    }

                    else -> {
                        binding.iconGeneratingStatus.visibility = View.GONE
                        binding.tvGeneratingStatus.visibility = View.GONE
                        binding.tvGeneratingStatus.text = ""
                        binding.layoutGeneratingStatus.visibility = View.GONE
                    }
                }

                // Download and expand controls appear only for previewable items not being
                // downloaded, which also hides the download button while a download runs.
                val showOperate = canPreview && !isDownloading
                binding.ivChatImageItemOperateBackground.visibility =
                    if (showOperate) View.VISIBLE else View.GONE
                binding.ivChatImageItemOperateBackgroundCenterDivider.visibility =
                    if (showOperate) View.VISIBLE else View.GONE
                binding.ivChatImageItemDownload.visibility =
                    if (showOperate) View.VISIBLE else View.GONE
                binding.ivChatImageItemExpand.visibility =
                    if (showOperate) View.VISIBLE else View.GONE
            }

            /**
             * Shared body of bind and bindPartial. Click listeners are set again on every call, so
             * they capture the current item and position.
             */
            private fun bindInternal(
                item: ImageValue,
                position: Int,
                downloadState: ImageDownloadUiState?,
                onDownloadStateChanged: (progressPercent: Int?) -> Unit,
                rebindImage: Boolean,
            ) {
                val binding = this.binding

                binding.ivChatImageItemOperateBackground.background = ShapeHelper.getInstance()
                    .shape(GradientDrawable.RECTANGLE)
                    .cornerRadius(13.getDpf())
                    .solidColor("#000000")
                    .create()

                if (rebindImage) {
                    val model = when {
                        !item.localPath.isNullOrBlank() && File(item.localPath!!).exists() -> File(item.localPath!!)
                        !item.url.isNullOrBlank() -> item.url!!.toImageUrl()
                        else -> null
                    }
                    binding.ivChatImageItem.bindImage(model)
                }

                bindGenerateState(item, downloadState)

                if (AgentChatAssistantInnerImageAdapter.canPreview(item)) {
                    binding.root.setOnClickListener {
                        onClick(item, position, binding.root)
                    }
                    binding.ivChatImageItemDownload.setOnClickListener {
                        // A null url ends the click. The url passed on is the toImageUrl form.
                        val url = item.url?.toImageUrl() ?: return@setOnClickListener
                        // If the storage group is already granted, the download starts at once.
                        // Otherwise DownloadPermissionCallback receives the url and state callback
                        // to use after the request.
                        if (PermissionUtils.isGroupGranted("STORAGE")) {
                            downloadImage(url, onDownloadStateChanged)
                        } else {
                            requestPermission(
                                callback = DownloadPermissionCallback(this, url, onDownloadStateChanged),
                                "STORAGE"
                            )
                        }
                    }
                } else {
                    // Non-previewable items get their handlers cleared, so a recycled view cannot
                    // act on a previous item's image.
                    binding.root.setOnClickListener(null)
                    binding.ivChatImageItemDownload.setOnClickListener(null)
                }
            }

            /**
             * Copies the file into the shared image collection on the IO dispatcher. The display
             * name falls back to a timestamped one when the file name is empty, and from Android Q
             * the entry goes under Pictures.
             */
            suspend fun saveDownloadedImageToGallery(sourceFile: File) {
                withContext(Dispatchers.IO) {
                    val displayName = sourceFile.name.ifEmpty {
                        "image_${System.currentTimeMillis()}.jpg"
                    }
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                        }
                    }
                    val resolver = context.contentResolver
                    // A null insert result throws, and the exception reaches whoever awaits this
                    // suspend call. A null output stream skips the copy without an error.
                    val targetUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: throw IllegalStateException("insert gallery uri failed")
                    resolver.openOutputStream(targetUri)?.use { output ->
                        sourceFile.inputStream().use { input ->
                            input.copyTo(output)
                        }
                    }
                }
            }

            /**
             * Full bind always reloads the picture.
             */
            fun bind(
                item: ImageValue,
                position: Int,
                downloadState: ImageDownloadUiState?,
                onDownloadStateChanged: (progressPercent: Int?) -> Unit,
            ) {
                bindInternal(
                    item = item,
                    position = position,
                    downloadState = downloadState,
                    onDownloadStateChanged = onDownloadStateChanged,
                    rebindImage = true
                )
            }

            /**
             * Payload bind. It reloads the picture only when the merged payload asks for it, so
             * progress updates do not restart Glide.
             */
            fun bindPartial(
                item: ImageValue,
                position: Int,
                downloadState: ImageDownloadUiState?,
                onDownloadStateChanged: (progressPercent: Int?) -> Unit,
                rebindImage: Boolean,
            ) {
                bindInternal(
                    item = item,
                    position = position,
                    downloadState = downloadState,
                    onDownloadStateChanged = onDownloadStateChanged,
                    rebindImage = rebindImage
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemVH {
            val binding = AgentChatItemAssistantImageListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ImageItemVH(viewModel, binding, onClick)
        }

        override fun onBindViewHolder(holder: ImageItemVH, position: Int) {
            val item = getItem(position)
            // The state callback closes over this item's downloadKey, so progress lands in that
            // image's map entry even after the holder is rebound to another image.
            holder.bind(item, position, downloadStateMap[item.downloadKey()]) { progressPercent ->
                updateDownloadState(item.downloadKey(), progressPercent)
            }
        }

        override fun onBindViewHolder(
            holder: ImageItemVH,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Empty payloads mean a full rebind, which super forwards to the two-argument
            // onBindViewHolder.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            val item = getItem(position)
            // Several payloads can queue for one item before it binds, and OR-ing them keeps any
            // pending reload. For example, false from a progress update plus true from a url
            // change gives true.
            val mergedPayload = payloads
                .filterIsInstance<ImageItemPayload>()
                .fold(ImageItemPayload(rebindImage = false)) { acc, payload ->
                    ImageItemPayload(
                        rebindImage = acc.rebindImage || payload.rebindImage
                    )
                }
            holder.bindPartial(
                item = item,
                position = position,
                downloadState = downloadStateMap[item.downloadKey()],
                onDownloadStateChanged = { progressPercent ->
                    updateDownloadState(item.downloadKey(), progressPercent)
                },
                rebindImage = mergedPayload.rebindImage,
            )
        }

        override fun getItemId(position: Int): Long {
            return getItem(position).mediaId.hashCode().toLong()
        }

        /**
         * Null removes the entry; other values are clamped to 0..100. Then only the matching row
         * is refreshed, with a no-reload payload. If the image has left the list, the map still
         * changes but no row is notified.
         */
        fun updateDownloadState(
            key: String,
            progressPercent: Int?,
        ) {
            if (progressPercent == null) {
                downloadStateMap.remove(key)
            } else {
                downloadStateMap[key] = ImageDownloadUiState(
                    progressPercent = progressPercent.coerceIn(0, 100),
                )
            }
            // Takes the first match only, so images sharing a downloadKey refresh only the first
            // of them.
            val position = currentList.indexOfFirst { it.downloadKey() == key }
            if (position >= 0) {
                notifyItemChanged(
                    position,
                    ImageItemPayload(rebindImage = false)
                )
            }
        }

        /**
         * Uses mediaId, or the url when mediaId is blank.
         */
        private fun ImageValue.downloadKey(): String {
            return mediaId.ifBlank { url.orEmpty() }
        }
    }

    /**
     * Horizontal and not reversed.
     */
    class StableHorizontalLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }
    }

    /**
     * Uses the first value of TYPE_IMAGE_VIEW as its view type and claims every ImageGroupItem.
     */
    class AgentChatImageViewHolderDelegate(
        val type: Int = AgentChatContentType.TYPE_IMAGE_VIEW.first
    ) : BaseAgentChatItemDelegate<AgentChatImageViewHolder>(type) {
        override fun isForViewType(item: ConversationUiItem, position: Int): Boolean {
            return item is ConversationUiItem.ImageGroupItem
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewModel: AgentChatViewModel
        ): RecyclerView.ViewHolder {
            return AgentChatImageViewHolder(viewModel, AgentChatItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBind(holder: AgentChatImageViewHolder, item: ConversationUiItem, position: Int) {
            when (item) {
                is ConversationUiItem.ImageGroupItem -> {
                    holder.bindData(position, item)
                }

                else -> {

                }
            }
        }

        override fun onBind(
            holder: AgentChatImageViewHolder,
            item: ConversationUiItem,
            position: Int,
            payloads: List<Any?>
        ) {
            when (item) {
                is ConversationUiItem.ImageGroupItem -> {
                    // Only assistant items carrying AgentChatImageGroupPayload take the light
                    // path. User items and other payloads fall back to a full bind.
                    if (item.getRole() == Role.ASSISTANT &&
                        payloads.any { it == AgentChatImageGroupPayload }
                    ) {
                        holder.bindAssistantPayload(item)
                    } else {
                        onBind(holder, item, position)
                    }
                }

                else -> {
                    onBind(holder, item, position)
                }
            }
        }
    }

    /**
     * Adds gaps only between neighbours, never on the outer edges. With alignEnd the gap goes
     * right of every item but the last; otherwise it goes left of every item but the first.
     */
    class HorizontalSpaceItemDecoration(
        private val horizontalSpace: Int,
        private val alignEnd: Boolean,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Skips views with no adapter position, such as those being removed, and skips empty
            // states.
            if (position == RecyclerView.NO_POSITION || state.itemCount <= 0) {
                return
            }
            if (alignEnd) {
                // For example, with three items and alignEnd, positions 0 and 1 get the right gap.
                // Without alignEnd, positions 1 and 2 get the left gap.
                if (position < state.itemCount - 1) {
                    outRect.right = horizontalSpace
                }
            } else {
                if (position > 0) {
                    outRect.left = horizontalSpace
                }
            }
        }
    }

    companion object {
        private const val TAG = "AgentChatImageViewHolder"

        /**
         * Lives in the companion, so every holder instance shares it for the life of the process.
         * Keyed by assistant group itemId.
         */
        private val assistantScrollState = mutableMapOf<String, Parcelable?>()
    }
}
