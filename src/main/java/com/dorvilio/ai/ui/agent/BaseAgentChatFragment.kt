/*
 * Renders the agent chat and turns taps into intents for mViewModel. The chat list joins the
 * history header and the message adapter. The picked media and the finished recording are kept
 * here until send() dispatches one SendUserMessage and resets them. List and header state come
 * back through observeAgentChatState, and one-off effects are collected in initView and handled by
 * handleEffect. A scroll asked for while a submitted list is still being diffed waits until that
 * list is committed, so it targets the new last item.
 */
package com.dorvilio.ai.ui.agent

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevel.mvvm.base.BaseVMFragment
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.utils.PermissionConstants
import com.veltatix.base.utils.PermissionUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.databinding.FragmentBaseAgentChatBinding
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.agent.feature.api.AgentChatApi
import com.dorvilio.ai.ui.agent.feature.data.datasource.AgentChatDataSource
import com.dorvilio.ai.ui.agent.feature.data.repository.AgentChatRepositoryImpl
import com.dorvilio.ai.ui.agent.feature.presentation.adapter.AgentChatAdapter
import com.dorvilio.ai.ui.agent.feature.presentation.adapter.AgentChatHistoryHeaderAdapter
import com.dorvilio.ai.ui.agent.feature.presentation.adapter.SelectedImageAdapter
import com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatEffect
import com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatInputUiState
import com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatIntent
import com.dorvilio.ai.ui.agent.feature.presentation.contract.CurrentPageState
import com.dorvilio.ai.ui.agent.feature.presentation.contract.InputMode
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModelFactory
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.IAgentChatStringProvider
import com.dorvilio.ai.ui.agent.manager.AgentVoiceManager
import com.dorvilio.ai.ui.camera.CustomCameraActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.showCommonDialog
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.viewmodel.AgentSharedImageViewModel
import com.dorvilio.ai.viewmodel.UploadMediaViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

/**
 * The agent chat screen: the conversation list with its history header, the selected media strip
 * and the input bar (text, camera, voice). All chat state lives in [mViewModel]; this fragment
 * renders it and turns taps into intents.
 */
open class BaseAgentChatFragment : BaseVMFragment<BaseAgentChatViewModel, FragmentBaseAgentChatBinding>() {

    companion object {
        /** The agent takes 1 to 4 reference images per message (see AgentErrorCode 1023). */
        private const val MAX_REFERENCE_IMAGE_COUNT = 4
        /**
         * How long, in milliseconds, the saved-media tip stays up before hideSaveTips hides it
         * again.
         */
        private const val SAVE_TIPS_DURATION_MS = 2000L

        /**
         * Shows the scroll-to-bottom button while the list can still scroll down. Runs after the
         * next layout pass, since adapter changes reach the list's layout only then.
         */
        fun refreshTopButton(rv: RecyclerView, fragment: BaseAgentChatFragment, button: View) {
            rv.post {
                // The posted block can run after the view has been destroyed, and a null view
                // means there is no page left to update, so it does nothing.
                if (fragment.view == null) return@post
                // canScrollVertically(1) is true while content remains below the viewport, so the
                // button hides once the last row is fully in view.
                button.isVisible = rv.canScrollVertically(1)
            }
        }
    }

    /**
     * Page state plus an optional error text, read only by renderCurrentPageState. A null
     * errorMessage makes the error layout show its default error.
     */
    data class PageRenderState(
        val currentPageState: CurrentPageState,
        val errorMessage: String?,
    )

    /**
     * Supplies the base class's fragment-scoped view model; the chat itself runs on mViewModel.
     */
    override val viewModelCreator: () -> BaseAgentChatViewModel = {
        ViewModelProvider(this)[BaseAgentChatViewModel::class.java]
    }

    override val bindingInflater: (LayoutInflater) -> FragmentBaseAgentChatBinding =
        FragmentBaseAgentChatBinding::inflate

