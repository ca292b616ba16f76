/*
 * Shows one chat message that holds a voice clip in a RecyclerView row, laid out as a user or
 * assistant bubble, and plays the clip through the shared AgentVoiceManager. bindData places the
 * bubble by role and wires clicks by message state. A tap either stops the clip already playing or
 * runs downloadAndPlay. That path reuses a cached file, or downloads to a temp file, moves it into
 * place and then plays it. Playback callbacks from the voice manager drive the Lottie animation
 * and clear playingAudioTurnId in the view model state. Download state held per holder is dropped
 * through cancelDownload when the row is rebound to another URL or when onViewRecycled runs.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.AgentChatItemAudioBinding
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.MessageUiState
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel
import com.dorvilio.ai.ui.agent.manager.AgentVoiceManager
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.dpf
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.toVideoUrl
import com.dorvilio.net.service.file.FileTransferKit
import com.dorvilio.net.service.file.cancelable.DownloadHandle
import com.dorvilio.net.service.file.model.TransferEvent
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Implements PlaybackListener so the holder itself can be passed to startPlayback and
 * setPlaybackListener and receive callbacks for the clip it started.
 */
class AgentChatAudioViewHolder(
    val viewModel: AgentChatViewModel,
    val binding: AgentChatItemAudioBinding
) : RecyclerView.ViewHolder(binding.root), AgentVoiceManager.PlaybackListener {
    /**
     * Claims every AudioItem and defaults its view type to the first value of the TYPE_AUDIO_VIEW
     * pair; onBind quietly skips any other item type.
     */
    class AgentChatAudioViewHolderDelegate(val type: Int = AgentChatContentType.TYPE_AUDIO_VIEW.first) :
        BaseAgentChatItemDelegate<AgentChatAudioViewHolder>(type) {
        override fun onBind(
            holder: AgentChatAudioViewHolder,
            item: ConversationUiItem,
            position: Int
        ) {
            if (item is ConversationUiItem.AudioItem) {
                holder.bindData(position, item)
            }
        }

        override fun isForViewType(item: ConversationUiItem, position: Int): Boolean =
            item is ConversationUiItem.AudioItem

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewModel: AgentChatViewModel
        ): RecyclerView.ViewHolder = AgentChatAudioViewHolder(
            viewModel,
            AgentChatItemAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Built as a rectangle GradientDrawable so its per-corner radii can be set in init.
     */
    private val userTextBackground = ShapeHelper.getInstance()
        .shape(GradientDrawable.RECTANGLE)
        .solidColor("#1B1B1B")
        .create() as GradientDrawable

    private val assistantTextBackground = ShapeHelper.getInstance()
        .shape(GradientDrawable.RECTANGLE)
        .solidColor("#1B1B1B")
        .create() as GradientDrawable

    init {
        // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so this shape keeps the top-right corner square and rounds the rest by
        // 20dp.
        userTextBackground.cornerRadii = floatArrayOf(
            20f.dpf,
            20f.dpf,
            0f,
            0f,
            20f.dpf,
            20f.dpf,
            20f.dpf,
            20f.dpf
        )
        // Same layout of pairs, so here only the top-left corner is square.
        assistantTextBackground.cornerRadii = floatArrayOf(
            0f,
            0f,
            20f.dpf,
            20f.dpf,
            20f.dpf,
            20f.dpf,
            20f.dpf,
            20f.dpf,
        )
    }

    /**
     * Resolved on first use from the root view's context.
     */
    private val voiceManager by lazy {
        AgentVoiceManager.getInstance(binding.root.context)
    }
    /**
     * Main.immediate runs UI updates in place when already on the main thread; SupervisorJob keeps
     * one failed child coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Handle of the running transfer, kept so cancelDownload can stop it.
     */
    private var downloadHandle: DownloadHandle? = null
    /**
     * URL of the download in progress, or null when none; bindData compares it with the bound item
     * to decide whether to cancel.
     */
    private var currentUrl: String? = null
    private var downloadJob: Job? = null
    /**
     * Limits the clear-cache-and-retry path to one retry per tap; setupPlayClick resets it before
     * each download.
     */
    private var noSpaceRetried = false

    /**
     * Deletes the whole voice cache, including the temp folder used for partial downloads, then
     * recreates the empty directory.
     */
    fun clearAgentAudioCache() {
        val dir = voiceManager.getAgentVoiceCacheDir()
        dir.deleteRecursively()
        dir.mkdirs()
    }

    /**
     * Stops both the transfer and the coroutine that started it, and nulls currentUrl so a later
     * bindData does not try to cancel again.
     */
    private fun cancelDownload() {
        downloadHandle?.cancel()
        downloadHandle = null
        downloadJob?.cancel()
        downloadJob = null
        currentUrl = null
        binding.progressLoading.visibility = View.GONE
    }

    /**
     * Does nothing when the file is missing; the turn id is stored before playback starts so
     * isPlayingCurrent can match this item.
     */
    private fun play(turnId: String, path: String) {
        val audioFile = File(path)
        if (audioFile.exists()) {
            viewModel.uiState.value.playingAudioTurnId = turnId
            voiceManager.startPlayback(audioFile, this@AgentChatAudioViewHolder)
        }
    }

    /**
     * Always cancels any earlier download first, so a holder runs at most one download at a time.
     */
    private val downloadAndPlay: (item: ConversationUiItem.AudioItem) -> Unit = { item ->
        cancelDownload()
        val url = item.audio.url.orEmpty()
        currentUrl = item.audio.url.orEmpty()
        downloadJob = scope.launch {
            // A non-empty file at the final path counts as a cache hit and plays at once; a
            // zero-length file counts as a miss and is downloaded again.
            val savePath = voiceManager.getAgentVoiceDownloadFile(url)
            if (savePath.exists() && savePath.length() > 0) {
                binding.progressLoading.visibility = View.GONE
                play(item.turnId, savePath.absolutePath)
                currentUrl = null
                return@launch
            }
            // Data is written to a ".downloading" file in the temp folder, so a half-written file
            // never sits at savePath where the size check above would take it for complete.
            binding.progressLoading.visibility = View.VISIBLE
            binding.ivRetry.visibility = View.GONE
            val cacheDir = voiceManager.getAgentVoiceCacheDir()
            val parentDir = File(cacheDir, "temp")
            if (!parentDir.exists()) {
                parentDir.mkdirs()
            }
            val tempFile = File(parentDir, "${savePath.name}.downloading")
            // A leftover partial file from an earlier attempt is removed so the transfer starts
            // from empty.
            if (tempFile.exists()) tempFile.delete()
            // When toVideoUrl returns null the raw URL is used; transfer events other than Success
            // and Failure are ignored.
            downloadHandle = FileTransferKit.startDownload(
                scope = scope,
                url = url.toVideoUrl() ?: url,
                outFile = tempFile
            ) { event ->
                when (event) {
                    is TransferEvent.Success -> {
                        // The move runs on the IO dispatcher; when renameTo returns false, the
                        // file is copied over savePath and the temp file is then deleted.
                        scope.launch(Dispatchers.IO) {
                            try {
                                if (tempFile.exists()) {
                                    savePath.parentFile?.mkdirs()
                                    val moved = tempFile.renameTo(savePath)
                                    if (!moved) {
                                        tempFile.copyTo(savePath, overwrite = true)
                                        tempFile.delete()
                                    }
                                }
                                // Back on the main scope; the attach check skips UI work and
                                // playback when the row is no longer in a window.
                                scope.launch {
                                    if (!binding.progressLoading.isAttachedToWindow) return@launch
                                    binding.progressLoading.visibility = View.GONE
                                    binding.ivRetry.visibility = if (viewModel.shouldShowRetryAction(item)) {
                                        View.VISIBLE
                                    } else {
                                        View.GONE
                                    }
                                    play(item.turnId, savePath.absolutePath)
                                    currentUrl = null
                                }
                            } catch (e: Exception) {
                                // Any exception while moving the file hides the spinner, shows a
                                // generic toast and skips playback.
                                scope.launch {
                                    binding.progressLoading.visibility = View.GONE
                                    binding.ivRetry.visibility = if (viewModel.shouldShowRetryAction(item)) {
                                        View.VISIBLE
                                    } else {
                                        View.GONE
                                    }
                                    showFailedToast(binding.progressLoading.context.getString(R.string.poor_network_try))
                                }
                            }
                        }
                    }

                    is TransferEvent.Failure -> {
                        // The partial file is removed before the error is classified, so a retry
                        // starts clean.
                        if (tempFile.exists()) tempFile.delete()
                        val e = event.error
                        val msg = e.message.orEmpty()
                        // Counts as a network error when the exception is one of these socket
                        // types or its message contains "network" in any case.
                        val isNetwork =
                            e is UnknownHostException ||
                                    e is SocketTimeoutException ||
                                    e is ConnectException ||
                                    e is ProtocolException ||
                                    msg.contains("network", ignoreCase = true)
                        // Needs an IOException whose message carries one of the two out-of-space
                        // markers.
                        val isNoSpace =
                            e is IOException &&
                                    (msg.contains("No space left on device", ignoreCase = true) ||
                                            msg.contains("ENOSPC", ignoreCase = true))
                        val isNoPermission =
                            e is FileNotFoundException ||
                                    msg.contains("Permission denied", ignoreCase = true)
                        scope.launch {
                            if (!binding.progressLoading.isAttachedToWindow) return@launch
                            binding.progressLoading.visibility = View.GONE
                            binding.ivRetry.visibility = if (viewModel.shouldShowRetryAction(item)) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            currentUrl = null
                            // Network errors are checked first; every other failure besides
                            // no-space ends in the generic toast.
                            when {
                                isNetwork -> showFailedToast(binding.progressLoading.context.getString(R.string.agent_audio_download_net_error))
                                // Clears every cached clip, not just this one, then starts the
                                // same download again once.
                                isNoSpace -> {
                                    clearAgentAudioCache()
                                    // Example: first out-of-space failure finds the flag false,
                                    // sets it true and downloads again; if that also runs out of
                                    // space, the flag is true, so it is reset and the toast is
                                    // shown instead.
                                    if (!noSpaceRetried) {
                                        noSpaceRetried = true
                                        downloadAndPlay(item)
                                    } else {
                                        noSpaceRetried = false
                                        showFailedToast(binding.progressLoading.context.getString(R.string.poor_network_try))
                                    }
                                }

                                else -> showFailedToast(binding.progressLoading.context.getString(R.string.poor_network_try))
                            }
                        }
                    }


                    else -> {}
                }
            }
        }
    }

    /**
     * True only when this turn is marked playing, the item has a URL, the manager is playing the
     * local file derived from that URL, and playback is active; clips played from localPath alone
     * never match.
     */
    private fun isPlayingCurrent(item: ConversationUiItem.AudioItem): Boolean =
        viewModel.uiState.value.playingAudioTurnId == item.turnId &&
                !item.audio.url.isNullOrBlank() &&
                voiceManager.currentPlaybackUrl == voiceManager.getAgentVoiceDownloadFilePath(item.audio.url) &&
                voiceManager.isPlaying()

    /**
     * A tap toggles: it stops this clip if it is the one playing, otherwise it starts this clip.
     */
    private fun setupPlayClick(item: ConversationUiItem.AudioItem) {
        binding.viewBg.clickWithTrigger {
            if (isPlayingCurrent(item)) {
                voiceManager.stopPlayback()
                return@clickWithTrigger
            }
            if (!item.audio.url.isNullOrBlank()) {
                // 优先播放cdn url
                noSpaceRetried = false
                downloadAndPlay(item)
            } else {
                // 没有cdn的时候 使用本地地址
                item.audio.localPath?.takeIf { it.isNotBlank() }?.let {
                    play(turnId = item.turnId, path = it)
                }
            }
        }
    }

    /**
     * Shows the retry icon and hands the turn to the view model; a blank turn id is ignored.
     */
    private fun setupRetryClick(turnId: String) {
        binding.ivRetry.visibility = View.VISIBLE
        binding.ivRetry.clickWithTrigger {
            if (turnId.isNotBlank()) {
                viewModel.retryTurn(turnId)
            }
        }
    }

    /**
     * Assistant messages have no send state here, so only the play tap is wired.
     */
    private fun bindAssistantMessageState(item: ConversationUiItem.AudioItem) {
        setupPlayClick(item)
    }

    /**
     * SENDING and STREAMING show the spinner and remove both click listeners, so the clip cannot
     * be played or retried while sending. FAILED plays only the local file. NONE wires the normal
     * play tap. Both FAILED and NONE show retry only when the view model allows it.
     */
    private fun bindUserMessageState(item: ConversationUiItem.AudioItem) {
        val canRetry = viewModel.shouldShowRetryAction(item)
        when (item.messageUiState) {
            MessageUiState.SENDING,
            MessageUiState.STREAMING -> {
                binding.progressLoading.visibility = View.VISIBLE
                binding.ivRetry.visibility = View.GONE
                binding.viewBg.setOnClickListener(null)
                binding.ivRetry.setOnClickListener(null)
            }

            MessageUiState.FAILED -> {
                binding.progressLoading.visibility = View.GONE
                binding.viewBg.clickWithTrigger {
                    item.audio.localPath?.takeIf { it.isNotBlank() }?.let {
                        play(turnId = item.turnId, path = it)
                    }
                }
                if (canRetry) {
                    setupRetryClick(item.turnId)
                } else {
                    binding.ivRetry.visibility = View.GONE
                    binding.ivRetry.setOnClickListener(null)
                }
            }

            MessageUiState.NONE -> {
                binding.progressLoading.visibility = View.GONE
                setupPlayClick(item)
                if (canRetry) {
                    setupRetryClick(item.turnId)
                } else {
                    binding.ivRetry.visibility = View.GONE
                    binding.ivRetry.setOnClickListener(null)
                }
            }
        }
    }

    fun bindData(position: Int, item: ConversationUiItem.AudioItem) {
        // Only a download for a different URL is cancelled; rebinding the same item leaves its
        // transfer running.
        if (currentUrl != null && currentUrl != item.audio.url) {
            // 如果换了url的下载就停掉
            cancelDownload()
        }
        // Fetched once, changed in the role branches, and assigned back to viewBg after them so
        // the new constraints take effect.
        val layoutParams = binding.viewBg.layoutParams as ConstraintLayout.LayoutParams
        binding.progressLoading.visibility = View.GONE
        binding.ivRetry.visibility = View.GONE
        // Playback that is already running for this item gets its listener pointed back at this
        // holder; otherwise the animation is reset to frame 0 so a reused view does not show
        // another clip's state.
        if (isPlayingCurrent(item)) {
            voiceManager.setPlaybackListener(this)
            if (!binding.voiceLottieView.isAnimating) {
                binding.voiceLottieView.playAnimation()
            }
        } else {
            if (binding.voiceLottieView.isAnimating || binding.voiceLottieView.progress != 0f) {
                binding.voiceLottieView.cancelAnimation()
                binding.voiceLottieView.progress = 0f
            }
        }
        // USER pins the bubble to the parent end with spinner and retry to its left. ASSISTANT
        // mirrors this at the parent start, and its wave animation is rotated 180 degrees to face
        // the other way.
        when (item.getRole()) {
            Role.USER -> {
                with(binding) {
                    viewBg.setBackgroundResource(R.drawable.shape_r_not_rt_20_c_1b1b1b)
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bindUserMessageState(item)
                    progressLoading.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        startToEnd = ConstraintLayout.LayoutParams.UNSET
                        endToStart = R.id.viewBg
                    }
                    ivRetry.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        startToEnd = ConstraintLayout.LayoutParams.UNSET
                        endToStart = R.id.viewBg
                    }
                    voiceLottieView.rotation = 0f
                    voiceLottieView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginStart = 0
                        marginEnd = 9.dp
                        endToEnd = R.id.viewBg
                        startToStart = ConstraintLayout.LayoutParams.UNSET
                    }
                    tvDuration.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginStart = 0
                        marginEnd = 4.dp
                        endToStart = R.id.voiceLottieView
                        startToEnd = ConstraintLayout.LayoutParams.UNSET
                    }
                }
            }

            Role.ASSISTANT -> {
                with(binding) {
                    viewBg.setBackgroundResource(R.drawable.shape_r_not_lt_20_c_1b1b1b)
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    progressLoading.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        endToStart = ConstraintLayout.LayoutParams.UNSET
                        startToEnd = R.id.viewBg
                    }
                    ivRetry.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        endToStart = ConstraintLayout.LayoutParams.UNSET
                        startToEnd = R.id.viewBg
                    }
                    voiceLottieView.rotation = 180f
                    voiceLottieView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginStart = 9.dp
                        marginEnd = 0
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                        startToStart = R.id.viewBg
                    }
                    tvDuration.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginStart = 4.dp
                        marginEnd = 0
                        endToStart = ConstraintLayout.LayoutParams.UNSET
                        startToEnd = R.id.voiceLottieView
                    }
                    bindAssistantMessageState(item)
                }
            }
        }
        binding.viewBg.layoutParams = layoutParams
        val durationView = binding.tvDuration
        // Milliseconds are floored at 1000 and divided down to whole seconds: 400 becomes 1", 2999
        // becomes 2". A null duration hides the text.
        val durationMillis = item.audio.duration?.coerceAtLeast(1000L)
        durationMillis?.let {
            binding.tvDuration.text = "${it / 1000}\""
        }
        durationView.isVisible = durationMillis != null
    }



    /**
     * The reset is posted to the view so it runs on the UI thread. A toast follows for
     * IOExceptions and for "prepare failed" or "setDataSource failed" messages, but never for
     * FileNotFoundException.
     */
    override fun onError(e: Exception) {
        binding.voiceLottieView.post {
            binding.voiceLottieView.cancelAnimation()
            binding.voiceLottieView.progress = 0f
        }
        val isError = e.message.orEmpty().let {
            it.contains("prepare failed", true) || it.contains(
                "setDataSource failed",
                true
            ) || (e is IOException && e !is FileNotFoundException)
        } || e is FileNotFoundException
        // 本地文件
        if (e !is FileNotFoundException && isError) {
            showFailedToast(binding.progressLoading.context.getString(R.string.poor_network_try))
        }
    }

    /**
     * Clearing playingAudioTurnId makes isPlayingCurrent false, so the next bind resets this row's
     * animation.
     */
    override fun onComplete() {
        binding.voiceLottieView.post {
            binding.voiceLottieView.cancelAnimation()
            binding.voiceLottieView.progress = 0f
        }
        viewModel.uiState.value.playingAudioTurnId = null
    }

    /**
     * Start, pause and resume map straight to the Lottie play, pause and resume calls, each posted
     * to the view.
     */
    override fun onStart() {
        binding.voiceLottieView.post { binding.voiceLottieView.playAnimation() }
    }

    override fun onPause() {
        binding.voiceLottieView.post { binding.voiceLottieView.pauseAnimation() }
    }

    override fun onResume() {
        binding.voiceLottieView.post { binding.voiceLottieView.resumeAnimation() }
    }

    /**
     * Treated like completion: animation reset and playing turn cleared.
     */
    override fun onStop() {
        binding.voiceLottieView.post {
            binding.voiceLottieView.cancelAnimation()
            binding.voiceLottieView.progress = 0f
        }
        viewModel.uiState.value.playingAudioTurnId = null
    }

    /**
     * Resets the animation synchronously and cancels any download so the holder starts clean when
     * reused; playback itself is left running.
     */
    fun onViewRecycled() {
        binding.voiceLottieView.cancelAnimation()
        binding.voiceLottieView.progress = 0f
        cancelDownload()
    }
}