    /**
     * Built on first use, which needs an attached fragment because of requireActivity().
     * ViewModelProvider(this, factory) keeps the instance in the fragment's store, so the factory
     * only builds one when none is stored yet.
     */
    val mViewModel: AgentChatViewModel by lazy {
        // The same repository instance goes both to the factory and to the data source built from
        // it.
        val repository = AgentChatRepositoryImpl(RetrofitClient.instance.create(AgentChatApi::class.java))
        val application = requireActivity().application as VeltaTixApplication
        val factory = AgentChatViewModelFactory(
            repository = repository,
            dataSource = AgentChatDataSource(repository),
            uploadImageViewModel = application.getGlobalViewModel(UploadMediaViewModel::class.java),
            agentChatStringProvider = object : IAgentChatStringProvider {
                // Strings are resolved against the application rather than the fragment's context.
                override fun getString(resId: Int): String = application.getString(resId)

                // The spread passes the format arguments on one by one rather than as a single
                // array argument.
                override fun getString(resId: Int, vararg args: Any): String =
                    application.getString(resId, *args)
            },
        )
        ViewModelProvider(this, factory)[AgentChatViewModel::class.java]
    }

    private val voiceManager: AgentVoiceManager by lazy { AgentVoiceManager.getInstance(requireContext()) }

    /**
     * Assigned in initChatList and initSelectedMedias. observeAgentChatState uses chatAdapter and
     * historyHeaderAdapter, so initView runs those setups before it starts observing.
     */
    private lateinit var historyHeaderAdapter: AgentChatHistoryHeaderAdapter
    private lateinit var chatAdapter: AgentChatAdapter
    private lateinit var selectedMediaAdapter: SelectedImageAdapter

    /** Media picked for the next message, in the order shown in the strip. */
    private val selectedMedias = mutableListOf<CropMediaData>()

    /** The finished recording waiting to be sent, if any. */
    private var recordedFile: File? = null

    /**
     * Kept as one Runnable instance so removeCallbacks can cancel a pending hide before a new one
     * is posted.
     */
    private val hideSaveTips = Runnable { mBinding.layoutSaveTips.isVisible = false }

    /** True while the list last submitted is still being diffed (off the main thread). */
    private var chatListPending = false

    /** A scroll asked for while [chatListPending]: its smooth flag, run once the list is applied. */
    private var pendingScrollSmooth: Boolean? = null

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. Any result other than RESULT_OK is ignored.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // The picked images come from the application-wide AgentSharedImageViewModel, not from
            // the result intent.
            val picked = (requireActivity().application as VeltaTixApplication)
                .getGlobalViewModel(AgentSharedImageViewModel::class.java)
                .consumeSelectedImages()
            // take caps the total at MAX_REFERENCE_IMAGE_COUNT. For example, with 3 images
            // selected and 2 picked, take(1) keeps only the first picked image.
            selectedMedias.addAll(picked.take(MAX_REFERENCE_IMAGE_COUNT - selectedMedias.size))
            onSelectedMediasChanged()
        }

    override fun initView(savedInstanceState: Bundle?) {
        // Calls the base class's setup first, then applies the status-bar padding.
        super.initView(savedInstanceState)
        // The main frame hides its title bar for this tab, so the page starts below the status bar
        // itself.
        mBinding.root.setPadding(
            mBinding.root.paddingStart,
            mBinding.root.paddingTop + DeviceUtils.mStatusBarHeight,
            mBinding.root.paddingEnd,
            mBinding.root.paddingBottom
        )
        // The adapters must exist before observeUiState starts submitting lists and header states.
        initChatList()
        initSelectedMedias()
        initInputBar()
        // Retry is offered from the error layout shown for the ERROR page state.
        mBinding.layoutError.onRetryClickListener = { mViewModel.retryInitialLoad() }
        mBinding.topVideoTipLayout.tvDesc.text = getString(R.string.agent_chat_empty_video_desc)
        mBinding.ivScrollToBottom.setOnClickListener { mViewModel.effect2UserScrollBottom() }
        // Fills the credits header once when the view is created; the main frame calls
        // updateVipStatus again on later changes.
        updateVipStatus()

        observeUiState(viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while the view is at least STARTED; collection is
            // cancelled on stop and restarted on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.effectChannelFlow.collect { handleEffect(it) }
            }
        }
    }

    private fun initChatList() {
        // Tapping the history header asks for the earlier page, the same intent the scroll
        // listener sends at the top.
        historyHeaderAdapter = AgentChatHistoryHeaderAdapter {
            mViewModel.dispatch(AgentChatIntent.StartLoadPrePage)
        }
        chatAdapter = AgentChatAdapter(mViewModel)
        val rv = mBinding.rvAgentChat
        rv.layoutManager = LinearLayoutManager(requireContext())
        // The header adapter comes first, so its row sits above the oldest message in the combined
        // list.
        rv.adapter = ConcatAdapter(historyHeaderAdapter, chatAdapter)
        chatAdapter.registerAdapterDataObserver(TopButtonObserver(rv, this, mBinding.ivScrollToBottom))
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Each scroll re-checks whether the scroll-to-bottom button should show.
                refreshTopButton(recyclerView, this@BaseAgentChatFragment, mBinding.ivScrollToBottom)
                // Scrolling up to the top loads the earlier page, as the header row says.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    mViewModel.dispatch(AgentChatIntent.StartLoadPrePage)
                }
            }
        })
    }

    private fun initSelectedMedias() {
        // Removing a thumbnail updates the local list, then goes through the same refresh as
        // adding images.
        selectedMediaAdapter = SelectedImageAdapter(onRemoveClick = { media ->
            selectedMedias.remove(media)
            onSelectedMediasChanged()
        })
        // The strip scrolls horizontally, in selection order.
        mBinding.rvSelectedMedias.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mBinding.rvSelectedMedias.adapter = selectedMediaAdapter
        mBinding.rvSelectedMedias.addItemDecoration(SelectedImageAdapter.HorizontalSpaceItemDecoration())
    }

    private fun onSelectedMediasChanged() {
        // A copy is submitted because ListAdapter compares the new list with the one it holds, and
        // handing it the same mutable list would show no change.
        selectedMediaAdapter.submitList(selectedMedias.toList())
        mBinding.rvSelectedMedias.isVisible = selectedMedias.isNotEmpty()
        // Keeps the view model's media flag in step with the strip after every add, remove or
        // send.
        mViewModel.dispatch(AgentChatIntent.UpdateHasMedia(selectedMedias.isNotEmpty()))
    }

    private fun initInputBar() {
        val input = mBinding.bottomInputLayout
        input.tvInput.doAfterTextChanged {
            // Null or empty text reports false. For example, the setText("") in send() drops the
            // flag back to false.
            mViewModel.dispatch(AgentChatIntent.UpdateHasText(!it.isNullOrEmpty()))
        }
        input.flCamera.setOnClickListener { openCamera() }
        // The mic starts recording (after a permission check), and ivVoiceAction stops it.
        // Stopping triggers onStop in startRecording, which picks the next mode.
        input.ivMic.setOnClickListener { startRecordingWithPermission() }
        input.ivVoiceAction.setOnClickListener { voiceManager.stopRecording() }
        input.voiceWaveView.setOnClickListener { togglePlayback() }
        // Both delete and close discard the recording and its file.
        input.ivVoiceDelete.setOnClickListener { clearVoice(deleteFile = true) }
        input.ivClose.setOnClickListener { clearVoice(deleteFile = true) }
        input.ivSend.setOnClickListener { send() }
    }

    private fun openCamera() {
        // At 4 selected images the camera is not opened at all. Otherwise the extra tells the
        // camera how many more it may pick, for example 3 when 1 is already selected.
        if (selectedMedias.size >= MAX_REFERENCE_IMAGE_COUNT) {
            toast(getString(R.string.agent_reference_images_max_hint))
            return
        }
        cameraLauncher.launch(
            Intent(requireContext(), CustomCameraActivity::class.java)
                .putExtra(CustomCameraActivity.EXTRA_SELECT_COUNT, MAX_REFERENCE_IMAGE_COUNT - selectedMedias.size)
        )
    }

    private fun startRecordingWithPermission() {
        // If the microphone group is already granted, recording starts without a request.
        if (PermissionUtils.isGroupGranted(PermissionConstants.MICROPHONE)) {
            startRecording()
            return
        }
        PermissionUtils.permission(PermissionConstants.MICROPHONE)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    startRecording()
                }

                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                    // Only a permanent denial shows the dialog that leads to the system settings.
                    // A plain denial does nothing, so the next mic tap asks again.
                    if (permissionsDeniedForever.isNotEmpty()) {
                        requireContext().showCommonDialog(
                            CommonDialogData(
                                mainTitle = getString(R.string.title_access_permissions),
                                subTitle = getString(R.string.record_audio_access_info),
                                leftButtonText = getString(R.string.cancel),
                                rightButtonText = getString(R.string.settings),
                            ),
                            RecordPermissionDialogCallback(this@BaseAgentChatFragment)
                        )
                    }
                }
            })
            .request()
    }

    private fun startRecording() {
        val input = mBinding.bottomInputLayout
        voiceManager.startRecording(listener = object : AgentVoiceManager.RecordingListener {
            override fun onStart() {
                // Each new recording starts from an empty waveform.
                input.voiceWaveView.reset()
                mViewModel.dispatch(AgentChatIntent.UpdateMode(InputMode.Recording))
            }

            override fun onAmplitude(amp: Int) {
                input.voiceWaveView.addAmplitude(amp)
            }

            override fun onStop(file: File?) {
                // A missing or zero-length file counts as no recording. The input then goes back
                // to Text mode instead of Recorded.
                recordedFile = file?.takeIf { it.exists() && it.length() > 0 }
                mViewModel.dispatch(AgentChatIntent.UpdateHasVoice(recordedFile != null))
                mViewModel.dispatch(
                    AgentChatIntent.UpdateMode(if (recordedFile != null) InputMode.Recorded else InputMode.Text)
                )
            }

            override fun onError(e: Exception) {
                // A failed recording leaves nothing to send, drops back to text input and shows a
                // toast.
                recordedFile = null
                mViewModel.dispatch(AgentChatIntent.UpdateMode(InputMode.Text))
                toast(getString(R.string.agent_chat_audio_file_error))
            }
        })
    }

    private fun togglePlayback() {
        // Without a finished recording there is nothing to play.
        val file = recordedFile ?: return
        // The mode is read from the current state snapshot. Playing stops playback, Recorded
        // starts it, and Text or Recording ignore the tap.
        when (mViewModel.uiState.value.agentChatInputUiState.mode) {
            InputMode.Playing -> voiceManager.stopPlayback()
            InputMode.Recorded -> voiceManager.startPlayback(file, object : AgentVoiceManager.PlaybackListener {
                override fun onStart() {
                    mViewModel.dispatch(AgentChatIntent.UpdateMode(InputMode.Playing))
                }

                override fun onStop() {
                    mViewModel.dispatch(AgentChatIntent.UpdateMode(InputMode.Recorded))
                }

                override fun onError(e: Exception) {
                    // A failed playback returns to Recorded, so the recording can still be
                    // replayed or sent.
                    mViewModel.dispatch(AgentChatIntent.UpdateMode(InputMode.Recorded))
                }
            })

            else -> Unit
        }
    }

    /**
     * Leaves voice input. The recording is deleted when dropped; a sent one stays until the view
     * model has uploaded it and asks for its deletion.
     */
    private fun clearVoice(deleteFile: Boolean) {
        if (deleteFile) {
            voiceManager.deleteRecording()
        } else {
            // A sent recording keeps its file and only stops playback; its deletion comes later
            // through the DeleteRecordedFile effect.
            voiceManager.stopPlayback()
        }
        // The local state is cleared before the view model is told, so the fragment and the view
        // model both end in Text mode with no voice.
        recordedFile = null
        mBinding.bottomInputLayout.voiceWaveView.reset()
        mViewModel.dispatch(AgentChatIntent.ClearVoice)
        mViewModel.dispatch(AgentChatIntent.UpdateMode(InputMode.Text))
    }

    private fun send() {
        val inputState = mViewModel.uiState.value.agentChatInputUiState
        // While input is disabled nothing is sent. The text, media and recording stay as they are,
        // and a toast explains why.
        if (!inputState.enableInput) {
            toast(getString(R.string.agent_previous_task_in_progress_hint))
            return
        }
        // mapNotNull drops media that have no path, such as a crop that failed to write or a
        // missing originPath.
        val mediaPaths = selectedMedias.mapNotNull { it.toSendPath() }
        // The recording is used only outside Text mode, so a leftover file in Text mode is ignored
        // and the typed text is sent.
        val audioPath = recordedFile?.takeIf { inputState.mode != InputMode.Text }?.absolutePath
        // A voice message carries the audio and the media but not the typed text, which stays in
        // the field.
        if (audioPath != null) {
            mViewModel.dispatch(
                AgentChatIntent.SendUserMessage(messageAudio = audioPath, messageMediaList = mediaPaths)
            )
            // deleteFile = false keeps the file on disk for the upload the view model starts.
            clearVoice(deleteFile = false)
        } else {
            mViewModel.dispatch(
                AgentChatIntent.SendUserMessage(
                    messageText = mBinding.bottomInputLayout.tvInput.text?.toString().orEmpty(),
                    messageMediaList = mediaPaths,
                )
            )
            mBinding.bottomInputLayout.tvInput.setText("")
        }
        // The media strip is emptied after both kinds of message.
        selectedMedias.clear()
        onSelectedMediasChanged()
    }

    /**
     * The view model uploads files, so a cropped image is written to the cache first.
     */
    private fun CropMediaData.toSendPath(): String? {
        // Without a crop bitmap the original path is used as it is, which may be null.
        val bitmap = cropBitmap ?: return originPath
        // The timestamp and cropId give each write its own name, so a later send cannot overwrite
        // a file that is still being uploaded.
        val file = File(requireContext().cacheDir, "agent_crop_${System.currentTimeMillis()}_${cropId}.jpg")
        // Any failure while writing gives null, and send() then leaves that image out.
        return runCatching {
            // use closes the stream even if compress throws. The image is written as JPEG at
            // quality 95.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            file.absolutePath
        }.getOrNull()
    }

    /**
     * Submits the list and the history header state. Called from [observeUiState].
     */
    internal suspend fun AgentChatViewModel.observeAgentChatState() {
        // collect suspends for as long as the flow is active, so this must run in its own
        // coroutine.
        uiState.collect { state ->
            chatListPending = true
            chatAdapter.submitList(state.currentItems) {
                chatListPending = false
                // Runs once the diff is committed. A deferred scroll runs here with the smooth
                // flag of the last request, and earlier requests are dropped.
                pendingScrollSmooth?.let { pendingScrollSmooth = null; scrollToBottom(it) }
            }
            historyHeaderAdapter.submitState(
                when {
                    state.isLoadingPrePage -> AgentChatHistoryHeaderAdapter.UiState.LOADING
                    state.pageConfig.hasPrePage -> AgentChatHistoryHeaderAdapter.UiState.READY
                    else -> AgentChatHistoryHeaderAdapter.UiState.HIDDEN
                }
            )
        }
    }

    /**
     * Maps each input-state flag to its view.
     */
    fun renderInputBar(state: AgentChatInputUiState) {
        val input = mBinding.bottomInputLayout
        input.flCamera.isVisible = state.showCamera
        input.voiceLayout.isVisible = state.showVoiceLayout
        input.ivMic.isVisible = state.showMic
        input.ivSend.isVisible = state.showSend
        input.tvInput.isVisible = state.showTextInput
        input.ivVoiceAction.isVisible = state.showVoiceAction
        input.ivVoiceDelete.isVisible = state.showVoiceDelete
        input.ivVoiceDelete.setBackgroundResource(state.voiceDeleteBgRes)
        input.ivVoiceDelete.isEnabled = state.voiceDeleteEnabled
        // The send button stays visible and clickable while input is disabled, only dimmed; a tap
        // then reaches the toast in send().
        input.ivSend.alpha = if (state.enableInput) 1f else 0.4f
    }

    fun renderCurrentPageState(state: PageRenderState) {
        val binding = mBinding
        // The empty tip shows together with the list, which stays visible in both EMPTY and
        // NORMAL.
        binding.topVideoTipLayout.root.isVisible = state.currentPageState == CurrentPageState.EMPTY
        binding.rvAgentChat.isVisible = state.currentPageState == CurrentPageState.NORMAL ||
            state.currentPageState == CurrentPageState.EMPTY
        // LOADING and ERROR share layoutError; the other two states hide it.
        when (state.currentPageState) {
            CurrentPageState.LOADING -> {
                binding.layoutError.isVisible = true
                binding.layoutError.showLoading()
            }

            CurrentPageState.ERROR -> {
                binding.layoutError.isVisible = true
                if (state.errorMessage != null) {
                    binding.layoutError.showError(descriptionRes = state.errorMessage)
                } else {
                    binding.layoutError.showError()
                }
            }

            CurrentPageState.EMPTY,
            CurrentPageState.NORMAL -> binding.layoutError.isVisible = false
        }
    }

    private fun handleEffect(effect: AgentChatEffect) {
        when (effect) {
            is AgentChatEffect.ShowToast -> toast(effect.message)
            is AgentChatEffect.ScrollToBottom -> scrollToBottom(effect.smooth)
            // A scroll-to-bottom request from the user always scrolls smoothly.
            AgentChatEffect.UseScrollToBottom -> scrollToBottom(smooth = true)
            // Deletes the recording that clearVoice(deleteFile = false) kept for the upload.
            AgentChatEffect.DeleteRecordedFile -> voiceManager.deleteRecording()
            // Outside BaseMainActivity the cast gives null and nothing happens.
            AgentChatEffect.NavigateToBuyCredits ->
                (activity as? BaseMainActivity)?.jumpPlanRecommendActivityFromAgent()

            AgentChatEffect.ShowMediaDownloadSuccessToast -> {
                mBinding.layoutSaveTips.isVisible = true
                // A new success effect cancels the pending hide, so the tip stays up for a full 2
                // seconds after the latest effect.
                mBinding.layoutSaveTips.removeCallbacks(hideSaveTips)
                mBinding.layoutSaveTips.postDelayed(hideSaveTips, SAVE_TIPS_DURATION_MS)
            }
        }
    }

    private fun scrollToBottom(smooth: Boolean) {
        // Deferred while a diff is in flight; observeAgentChatState runs the scroll once the list
        // is committed.
        if (chatListPending) {
            pendingScrollSmooth = smooth
            return
        }
        val rv = mBinding.rvAgentChat
        // The count includes the header adapter's rows, so last is the final message's position in
        // the combined list.
        val last = (rv.adapter?.itemCount ?: 0) - 1
        // An empty list has nothing to scroll to.
        if (last < 0) return
        if (smooth) {
            rv.layoutManager?.startSmoothScroll(
                SmoothScrollToBottomScroller(rv.context).apply { targetPosition = last }
            )
        } else {
            rv.scrollToPosition(last)
        }
    }

    /**
     * Shows the account's credits in the header; called by the main frame whenever trade info or
     * the login changes.
     */
    fun updateVipStatus() {
        // The main frame may call this before the view exists or after it is gone.
        if (view == null) return
        val tradeInfo = AppConfig.getTradeInfoData()
        // The credits badge shows only when the user is logged in and trade info exists.
        mBinding.topEndBackground.isVisible = AppConfig.isLogin && tradeInfo != null
        // Missing credits show as 0, and negative values are clamped, so -5 displays as "0".
        mBinding.topEndText.text = (tradeInfo?.credits ?: 0).coerceAtLeast(0).toString()
        mBinding.topEndIcon.isSelected = AppConfig.isVip()
    }

    override fun onDestroyView() {
        // Cancels a pending hide of the saved tip so it does not run after the view is gone.
        mBinding.layoutSaveTips.removeCallbacks(hideSaveTips)
        // Any recording or playback in progress stops together with the view.
        voiceManager.stopRecording()
        voiceManager.stopPlayback()
        super.onDestroyView()
    }
}
