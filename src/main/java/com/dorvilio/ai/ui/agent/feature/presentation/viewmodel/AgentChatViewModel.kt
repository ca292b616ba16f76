/*
 * Runs the agent chat screen in the MVI style: intents and public callbacks change one
 * AgentChatUiState flow, and one-off actions such as toasts, scrolling, navigation and deleting
 * the recording go out through sendEffect. On start it either reloads the cached conversation's
 * history or gets a project and then a conversation, loading history 20 turns per page. A send
 * turns the input into a PendingSendDraft, caches it, shows it at once under a local_ turn id,
 * uploads its media, posts the turn, re-keys everything to the server turn id and then opens a
 * server-sent event stream for the reply. pendingDraftMap, retryDraftLocalTurnIds, sseJob and the
 * turn accumulator are shared by send, retry, stream resume and logout, so handleLogout cancels
 * the stream and clears these before it loads again.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.veltatix.base.mvidesign.viewmodel.MviViewModel
import com.veltatix.base.utils.FileUtils
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.ui.agent.core.network.AgentErrorCode
import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils
import com.dorvilio.ai.ui.agent.feature.data.datasource.AgentChatDataSource
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoEventDto
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationContentFactory
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationContentItem
import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationTurnRequestBuilder
import com.dorvilio.ai.ui.agent.feature.data.dto.isBusinessErrorEvent
import com.dorvilio.ai.ui.agent.feature.data.mapper.ConversationDraftLocalMapper
import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.PendingMedia
import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.PendingSendDraft
import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.markUploadFailed
import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.markUploadSuccess
import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.markUploading
import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.needsUpload
import com.dorvilio.ai.ui.agent.feature.domain.model.AudioValue
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationData
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationEventAction
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationListMerger
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.ImageValue
import com.dorvilio.ai.ui.agent.feature.domain.model.MediaUploadState
import com.dorvilio.ai.ui.agent.feature.domain.model.MessageUiState
import com.dorvilio.ai.ui.agent.feature.domain.model.MockConversationJson
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnItem
import com.dorvilio.ai.ui.agent.feature.domain.model.VideoValue
import com.dorvilio.ai.ui.agent.feature.domain.repository.AgentChatRepository
import com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatEffect
import com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatIntent
import com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatUiState
import com.dorvilio.ai.ui.agent.feature.presentation.contract.CurrentPageState
import com.dorvilio.ai.ui.agent.feature.presentation.contract.PageConfig
import com.dorvilio.ai.ui.agent.manager.AgentVoiceManager
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import com.dorvilio.ai.viewmodel.UploadMediaViewModel
import com.dorvilio.ai.viewmodel.toConversationContentItem
import com.dorvilio.net.kit.RetrofitKit
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The repository serves history pages and cancels requests; the dataSource holds the cached
 * project and conversation ids, the project, conversation and turn-start calls, and the
 * turnAccumulator. uploadImageViewModel performs each file upload, and agentChatStringProvider
 * resolves every resource string that is shown.
 */
class AgentChatViewModel(
    val repository: AgentChatRepository,
    val dataSource: AgentChatDataSource,
    val uploadImageViewModel: UploadMediaViewModel,
    private val agentChatStringProvider: IAgentChatStringProvider,
) : MviViewModel<AgentChatIntent, AgentChatUiState, AgentChatEffect>() {
    /**
     * The coroutine that runs the current event stream. startSse replaces it, and handleLogout
     * cancels and joins it before it clears shared state.
     */
    private var sseJob: Job? = null
    /**
     * Incremented on every logout before the stream is cancelled, so a value read before a logout
     * no longer matches afterwards.
     */
    var sseSessionId = 0L
    /**
     * Drafts keyed by turn id: the local_ id until the turn is posted, then the server turn id
     * (sendDraftInternal moves the entry). retryTurn and retrySingleImage read it, and each upload
     * stage overwrites the entry so it holds the latest media states.
     */
    private val pendingDraftMap = linkedMapOf<String, PendingSendDraft>()
    /**
     * Local ids of drafts built by retryTurn. sendDraftInternal removes the id on its first
     * attempt, and the result of that removal decides whether input stays disabled when the server
     * returns no turn id.
     */
    private val retryDraftLocalTurnIds = mutableSetOf<String>()

    init {
        // Passed as a lambda, so AppConfig.getBaseUrl() is read each time RetrofitKit calls the
        // provider, not once here; it is set before any request that the launches below start.
        RetrofitKit.setBaseUrlProvider { AppConfig.getBaseUrl() }
        // 注册登出收集器
        viewModelScope.launch { LogoutEventSubscriber(this@AgentChatViewModel).subscribe() }
        // Login results and credit increases get their own coroutines, so each subscription runs
        // on its own and none of them blocks the initial load below.
        viewModelScope.launch { LoginResultSubscriber(this@AgentChatViewModel).subscribe() }
        viewModelScope.launch { IncreaseCreditsSubscriber(this@AgentChatViewModel).subscribe() }
        viewModelScope.launch {
            // The value comes from initialState, so a conversation id cached by an earlier session
            // skips the project lookup and loads its history directly.
            val localConversationId = uiState.value.conversationId
            if (localConversationId != null) {
                processIntent(AgentChatIntent.GetConversationHistoryByIdAndRenderUi(localConversationId))
            } else {
                // With no cached conversation, the chain runs ProjectGetOrCreate, then
                // GetConversationByProjectID, then the history load.
                processIntent(AgentChatIntent.ProjectGetOrCreate)
            }
        }
    }

    /**
     * Both ids come from the dataSource cache; null means nothing was cached. The init block uses
     * conversationId to choose the first load.
     */
    override fun initialState(): AgentChatUiState {
        return AgentChatUiState(
            currentProjectId = dataSource.getCachedProjectId(),
            conversationId = dataSource.getCachedConversationId(),
        )
    }

    /**
     * Some branches change state at once through reduce or update; others launch a coroutine, so
     * their changes arrive after this call returns and may land in any order relative to later
     * intents.
     */
    override fun processIntent(intent: AgentChatIntent) {
        when (intent) {
            is AgentChatIntent.SendUserMessage -> {
                viewModelScope.launch {
                    // Both inputs are trimmed, so whitespace-only text or an audio path made only
                    // of spaces counts as absent.
                    val normalizedText = intent.messageText.trim()
                    val normalizedAudioPath = intent.messageAudio.trim()

                    // Blank, duplicate and missing paths are already dropped here, so an empty
                    // list means no usable media was given.
                    val pendingMediaList = buildPendingMediaList(intent.messageMediaList)
                    // Builds the analytics label from what is present, in a fixed order. For
                    // example, text plus two pictures gives "text_image", audio alone gives
                    // "sound", all three give "text_sound_image", and nothing gives an empty
                    // string, which is still reported before the draft check rejects the send.
                    var contentType: String = buildList {
                        if (normalizedText.isNotBlank()) add("text")
                        if (normalizedAudioPath.isNotBlank()) add("sound")
                        if (pendingMediaList.isNotEmpty()) add("image")
                    }.joinToString("_")
                    EventUploadUtil.reportEvent("business_chat_send", mapOf("content_type" to contentType))

                    // createDraftForSend has already shown a toast when it returns null, so the
                    // coroutine just ends with no draft cached or shown.
                    val draft = createDraftForSend(
                        text = normalizedText,
                        audioPath = normalizedAudioPath,
                        mediaList = pendingMediaList,
                    ) ?: return@launch

                    appendAndSendDraft(draft)
                }
            }

            AgentChatIntent.LoadMockConversation -> {
                // 示例：模拟首次页面数据加载
                val mockData = Gson().fromJson(
                    MockConversationJson.DATA_JSON,
                    ConversationData::class.java
                )
                // 将模拟数据作为首次页面加载数据注入
                processIntent(AgentChatIntent.FirstPageLoaded(mockData))
            }

            is AgentChatIntent.FirstPageLoaded -> {
                val firstPageData = intent.data
                // Null data and an empty turn list both count as no conversation, so the page
                // state becomes EMPTY and not NORMAL.
                val hasConversation = firstPageData?.turns.orEmpty().isNotEmpty()
                // setAll replaces the whole list, and hasInitializedHistory becomes true so the
                // screen leaves its loading-before-history state.
                reduce {
                    it.copy(
                        hasInitializedHistory = true,
                        currentItems = ConversationListMerger.setAll(intent.data),
                        currentPageState = if (hasConversation) {
                            CurrentPageState.NORMAL
                        } else {
                            CurrentPageState.EMPTY
                        },
                        errorMessage = null,
                    )
                }
                // The initial jump to the bottom is not animated, unlike the smooth scroll used
                // when a turn is appended.
                sendEffect(
                    AgentChatEffect.ScrollToBottom(
                        smooth = false,
                        reason = AgentChatEffect.ScrollToBottom.Reason.INITIAL
                    )
                )
            }

            is AgentChatIntent.LoadPreviousPage -> {
                // Older turns are merged in front of the current list; page state and scroll are
                // left alone so the view keeps its place.
                reduce { state ->
                    state.copy(
                        currentItems = ConversationListMerger.prependPage(
                            oldList = state.currentItems,
                            pageData = intent.data,
                        )
                    )
                }
            }

            is AgentChatIntent.AppendTurn -> {
                // Appending also sets NORMAL, so the first message sent from an EMPTY or ERROR
                // page switches the page to the list.
                reduce { state ->
                    state.copy(
                        currentItems = ConversationListMerger.appendTurn(
                            oldList = state.currentItems,
                            turn = intent.turn,
                        ),
                        currentPageState = CurrentPageState.NORMAL,
                        errorMessage = null,
                    )
                }
            }

            is AgentChatIntent.UpdateTurn -> {
                reduce { state ->
                    // The rebuilt turn keeps its user message's send state (e.g. FAILED), which only the list holds.
                    val turnId = intent.turn.turnId.orEmpty()
                    // Read from the list before replaceTurn runs; it is null when the turn has no
                    // user item yet, and then nothing is copied back.
                    val sendState = state.currentItems.getOrNull(state.currentItems.findLastUserMessageIndex(turnId))?.messageUiState
                    val items = ConversationListMerger.replaceTurn(oldList = state.currentItems, turn = intent.turn).toMutableList()
                    val userIndex = items.findLastUserMessageIndex(turnId)
                    // Example: a user item marked FAILED whose turn is rebuilt from stream data
                    // would come back with the rebuilt state; this line writes FAILED back onto
                    // the new last user item of that turn.
                    if (sendState != null && userIndex >= 0) items[userIndex] = items[userIndex].copyMessageUiState(sendState)
                    state.copy(
                        currentItems = items,
                        currentPageState = CurrentPageState.NORMAL,
                        errorMessage = null,
                    )
                }
            }

            // Sets LOADING first, then asks the dataSource for a project id; a null id means the
            // project could not be obtained or created.
            AgentChatIntent.ProjectGetOrCreate -> {
                viewModelScope.launch {
                    _uiState.update {
                        it.copy(
                            currentPageState = CurrentPageState.LOADING,
                            errorMessage = null
                        )
                    }
                    val projectId = dataSource.getOrCreateProject()
                    if (projectId != null) {
                        // The project id is written to state before the next intent runs, because
                        // GetConversationByProjectID reads it from uiState and does not take it as
                        // a parameter.
                        _uiState.update { it.copy(currentProjectId = projectId) }
                        processIntent(AgentChatIntent.GetConversationByProjectID)
                    } else {
                        // A missing project shows both the error page and a toast with the same
                        // server-error string.
                        _uiState.update {
                            it.copy(
                                currentPageState = CurrentPageState.ERROR,
                                errorMessage = agentChatStringProvider.getString(R.string.agent_chat_sever_error),
                            )
                        }
                        sendEffect(
                            AgentChatEffect.ShowToast(agentChatStringProvider.getString(R.string.agent_chat_sever_error))
                        )
                    }
                }
            }

            AgentChatIntent.GetConversationByProjectID -> {
                viewModelScope.launch {
                    // Read from state rather than passed in, so this intent relies on
                    // ProjectGetOrCreate or handleLogout's reload having stored the id first.
                    val projectId = uiState.value.currentProjectId

                    if (projectId.isNullOrBlank()) {
                        _uiState.update {
                            it.copy(
                                currentPageState = CurrentPageState.ERROR,
                                errorMessage = agentChatStringProvider.getString(R.string.agent_chat_sever_error),
                            )
                        }
                        sendEffect(
                            AgentChatEffect.ShowToast(agentChatStringProvider.getString(R.string.agent_chat_sever_error))
                        )
                        return@launch
                    }
                    // The result keeps request success separate from the id: a successful request
                    // may still return no conversation id.
                    val result = dataSource.getOrJoinNewConversation(projectId)
                    val conversationId = result.conversationId
                    if (!result.requestSucceeded) {
                        // A failed request clears the conversation and list and sets
                        // hasInitializedHistory, so the screen shows the error page and does not
                        // keep waiting for history.
                        _uiState.update {
                            it.copy(
                                conversationId = null,
                                hasInitializedHistory = true,
                                currentItems = emptyList(),
                                currentPageState = CurrentPageState.ERROR,
                                errorMessage = agentChatStringProvider.getString(R.string.agent_chat_sever_error),
                            )
                        }
                        sendEffect(
                            AgentChatEffect.ShowToast(agentChatStringProvider.getString(R.string.agent_chat_sever_error))
                        )
                        return@launch
                    }
                    _uiState.update {
                        // With an id, paging is reset and the page waits in LOADING with
                        // hasInitializedHistory false until the history request below finishes.
                        if (!conversationId.isNullOrBlank()) {
                            it.copy(
                                conversationId = conversationId,
                                hasInitializedHistory = false,
                                pageConfig = PageConfig(),
                                isLoadingPrePage = false,
                                currentItems = emptyList(),
                                currentPageState = CurrentPageState.LOADING,
                                errorMessage = null,
                            )
                        } else {
                            // With no id the page becomes EMPTY with history marked initialized;
                            // the next send then posts with a null conversation id and asks the
                            // dataSource to save the id it gets back.
                            it.copy(
                                conversationId = null,
                                hasInitializedHistory = true,
                                pageConfig = PageConfig(),
                                isLoadingPrePage = false,
                                currentItems = emptyList(),
                                currentPageState = CurrentPageState.EMPTY,
                                errorMessage = null,
                            )
                        }
                    }
                    if (!conversationId.isNullOrBlank()) {
                        processIntent(AgentChatIntent.GetConversationHistoryByIdAndRenderUi(conversationId))
                    }
                }
            }

            is AgentChatIntent.GetConversationHistoryByIdAndRenderUi -> {
                viewModelScope.launch {
                    // All history loading for a known conversation goes through this one suspend
                    // function, whether it comes from init, from the project chain or from
                    // retryInitialLoad.
                    getHistoryConversationAndRenderUi(intent.currentConversationId)
                }

            }


            is AgentChatIntent.UpdateHasText -> {
                // The input flags are copied as given; nothing here checks them against each other
                // or against the send state.
                _uiState.update {
                    it.copy(
                        agentChatInputUiState = it.agentChatInputUiState.copy(
                            hasText = intent.hasText,
                        ),
                    )
                }
            }

            is AgentChatIntent.UpdateHasVoice -> {
                _uiState.update {
                    it.copy(
                        agentChatInputUiState = it.agentChatInputUiState.copy(
                            hasVoice = intent.hasVoice,
                        ),
                    )
                }
            }

            is AgentChatIntent.UpdateHasMedia -> {
                _uiState.update {
                    it.copy(
                        agentChatInputUiState = it.agentChatInputUiState.copy(
                            hasMedia = intent.hasMedia,
                        ),
                    )
                }
            }

            is AgentChatIntent.UpdateMode ->{
                _uiState.update {
                    it.copy(
                        agentChatInputUiState = it.agentChatInputUiState.copy(
                            mode = intent.mode
                        ),
                    )
                }
            }


            // Only the voice flag is cleared; text, media, mode and the enable state are kept.
            AgentChatIntent.ClearVoice -> {
                _uiState.update {
                    it.copy(
                        agentChatInputUiState = it.agentChatInputUiState.copy(
                            hasVoice = false,
                        ),
                    )
                }
            }
            AgentChatIntent.StartLoadPrePage -> {
                viewModelScope.launch {
                    val state = uiState.value
                    // A second request while a page is loading, or after a short page showed there
                    // is nothing older, is dropped.
                    if (state.isLoadingPrePage) return@launch
                    if (!state.pageConfig.hasPrePage) return@launch

                    // The flag is set before the request and reset in finally, so it returns to
                    // false even when the load throws or the coroutine is cancelled.
                    _uiState.update { it.copy(isLoadingPrePage = true) }
                    try {
                        // Page 0 holds the newest turns and higher numbers go further back.
                        // Example: after the first load currentPage is 0, so this asks for page 1.
                        getPrePageHistoryConversationAndRenderUi(state.pageConfig.currentPage + 1)
                    } finally {
                        _uiState.update { it.copy(isLoadingPrePage = false) }
                    }
                }
            }
        }


    }

    /**
     * MutableStateFlow.update may call the reducer more than once when writes race, so reducers
     * passed here must be pure functions of the state they are given.
     */
    private fun reduce(reducer: (AgentChatUiState) -> AgentChatUiState) {
        _uiState.update(reducer)
    }

    /**
     * Only BUY_CREDITS leads anywhere; the loading and none actions are taps with no effect.
     */
    fun onEventActionClick(action: ConversationEventAction) {
        when (action) {
            ConversationEventAction.BUY_CREDITS -> {
                sendEffect(AgentChatEffect.NavigateToBuyCredits)
            }

            ConversationEventAction.ASSISTANT_LOADING,
            ConversationEventAction.NONE -> Unit
        }
    }

    /**
     * The loading placeholder is synced before the turn is merged, so a turn that is already done
     * or already has assistant content does not keep a spinner in the appended list.
     */
    fun onAppendTurn(turn: TurnItem) {
        syncAssistantLoadingItem(turn)
        processIntent(AgentChatIntent.AppendTurn(turn))
        sendEffect(
            AgentChatEffect.ScrollToBottom(
                smooth = true,
                reason = AgentChatEffect.ScrollToBottom.Reason.APPEND,
            )
        )
    }

    /**
     * Streaming updates come often, so they scroll without animation, while appends scroll
     * smoothly.
     */
    fun onUpdateTurn(turn: TurnItem) {
        syncAssistantLoadingItem(turn)
        processIntent(AgentChatIntent.UpdateTurn(turn))
        sendEffect(
            AgentChatEffect.ScrollToBottom(
                smooth = false,
                reason = AgentChatEffect.ScrollToBottom.Reason.STREAM_UPDATE,
            )
        )
    }

    fun onFirstPageLoaded(data: ConversationData?) {
        processIntent(AgentChatIntent.FirstPageLoaded(data))
    }

    /**
     * Passes the page through unchanged; the merge happens in the LoadPreviousPage branch.
     */
    fun onLoadPreviousPage(data: ConversationData?) {
        processIntent(AgentChatIntent.LoadPreviousPage(data))
    }

    fun effect2ScrollToBottom(smooth: Boolean = false) {
        sendEffect(AgentChatEffect.ScrollToBottom(smooth = smooth))
    }

    fun effect2DeleteRecordedFile() {
        sendEffect(AgentChatEffect.DeleteRecordedFile)
    }

    fun effect2DownloadImageSuccess() {
        sendEffect(AgentChatEffect.ShowMediaDownloadSuccessToast)
    }

    /**
     * Always loads page 0 with 20 turns and sets the page state to LOADING first; the same size 20
     * decides whether older pages may exist.
     */
    private suspend fun getHistoryConversationAndRenderUi(currentConversationId: String) {
        _uiState.update {
            it.copy(
                currentPageState = CurrentPageState.LOADING,
                errorMessage = null,
            )
        }
        val pageNo = 0
        val response = repository.conversationHistory(
            pageNo = pageNo,
            pageSize = 20,
            conversationId = currentConversationId
        )
        if (response.isSuccess()) {
            val data = response.data()
            val receivedConversationTurnSize = data.turns.orEmpty().size
            _uiState.update {
                val pageSize = 20
                // A full page suggests that more may exist. Example: 20 turns returned gives
                // hasPrePage true, 7 returned gives false, and StartLoadPrePage then stops asking.
                val hasPrePage = receivedConversationTurnSize >= pageSize
                it.copy(
                    pageConfig = it.pageConfig.copy(currentPage = pageNo, hasPrePage = hasPrePage)
                )
            }
            // The list must be rendered before the resume check, because
            // updateLastUserMessageUiState in resumeLastProcessingTurnIfNeeded changes nothing
            // when the user item is not in the list yet.
            processIntent(AgentChatIntent.FirstPageLoaded(data))
            resumeLastProcessingTurnIfNeeded(data)
        } else {
            // On failure paging is reset to page 0 with no older pages, and the server message is
            // shown only if userFacingErrorMessage keeps it; otherwise the literal fallback text
            // is shown.
            _uiState.update {
                it.copy(
                    hasInitializedHistory = true,
                    pageConfig = it.pageConfig.copy(currentPage = 0, hasPrePage = false),
                    currentPageState = CurrentPageState.ERROR,
                    errorMessage = userFacingErrorMessage(response.message, "历史消息加载失败，请稍后重试。"),
                )
            }
        }
    }

    /**
     * Returns at once when no conversation id is stored, leaving isLoadingPrePage for the caller's
     * finally to reset.
     */
    private suspend fun getPrePageHistoryConversationAndRenderUi(pageNo: Int) {
        val currentConversationId = uiState.value.conversationId ?: return
        val response = repository.conversationHistory(
            pageNo = pageNo,
            pageSize = 20,
            conversationId = currentConversationId
        )
        if (response.isSuccess()) {
            val data = response.data()
            val receivedConversationTurnSize = data.turns.orEmpty().size
            _uiState.update {
                val pageSize = 20
                val hasPrePage = receivedConversationTurnSize >= pageSize
                // currentPage advances only when turns came back, so an empty page does not skip a
                // number. Example: page 1 returns 20 gives currentPage 1 and hasPrePage true; page
                // 2 returns 0 leaves currentPage at 1, sets hasPrePage false and prepends nothing.
                it.copy(
                    pageConfig = it.pageConfig.copy(
                        currentPage = if (receivedConversationTurnSize > 0)
                            pageNo else it.pageConfig.currentPage,
                        hasPrePage = hasPrePage
                    )
                )
            }
            if (receivedConversationTurnSize == 0) {
                return
            }
            processIntent(AgentChatIntent.LoadPreviousPage(data))
        } else {
            // A failed older page only shows a toast; the list and paging are left as they were,
            // so the same page can be requested again.
            sendEffect(AgentChatEffect.ShowToast("加载更多消息失败，请稍后重试。"))
        }
    }

    fun effect2UserScrollBottom() {
        sendEffect(AgentChatEffect.UseScrollToBottom)
    }

    /**
     * At most one user item answers true: the one currentRetryableUserItemId picks from the
     * current state.
     */
    fun shouldShowRetryAction(item: ConversationUiItem): Boolean {
        if (item.getRole() != Role.USER) return false
        return item.itemId == currentRetryableUserItemId()
    }

    /**
     * Stale loading placeholders from every turn are removed before reloading, so none stays on
     * screen above a fresh error or list.
     */
    fun retryInitialLoad() {
        removeAssistantLoadingItem()
        val conversationId = uiState.value.conversationId
        if (!conversationId.isNullOrBlank()) {
            processIntent(AgentChatIntent.GetConversationHistoryByIdAndRenderUi(conversationId))
        } else {
            processIntent(AgentChatIntent.ProjectGetOrCreate)
        }
    }

    /**
     * Reports the click, then works in a coroutine because sending suspends on uploads and network
     * calls.
     */
    fun retryTurn(turnId: String) {
        EventUploadUtil.reportEvent("business_chat_retry_click")
        viewModelScope.launch {
            // The map has drafts sent in this session, keyed by the server turn id once a turn was
            // posted. After a history reload the map may be empty, so the draft is rebuilt from
            // the user items of that turn.
            val sourceDraft = pendingDraftMap[turnId] ?: buildRetryDraftFromUi(turnId)
            if (sourceDraft == null) {
                sendEffect(AgentChatEffect.ShowToast("重试内容已失效，请重新发送。"))
                return@launch
            }
            sendEffect(AgentChatEffect.UseScrollToBottom)
            // The retry gets a fresh local_ id, so it appears as a new turn after the failed one,
            // which stays in the list.
            val retryDraft = sourceDraft.copyForRetry(
                newLocalTurnId = createLocalTurnId(),
            )
            // Registered before sending, so sendDraftInternal sees the id and keeps input disabled
            // if the retried post gets no turn id.
            retryDraftLocalTurnIds.add(retryDraft.localTurnId)
            appendAndSendDraft(retryDraft)
        }
    }

    /**
     * Retries the upload of one picture in a cached TextDraft and updates the draft and the UI; it
     * does not post the turn. Drafts of other kinds, or drafts rebuilt from the UI, are not found
     * here and only produce a toast.
     */
    fun retrySingleImage(turnId: String, mediaId: String) {
        viewModelScope.launch {
            val draft = pendingDraftMap[turnId] as? PendingSendDraft.TextDraft
            if (draft == null) {
                sendEffect(AgentChatEffect.ShowToast("重试内容已失效，请重新发送。"))
                return@launch
            }

            val targetMedia = draft.mediaList.firstOrNull { it.mediaId == mediaId }
            if (targetMedia == null) {
                sendEffect(AgentChatEffect.ShowToast("图片重试失败，请重新发送。"))
                return@launch
            }

            val updatedMediaList = draft.mediaList.map { media ->
                if (media.mediaId == mediaId) {
                    media.copy(
                        uploadState = MediaUploadState.UPLOADING,
                        errorMsg = null,
                    )
                } else {
                    media
                }
            }
            val updatingDraft = draft.copy(mediaList = updatedMediaList)
            // The map and the UI are set to UPLOADING before the upload starts, so the spinner
            // shows during the request.
            pendingDraftMap[turnId] = updatingDraft
            updateSingleImageState(
                turnId = turnId,
                mediaId = mediaId,
                state = MediaUploadState.UPLOADING,
            )

            // runCatching turns a thrown upload error, including the null-result error from
            // uploadSingleMedia, into the onFailure path below.
            val uploadResult = runCatching {
                uploadMediaList(listOf(targetMedia.copy(uploadState = MediaUploadState.UPLOADING, errorMsg = null)))
            }
            uploadResult.onSuccess { cells ->
                val cell = cells.firstOrNull { it.uuid == mediaId }
                when {
                    cell != null && cell.isSucceed -> {
                        val remoteName = cell.name

                        // Built from updatingDraft, the copy taken before the upload, so other
                        // media keep the states they had when the retry began.
                        val successMediaList = updatingDraft.mediaList.map { media ->
                            if (media.mediaId == mediaId) media.copy(
                                remoteName = remoteName,
                                uploadState = MediaUploadState.SUCCESS,
                                errorMsg = null
                            ) else media
                        }
                        pendingDraftMap[turnId] = updatingDraft.copy(mediaList = successMediaList)
                        updateSingleImageState(
                            turnId = turnId,
                            mediaId = mediaId,
                            state = MediaUploadState.SUCCESS,
                            remoteName = remoteName
                        )
                    }

                    else -> {
                        // Covers both a cell reported as failed and no matching cell; this path
                        // marks the picture FAILED but shows no toast, unlike the thrown-error
                        // path.
                        val errorMsg = cell?.errorMsg ?: "retry upload result not found"
                        val failedMediaList = updatingDraft.mediaList.map { media ->
                            if (media.mediaId == mediaId) {
                                media.copy(
                                    uploadState = MediaUploadState.FAILED,
                                    errorMsg = errorMsg,
                                )
                            } else {
                                media
                            }
                        }
                        pendingDraftMap[turnId] = updatingDraft.copy(mediaList = failedMediaList)
                        updateSingleImageState(
                            turnId = turnId,
                            mediaId = mediaId,
                            state = MediaUploadState.FAILED,
                            errorMsg = errorMsg,
                        )
                    }
                }
            }
            uploadResult.onFailure { error ->
                val failedMediaList = updatingDraft.mediaList.map { media ->
                    if (media.mediaId == mediaId) {
                        media.copy(
                            uploadState = MediaUploadState.FAILED,
                            errorMsg = error.message,
                        )
                    } else {
                        media
                    }
                }
                pendingDraftMap[turnId] = updatingDraft.copy(mediaList = failedMediaList)
                updateSingleImageState(
                    turnId = turnId,
                    mediaId = mediaId,
                    state = MediaUploadState.FAILED,
                    errorMsg = error.message,
                )
                // Only a thrown error shows a toast, filtered through userFacingErrorMessage with
                // a picture-specific fallback.
                sendEffect(
                    AgentChatEffect.ShowToast(
                        userFacingErrorMessage(
                            rawMessage = error.message,
                            fallback = "图片上传失败，请重新发送。",
                        )
                    )
                )
            }
        }
    }

    fun loadMockConversation() {
        processIntent(AgentChatIntent.LoadMockConversation)
    }

    /**
     * Repository requests are cancelled here; coroutines in viewModelScope, including sseJob, are
     * cancelled by the lifecycle library when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        repository.cancel()
    }

    /**
     * Uploads whatever the draft still needs and builds the request body: media items come first,
     * then the text or the audio item. Upload errors are thrown to sendDraftInternal, which marks
     * the send failed.
     */
    private suspend fun buildRemoteContentForSend(
        draft: PendingSendDraft,
    ): DraftSendPayload {
        val content = mutableListOf<ConversationContentItem>()

        return when (draft) {
            is PendingSendDraft.TextDraft -> {
                // The result is cast back to the subtype passed in, so the text can be read from
                // the uploaded draft.
                val uploadedDraft = uploadDraftMediaIfNeeded(draft) as PendingSendDraft.TextDraft
                content.addAll(uploadedDraft.mediaList.map(::toRemoteConversationContentItem))
                content.add(ConversationContentFactory.text(uploadedDraft.text))
                DraftSendPayload(
                    draft = uploadedDraft,
                    content = content,
                )
            }

            is PendingSendDraft.AudioDraft -> {
                // Pictures and video upload first, then the audio; the recording is backed up only
                // once the audio has a remote URL.
                val uploadedMediaDraft = uploadDraftMediaIfNeeded(draft) as PendingSendDraft.AudioDraft
                val uploadedDraft = uploadDraftAudioIfNeeded(uploadedMediaDraft)
                // Runs after a successful audio upload and before the turn is posted; it copies
                // the file and asks the view to delete the recording.
                backupRecordFile(uploadedDraft.audio)
                content.addAll(uploadedDraft.mediaList.map(::toRemoteConversationContentItem))
                content.add(toRemoteConversationContentItem(uploadedDraft.audio))
                DraftSendPayload(
                    draft = uploadedDraft,
                    content = content,
                )
            }

            is PendingSendDraft.MediaOnlyDraft -> {
                val uploadedDraft = uploadDraftMediaIfNeeded(draft) as PendingSendDraft.MediaOnlyDraft
                content.addAll(uploadedDraft.mediaList.map(::toRemoteConversationContentItem))
                // A media-only draft sends just the media items, with no text or audio entry.
                DraftSendPayload(
                    draft = uploadedDraft,
                    content = content,
                )
            }
        }
    }

    /**
     * Rebuilds a draft from the user items of a turn, for a retry after the draft map lost it.
     * Items are sorted by content start and then detail index, so a later non-blank text or a
     * later audio overwrites an earlier one.
     */
    private fun buildRetryDraftFromUi(turnId: String): PendingSendDraft? {
        val userItems = uiState.value.currentItems
            .filter { it.turnId == turnId && it.getRole() == Role.USER }
            .sortedWith(RetryDraftContentStartComparator(RetryDraftDetailIndexComparator()))
        if (userItems.isEmpty()) return null

        var text = ""
        var audio: PendingMedia? = null
        val mediaList = mutableListOf<PendingMedia>()
        for (item in userItems) {
            // Only media with a remote name or URL are kept, and they come back as SUCCESS; items
            // never uploaded are dropped, and so is their content in the rebuilt draft.
            when (item) {
                is ConversationUiItem.TextItem -> if (item.text.isNotBlank()) text = item.text
                is ConversationUiItem.AudioItem -> audio = item.audio.toRetryPendingMedia()
                is ConversationUiItem.ImageGroupItem -> item.images.mapNotNullTo(mediaList) { it.toRetryPendingMedia() }
                is ConversationUiItem.VideoGroupItem -> item.videos.mapNotNullTo(mediaList) { it.toRetryPendingMedia() }
                else -> Unit
            }
        }
        // 同一远端文件只保留一份，无远端名时按 mediaId 去重
        val distinctMediaList = mediaList.distinctBy { it.remoteName?.takeIf(String::isNotBlank) ?: it.mediaId }
        val createdAt = System.currentTimeMillis()
        val retryAudio = audio
        // Audio wins over text, and text over media alone. Example: a turn with text and two
        // uploaded pictures gives a TextDraft with those two pictures; a turn whose items all lack
        // remote names gives null, and retryTurn shows a toast.
        return when {
            retryAudio != null -> PendingSendDraft.AudioDraft(turnId, createdAt, retryAudio, distinctMediaList)
            text.isNotBlank() -> PendingSendDraft.TextDraft(turnId, createdAt, text, distinctMediaList)
            distinctMediaList.isNotEmpty() -> PendingSendDraft.MediaOnlyDraft(turnId, createdAt, distinctMediaList)
            else -> null
        }
    }

    /**
     * The remote name falls back to the URL; when both are blank the audio is not rebuilt, so a
     * turn with only such audio cannot be retried from the UI.
     */
    private fun AudioValue.toRetryPendingMedia(): PendingMedia? {
        val name = remoteName?.trim()?.takeIf { it.isNotBlank() }
            ?: url?.trim()?.takeIf { it.isNotBlank() }
            ?: return null
        return PendingMedia(mediaId, localPath.orEmpty(), "audio", name, url, duration, MediaUploadState.SUCCESS)
    }

    /**
     * Same rule as for audio: remoteName, else url, else null, in which case the picture is left
     * out of the rebuilt list.
     */
    private fun ImageValue.toRetryPendingMedia(): PendingMedia? {
        val name = remoteName?.trim()?.takeIf { it.isNotBlank() }
            ?: url?.trim()?.takeIf { it.isNotBlank() }
            ?: return null
        return PendingMedia(mediaId, localPath.orEmpty(), "image", name, url, null, MediaUploadState.SUCCESS)
    }

    /**
     * Same rule for video; duration is not carried, so the rebuilt item has none.
     */
    private fun VideoValue.toRetryPendingMedia(): PendingMedia? {
        val name = remoteName?.trim()?.takeIf { it.isNotBlank() }
            ?: url?.trim()?.takeIf { it.isNotBlank() }
            ?: return null
        return PendingMedia(mediaId, localPath.orEmpty(), "video", name, url, null, MediaUploadState.SUCCESS)
    }

    /**
     * Only the turn id and creation time change; content and media upload states are kept, so
     * media already marked as uploaded keep their remote names.
     */
    private fun PendingSendDraft.copyForRetry(newLocalTurnId: String): PendingSendDraft {
        val createdAt = System.currentTimeMillis()
        return when (this) {
            is PendingSendDraft.TextDraft -> copy(localTurnId = newLocalTurnId, createdAt = createdAt)
            is PendingSendDraft.AudioDraft -> copy(localTurnId = newLocalTurnId, createdAt = createdAt)
            is PendingSendDraft.MediaOnlyDraft -> copy(localTurnId = newLocalTurnId, createdAt = createdAt)
        }
    }

    /**
     * The when covers every ConversationUiItem subtype with no else, so adding a subtype fails to
     * compile until it is handled here and in copyTurnId.
     */
    private fun ConversationUiItem.copyMessageUiState(state: MessageUiState): ConversationUiItem {
        return when (this) {
            is ConversationUiItem.TextItem -> copy(messageUiState = state)
            is ConversationUiItem.AudioItem -> copy(messageUiState = state)
            is ConversationUiItem.ImageGroupItem -> copy(messageUiState = state)
            is ConversationUiItem.VideoGroupItem -> copy(messageUiState = state)
            is ConversationUiItem.OptionItem -> copy(messageUiState = state)
            is ConversationUiItem.TemplateItem -> copy(messageUiState = state)
            is ConversationUiItem.UnknownItem -> copy(messageUiState = state)
            is ConversationUiItem.EventItem -> copy(messageUiState = state)
        }
    }

    private fun ConversationUiItem.copyTurnId(newTurnId: String): ConversationUiItem {
        return when (this) {
            is ConversationUiItem.TextItem -> copy(turnId = newTurnId)
            is ConversationUiItem.AudioItem -> copy(turnId = newTurnId)
            is ConversationUiItem.ImageGroupItem -> copy(turnId = newTurnId)
            is ConversationUiItem.VideoGroupItem -> copy(turnId = newTurnId)
            is ConversationUiItem.OptionItem -> copy(turnId = newTurnId)
            is ConversationUiItem.TemplateItem -> copy(turnId = newTurnId)
            is ConversationUiItem.UnknownItem -> copy(turnId = newTurnId)
            is ConversationUiItem.EventItem -> copy(turnId = newTurnId)
        }
    }

    /**
     * The order matters: the draft is cached before it is shown so retry can find it; SENDING is
     * set after the item exists, since the update changes nothing without it; input is locked
     * before the network work starts.
     */
    private suspend fun appendAndSendDraft(draft: PendingSendDraft) {
        cacheDraft(draft)
        appendLocalDraftTurn(draft)
        updateLastUserMessageUiState(draft.localTurnId, MessageUiState.SENDING)
        updateInputUiState(enableInput = false, runningTurnId = draft.localTurnId)
        sendDraftInternal(draft)
    }

    private suspend fun sendDraftInternal(
        draft: PendingSendDraft,
    ) {
        val currentConversationId = uiState.value.conversationId
        val currentProjectId = uiState.value.currentProjectId
        // Only null counts as new here, and the flag decides whether the dataSource saves the
        // conversation id it gets back.
        val isNewConversation = currentConversationId == null
        // remove returns true only the first time for a retry id, so the flag is used once per
        // retried draft.
        val keepInputDisabledOnFailure = retryDraftLocalTurnIds.remove(draft.localTurnId)

        // A missing project fails the send before any upload, with input enabled again.
        if (currentProjectId.isNullOrBlank()) {
            markSendFailed(
                turnId = draft.localTurnId,
                rawMessage = "projectId is empty",
                fallbackUserMessage = agentChatStringProvider.getString(R.string.agent_chat_sever_error),
                logMessage = "sendDraftInternal projectId is empty",
            )
            return
        }

        // runCatching catches every Throwable from uploads and content building, including the
        // IllegalStateException from a missing remote name.
        val remoteContentResult = runCatching {
            buildRemoteContentForSend(draft)
        }

        val payload = remoteContentResult.getOrElse { error ->
            markSendFailed(
                turnId = draft.localTurnId,
                rawMessage = error.message,
                fallbackUserMessage = agentChatStringProvider.getString(R.string.agent_chat_net_work_error_send_message_error),
                logMessage = "buildRemoteContentForSend error",
                throwable = error,
            )
            return
        }

        val resolvedDraft = payload.draft

        val request = ConversationTurnRequestBuilder.build(
            projectId = currentProjectId,
            conversationId = currentConversationId,
            content = payload.content,
        )
        val sendResult = dataSource.conversationTurnStartSend(
            request = request,
            needSaveConversationId = isNewConversation,
        )

        // A conversation created by this first send is adopted into state so later sends and
        // retries post to it.
        if (currentConversationId.isNullOrBlank() && !sendResult.conversationId.isNullOrBlank()) {
            _uiState.update {
                it.copy(conversationId = sendResult.conversationId)
            }
        }

        val remoteTurnId = sendResult.turnId
        // No server turn id means the post did not start a turn; the code and message, when
        // present, are added to the log text.
        if (remoteTurnId.isNullOrBlank()) {
            markSendFailed(
                turnId = resolvedDraft.localTurnId,
                rawMessage = sendResult.errorMessage,
                fallbackUserMessage = agentChatStringProvider.getString(R.string.agent_chat_net_work_error_send_message_error),
                logMessage = buildString {
                    append("conversationTurnStartSend turnId empty")
                    sendResult.errorCode?.let { append(", code=").append(it) }
                    sendResult.errorMessage?.let { append(", message=").append(it) }
                },
                keepInputDisabled = keepInputDisabledOnFailure,
            )
            return
        }

        // Everything keyed by the local id moves to the server id in order: UI items, the cached
        // draft and its map entry, the running turn id and the accumulator, before the stream
        // opens under the new id.
        remapTurnId(resolvedDraft.localTurnId, remoteTurnId)
        val remappedDraft = resolvedDraft.remapTurnId(remoteTurnId)
        pendingDraftMap.remove(resolvedDraft.localTurnId)
        pendingDraftMap[remoteTurnId] = remappedDraft
        _uiState.update { it.copy(turnId = remoteTurnId) }
        // The accumulator gets both ids and a user detail built from the re-keyed draft, so stream
        // data for the server id lands on the turn already shown.
        dataSource.turnAccumulator.restartTurnForRetry(
            resolvedDraft.localTurnId,
            remoteTurnId,
            ConversationDraftLocalMapper.buildLocalUserDetail(remappedDraft),
        )
        startSse(remoteTurnId)
    }

    /**
     * A blank turn id opens no stream and shows the send-error toast; initialLastEventId is passed
     * on when resuming a turn that was already running.
     */
    private fun startSse(turnId: String?, initialLastEventId: String? = null) {
        if (turnId.isNullOrBlank()) {
            sendEffect(
                AgentChatEffect.ShowToast(
                    agentChatStringProvider.getString(R.string.agent_chat_net_work_error_send_message_error)
                )
            )
            return
        }

        // Captured before sseJob is replaced; runSseStream cancels and joins it before the new
        // stream opens, so only one stream updates the list at a time.
        val previousSseJob = sseJob
        sseJob = viewModelScope.launch {
            runSseStream(this, previousSseJob, turnId, initialLastEventId)
        }
    }

    /**
     * True for events with no data and no business error that carry a timestamp and turn id, or a
     * turn id alone. Example: turnId "t" with timestamp "x" gives true; turnId "t" with stepId "s"
     * and no timestamp gives false.
     */
    fun AlgoEventDto.isHeartbeatOnly(): Boolean {
        if (data != null || isBusinessErrorEvent) return false
        val hasTimestampAndTurn = !timestamp.isNullOrBlank() && !turnId.isNullOrBlank()
        val hasTurnOnly = !turnId.isNullOrBlank() && stepId.isNullOrBlank() && timestamp.isNullOrBlank()
        return hasTimestampAndTurn || hasTurnOnly
    }

    /**
     * Aborts are checked first, so cancellation and "Socket closed" never retry. Example:
     * SocketException("Connection reset") gives true, SocketException("Socket closed") gives
     * false, and an IOException whose message has "timeout" gives true.
     */
    private fun Throwable?.isRetryableSseFailure(): Boolean {
        val message = this?.message.orEmpty()
        if (this == null) return false
        if (isSseAbort()) return false
        return this is EOFException ||
            this is SocketTimeoutException ||
            this is ConnectException ||
            this is UnknownHostException ||
            this is ProtocolException ||
            (this is SocketException && !message.contains("Socket closed", ignoreCase = true)) ||
            message.contains("unexpected end of stream", ignoreCase = true) ||
            message.contains("connection abort", ignoreCase = true) ||
            message.contains("connection reset", ignoreCase = true) ||
            message.contains("broken pipe", ignoreCase = true) ||
            message.contains("timeout", ignoreCase = true)
    }

    /**
     * Message checks apply to any throwable, so even a plain exception whose message contains
     * "Canceled" counts as an abort. On the JVM the coroutine cancellation exception is this
     * java.util.concurrent type, so coroutine cancellation matches the first check.
     */
    fun Throwable?.isSseAbort(): Boolean {
        val message = this?.message.orEmpty()
        return this is CancellationException ||
            this is InterruptedIOException ||
            (this is IOException && message.contains("Canceled", ignoreCase = true)) ||
            (this is SocketException && message.contains("Socket closed", ignoreCase = true)) ||
            message.contains("Socket closed", ignoreCase = true) ||
            message.contains("Canceled", ignoreCase = true)
    }

    /**
     * Every condition must pass. Example: attempt 0, HTTP 502 and a SocketTimeoutException give
     * true; attempt 2 gives false at the limit of 2; HTTP 404 gives false; any agentErrorCode or a
     * null throwable gives false.
     */
    fun shouldRetrySse(
        httpCode: Int?,
        retryAttempt: Int,
        agentErrorCode: AgentErrorCode? = null,
        throwable: Throwable? = null,
    ): Boolean {
        if (retryAttempt >= SSE_MAX_RETRY_COUNT) return false
        if (agentErrorCode != null) return false
        if (!throwable.isRetryableSseFailure()) return false
        // A null code means no HTTP response; 2xx covers a stream that broke after a good start,
        // and 5xx covers server errors, while 3xx and 4xx never retry.
        return httpCode == null || httpCode in 200..299 || httpCode >= 500
    }

    fun handleLogout() {
        viewModelScope.launch {
            // 1. 登出提升会话版本
            sseSessionId++
            // 2. 取消当前会话的 SSE coroutine job
            sseJob?.cancelAndJoin()
            // cancelAndJoin waits until the old stream has ended, so it cannot write into the list
            // after the clearing steps below.
            sseJob = null
            // 3. 取消仓库层的所有请求（如进行中的 HTTP 请求）
            repository.cancel()
            // 4. 清理会话相关的内存缓存（如 pendingDraftMap、turnAccumulator）
            pendingDraftMap.clear()
            dataSource.turnAccumulator.clear()
            // Buy-credits prompts use fixed ids outside any turn, so they are removed on their own
            // before the list is reset.
            removeBuyCreditsPromptItems()
            // 5. 重置 UI 状态到初始值进入LOADING状态
            _uiState.update {
                // The project id is cleared too, so the ProjectGetOrCreate below fetches a fresh
                // one for the new session; input is enabled with no running turn.
                it.copy(
                    currentProjectId = null,
                    conversationId = null,
                    turnId = null,
                    hasInitializedHistory = false,
                    pageConfig = PageConfig(),
                    isLoadingPrePage = false,
                    currentItems = emptyList(),
                    agentChatInputUiState = it.agentChatInputUiState.copy(
                        hasText = false,
                        hasVoice = false,
                        hasMedia = false,
                        enableInput = true,
                        runningTurnId = null,
                    ),
                    currentPageState = CurrentPageState.LOADING,
                    errorMessage = null,
                )
            }

            sendEffect(AgentChatEffect.DeleteRecordedFile) // 清理驱动UI View层的录音文件

            // 6. 重新获取 projectId
            processIntent(AgentChatIntent.ProjectGetOrCreate)
        }
    }

    /**
     * Audio wins over text, and text over media alone; text given together with an audio path is
     * not put into the AudioDraft. Example: text "hi" plus one picture gives a TextDraft with one
     * media item.
     */
    private fun createDraftForSend(
        text: String,
        audioPath: String,
        mediaList: List<PendingMedia>,
    ): PendingSendDraft? {
        return when {
            audioPath.isNotBlank() -> {
                val file = File(audioPath)
                // A missing or zero-length recording shows the audio-file toast and produces no
                // draft.
                if (!file.exists() || file.length() <= 0L) {
                    sendEffect(
                        AgentChatEffect.ShowToast(
                            agentChatStringProvider.getString(R.string.agent_chat_audio_file_error)
                        )
                    )
                    return null
                }
                PendingSendDraft.AudioDraft(
                    localTurnId = createLocalTurnId(),
                    createdAt = System.currentTimeMillis(),
                    audio = PendingMedia(
                        mediaId = UUID.randomUUID().toString(),
                        localPath = audioPath,
                        mediaType = toUploadMediaType(audioPath),
                        duration = getAudioDuration(file),
                        uploadState = MediaUploadState.LOCAL,
                    ),
                    mediaList = mediaList,
                )
            }

            text.isNotBlank() -> {
                PendingSendDraft.TextDraft(
                    localTurnId = createLocalTurnId(),
                    createdAt = System.currentTimeMillis(),
                    text = text,
                    mediaList = mediaList,
                )

            }

            mediaList.isNotEmpty() -> {
                PendingSendDraft.MediaOnlyDraft(
                    localTurnId = createLocalTurnId(),
                    createdAt = System.currentTimeMillis(),
                    mediaList = mediaList,
                )
            }

            else -> {
                sendEffect(AgentChatEffect.ShowToast(
                    agentChatStringProvider.getString(R.string.typing_your_needs)
                ))
                null
            }
        }
    }

    /**
     * Returns milliseconds from the file's duration metadata; a missing file, missing metadata, a
     * non-numeric value or any exception gives 0.
     */
    private fun getAudioDuration(file: File): Long {
        if (!file.exists() || file.length() <= 0L) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            // 释放失败不影响时长结果
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Example: ["  a.jpg", "a.jpg", "", "gone.png"] gives one entry for a.jpg if it exists, since
     * trimming makes the first two equal and gone.png fails the exists check. Each entry gets a
     * new random mediaId in LOCAL state.
     */
    private fun buildPendingMediaList(paths: List<String>): List<PendingMedia> {
        return paths.asSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .filter { File(it).exists() }
            .map { path ->
                PendingMedia(
                    mediaId = UUID.randomUUID().toString(),
                    localPath = path,
                    mediaType = toUploadMediaType(path),
                    uploadState = MediaUploadState.LOCAL,
                )
            }
            .toList()
    }

    /**
     * Decided by extension only, ignoring case. Example: "Clip.MP4" gives "video", "note.m4a"
     * gives "audio", and any unlisted extension such as ".gif" falls back to "image".
     */
    private fun toUploadMediaType(path: String): String {
        val lowerPath = path.lowercase(Locale.ROOT)
        return when {
            lowerPath.endsWith(".jpg") ||
                lowerPath.endsWith(".jpeg") ||
                lowerPath.endsWith(".png") ||
                lowerPath.endsWith(".webp") ||
                lowerPath.endsWith(".heic") -> "image"

            lowerPath.endsWith(".mp4") ||
                lowerPath.endsWith(".mov") ||
                lowerPath.endsWith(".m4v") ||
                lowerPath.endsWith(".3gp") ||
                lowerPath.endsWith(".webm") -> "video"

            lowerPath.endsWith(".mp3") ||
                lowerPath.endsWith(".wav") ||
                lowerPath.endsWith(".m4a") ||
                lowerPath.endsWith(".aac") ||
                lowerPath.endsWith(".amr") ||
                lowerPath.endsWith(".ogg") ||
                lowerPath.endsWith(".opus") -> "audio"

            else -> "image"
        }
    }

    /**
     * The local_ prefix plus a random UUID keeps ids for unsent turns unique and separate from
     * server turn ids.
     */
    private fun createLocalTurnId() = "local_${UUID.randomUUID()}"

    /**
     * Only the last user item can be retried, and only on a NORMAL page. FAILED returns it at
     * once; SENDING, STREAMING, an in-progress turn, or a locked input whose running turn is this
     * one returns null; any other settled state returns the id.
     */
    fun currentRetryableUserItemId(state: AgentChatUiState = uiState.value): String? {
        if (state.currentPageState != CurrentPageState.NORMAL) return null
        val targetItem = state.currentItems.lastOrNull { it.getRole() == Role.USER } ?: return null
        if (targetItem.messageUiState == MessageUiState.FAILED) return targetItem.itemId
        if (
            targetItem.messageUiState == MessageUiState.SENDING ||
            targetItem.messageUiState == MessageUiState.STREAMING
        ) return null
        if (targetItem.turnStatus == ConversationJsonUtils.TurnStatus.IN_PROGRESS) return null
        if (
            !state.agentChatInputUiState.enableInput &&
            state.agentChatInputUiState.runningTurnId == targetItem.turnId
        ) return null
        return targetItem.itemId
    }

    private fun appendLocalDraftTurn(draft: PendingSendDraft) {
        // Goes through onAppendTurn, so the new turn gets the same loading-placeholder sync and
        // smooth scroll as a turn from the server.
        onAppendTurn(ConversationDraftLocalMapper.buildLocalDraftTurn(draft))
        val userDetail = ConversationDraftLocalMapper.buildLocalUserDetail(draft)
        // The accumulator starts under the local id with the user detail, so later stream data can
        // be merged onto this turn once sendDraftInternal re-keys it.
        dataSource.turnAccumulator.startTurn(draft.localTurnId, userDetail)
        _uiState.update { it.copy(turnId = draft.localTurnId) }
    }

    private fun appendUserMessage(turnId: String, text: String) {
        _uiState.update { state ->
            val items = state.currentItems.toMutableList()
            items.add(
                ConversationUiItem.TextItem(
                    "user_$turnId",
                    turnId,
                    ConversationJsonUtils.TurnStatus.IN_PROGRESS,
                    Role.USER.role,
                    turnId,
                    0,
                    0,
                    MessageUiState.SENDING,
                    text,
                )
            )
            state.copy(
                turnId = turnId,
                currentItems = items,
                agentChatInputUiState = state.agentChatInputUiState.copy(
                    enableInput = false,
                    runningTurnId = turnId,
                ),
            )
        }
    }

    /**
     * Skipped when there is no local file or no remote URL; otherwise the recording is copied to
     * the voice manager's download file for that URL and the view is told to delete its recording.
     */
    private fun backupRecordFile(media: PendingMedia) {
        if (media.localPath.isNullOrBlank()) return
        if (media.remoteUrl.isNullOrBlank()) return
        val voiceManager = AgentVoiceManager.getInstance(VeltaTixApplication.getContext())
        val downloadFile = voiceManager.getAgentVoiceDownloadFile(media.remoteUrl!!)
        FileUtils.copy(media.localPath, downloadFile.absolutePath)
        effect2DeleteRecordedFile()
    }

    /**
     * Keeps a single assistant loading item in the whole list: any existing one, for any turn, is
     * removed before this turn's is added at the end.
     */
    fun showAssistantLoadingItem(turnId: String) {
        var shouldScroll = false
        _uiState.update { state ->
            val loadingItem = ConversationUiItem.EventItem(
                itemId = assistantLoadingItemId(turnId),
                turnId = turnId,
                turnStatus = ConversationJsonUtils.TurnStatus.IN_PROGRESS,
                role = Role.ASSISTANT.role,
                messageGroupId = "${turnId}_${Role.ASSISTANT.role}_loading",
                detailIndex = Int.MAX_VALUE,
                contentStartIndex = Int.MAX_VALUE,
                text = agentChatStringProvider.getString(R.string.agent_chat_item_turn_loading_desc),
                eventAction = ConversationEventAction.ASSISTANT_LOADING,
            )
            // Set inside the reducer, which may run more than once; each run sets it again, so the
            // final value matches the state that was written. It is true only when this turn had
            // no placeholder.
            shouldScroll = state.currentItems.none { it.itemId == loadingItem.itemId }
            state.copy(
                currentItems = state.currentItems
                    .filterNot {
                        it is ConversationUiItem.EventItem &&
                            it.eventAction == ConversationEventAction.ASSISTANT_LOADING
                    } + loadingItem
            )
        }
        if (shouldScroll) {
            sendEffect(
                AgentChatEffect.ScrollToBottom(
                    smooth = false,
                    reason = AgentChatEffect.ScrollToBottom.Reason.APPEND,
                )
            )
        }
    }

    // 移除执行中的 loading Item；turnId 为空时移除全部。
    fun removeAssistantLoadingItem(turnId: String? = null) {
        // A null turnId matches every loading placeholder; otherwise only the placeholder for that
        // turn is removed.
        _uiState.update { state ->
            state.copy(
                currentItems = state.currentItems.filterNot { item ->
                    item is ConversationUiItem.EventItem &&
                        item.eventAction == ConversationEventAction.ASSISTANT_LOADING &&
                        (turnId == null || item.turnId == turnId)
                }
            )
        }
    }

    // 以 EventItem 形式插入购买积分提示，已有的提示会被替换。
    fun showBuyCreditsPrompt(message: String) {
        // The prompt uses fixed item and turn ids, so at most one exists; it is COMPLETED with
        // index 0 and is added at the end of the list.
        _uiState.update { state ->
            state.copy(
                currentItems = state.currentItems
                    .filterNot { item ->
                        item is ConversationUiItem.EventItem &&
                            item.eventAction == ConversationEventAction.BUY_CREDITS
                    } + ConversationUiItem.EventItem(
                    itemId = BUY_CREDITS_PROMPT_ITEM_ID,
                    turnId = BUY_CREDITS_PROMPT_TURN_ID,
                    turnStatus = ConversationJsonUtils.TurnStatus.COMPLETED,
                    role = Role.ASSISTANT.role,
                    messageGroupId = BUY_CREDITS_PROMPT_TURN_ID,
                    detailIndex = 0,
                    contentStartIndex = 0,
                    text = message,
                    eventAction = ConversationEventAction.BUY_CREDITS,
                )
            )
        }
        // Scrolls smoothly each time, even when the prompt only replaced an existing one.
        sendEffect(
            AgentChatEffect.ScrollToBottom(
                smooth = true,
                reason = AgentChatEffect.ScrollToBottom.Reason.APPEND,
            )
        )
    }

    // 从列表移除购买积分提示 EventItem。
    fun removeBuyCreditsPromptItems() {
        _uiState.update { state ->
            state.copy(
                currentItems = state.currentItems.filterNot { item ->
                    item is ConversationUiItem.EventItem &&
                        item.eventAction == ConversationEventAction.BUY_CREDITS
                }
            )
        }
    }

    /**
     * Example: turn "t1" gives "assistant_loading_t1"; showAssistantLoadingItem uses this id to
     * tell a new placeholder from a repeated one.
     */
    private fun assistantLoadingItemId(turnId: String) =
        "${ASSISTANT_LOADING_ITEM_ID_PREFIX}${turnId}"

    private fun syncAssistantLoadingItem(turn: TurnItem) {
        // A turn with no id, or a blank one, leaves all placeholders in place.
        val turnId = turn.turnId?.takeIf { it.isNotBlank() } ?: return
        val turnStatus = turn.status?.let { ConversationJsonUtils.parseTurnStatus(it) }
        val hasAssistantContent = turn.turnDetail.orEmpty()
            .filter { it.role == Role.ASSISTANT.role }
            .any { it.content.orEmpty().isNotEmpty() }
        // A null or unparsed status counts as not in progress, so the placeholder is removed.
        // Example: an IN_PROGRESS turn with empty assistant content keeps it; the first assistant
        // content removes it.
        if (turnStatus != ConversationJsonUtils.TurnStatus.IN_PROGRESS || hasAssistantContent) {
            removeAssistantLoadingItem(turnId)
        }
    }

    /**
     * Looks only at the last turn of the first page. A missing, id-less or finished turn clears
     * the accumulator and enables input; an IN_PROGRESS turn is restored into the accumulator,
     * marked STREAMING and resumed by a new stream.
     */
    private fun resumeLastProcessingTurnIfNeeded(conversationData: ConversationData) {
        val targetTurn = conversationData.turns.orEmpty().lastOrNull()
        val targetTurnId = targetTurn?.turnId.orEmpty()
        if (targetTurn == null || targetTurnId.isBlank()) {
            dataSource.turnAccumulator.clear()
            updateInputUiState(enableInput = true)
            return
        }
        val targetTurnStatus = ConversationJsonUtils.parseTurnStatus(targetTurn.status)
        if (targetTurnStatus != ConversationJsonUtils.TurnStatus.IN_PROGRESS) {
            dataSource.turnAccumulator.clear()
            updateInputUiState(enableInput = true)
            return
        }

        dataSource.turnAccumulator.restoreTurn(targetTurn)
        updateLastUserMessageUiState(targetTurnId, MessageUiState.STREAMING)
        updateInputUiState(enableInput = false, runningTurnId = targetTurnId)
        startSse(turnId = targetTurnId, initialLastEventId = resolveResumeLastEventId(targetTurn))
    }

    /**
     * Takes the first assistant detail and scans its content from the end for a non-blank stepId.
     * Example: step ids ["s1", "s2", null] give "s2"; none give null, and the stream then starts
     * with no last event id.
     */
    private fun resolveResumeLastEventId(turn: TurnItem): String? {
        return turn.turnDetail.orEmpty()
            .firstOrNull { it.role == Role.ASSISTANT.role }
            ?.content.orEmpty()
            .asReversed()
            .firstNotNullOfOrNull { item ->
                val stepId = item.stepId
                stepId?.takeIf(String::isNotBlank)
            }
    }

    private fun cacheDraft(draft: PendingSendDraft) {
        // Overwrites any entry for the same id, so each upload stage replaces the previous copy of
        // the draft.
        pendingDraftMap[draft.localTurnId] = draft
    }

    private fun remapTurnId(oldTurnId: String, newTurnId: String) {
        // Every item of the turn is re-keyed, assistant placeholders included, not only the user
        // items.
        _uiState.update { state ->
            state.copy(
                currentItems = state.currentItems.map { item ->
                    if (item.turnId == oldTurnId) item.copyTurnId(newTurnId) else item
                }
            )
        }
    }

    private fun List<ConversationUiItem>.findLastUserMessageIndex(turnId: String): Int {
        // Returns -1 when the turn has no user item; callers check for it before indexing.
        return indexOfLast { it.turnId == turnId && it.getRole() == Role.USER }
    }

    /**
     * Changes only the last user item of the turn; when there is none, the state is returned as it
     * was.
     */
    fun updateLastUserMessageUiState(turnId: String, state: MessageUiState) {
        _uiState.update { current ->
            val mutableItems = current.currentItems.toMutableList()
            val targetIndex = mutableItems.findLastUserMessageIndex(turnId)
            if (targetIndex >= 0) {
                mutableItems[targetIndex] = mutableItems[targetIndex].copyMessageUiState(state)
                current.copy(currentItems = mutableItems)
            } else {
                current
            }
        }
    }

    /**
     * Each media item is a separate state update, so a draft with n media writes the state n
     * times.
     */
    private fun syncDraftMediaListToUi(turnId: String, mediaList: List<PendingMedia>) {
        mediaList.forEach { media ->
            updateSingleMediaState(turnId, media)
        }
    }

    private fun updateSingleAudioState(turnId: String, media: PendingMedia) {
        updateSingleMediaState(turnId, media)
    }

    /**
     * Only mediaId, state, errorMsg and remoteName matter to updateSingleMediaState; remoteName is
     * written as given, so a call without it sets the item's remoteName to null.
     */
    private fun updateSingleImageState(
        turnId: String,
        mediaId: String,
        state: MediaUploadState,
        errorMsg: String? = null,
        remoteName: String? = null,
    ) {
        updateSingleMediaState(
            turnId = turnId,
            media = PendingMedia(
                mediaId = mediaId,
                localPath = "",
                mediaType = "image",
                remoteName = remoteName,
                uploadState = state,
                errorMsg = errorMsg,

            )
        )
    }

    /**
     * Matches by turn id and then by mediaId inside image groups, video groups and audio items;
     * the mediaType of the argument is not checked, so a video with that id would also be updated.
     */
    private fun updateSingleMediaState(turnId: String, media: PendingMedia) {
        _uiState.update { state ->
            state.copy(
                currentItems = state.currentItems.map { item ->
                    if (item.turnId != turnId) {
                        item
                    } else when (item) {
                        is ConversationUiItem.ImageGroupItem -> item.copy(
                            images = item.images.map { value ->
                                if (value.mediaId == media.mediaId) {
                                    value.copy(
                                        uploadState = media.uploadState,
                                        remoteName = media.remoteName,
                                        errorMsg = media.errorMsg,
                                    )
                                } else {
                                    value
                                }
                            }
                        )

                        is ConversationUiItem.VideoGroupItem -> item.copy(
                            videos = item.videos.map { value ->
                                if (value.mediaId == media.mediaId) {
                                    value.copy(
                                        uploadState = media.uploadState,
                                        remoteName = media.remoteName,
                                        errorMsg = media.errorMsg,
                                    )
                                } else {
                                    value
                                }
                            }
                        )

                        is ConversationUiItem.AudioItem -> if (item.audio.mediaId == media.mediaId) {
                            item.copy(
                                audio = item.audio.copy(
                                    uploadState = media.uploadState,
                                    remoteName = media.remoteName,
                                    errorMsg = media.errorMsg,
                                )
                            )
                        } else {
                            item
                        }

                        else -> item
                    }
                }
            )
        }
    }

    /**
     * An enabled input always clears runningTurnId, whatever value is passed.
     */
    fun updateInputUiState(enableInput: Boolean, runningTurnId: String? = null) {
        _uiState.update {
            it.copy(
                agentChatInputUiState = it.agentChatInputUiState.copy(
                    enableInput = enableInput,
                    runningTurnId = if (enableInput) null else runningTurnId,
                ),
            )
        }
    }

    /**
     * Removes the turn's placeholder, marks its last user item FAILED, sets the input state and
     * shows one toast. With keepInputDisabled the input stays locked with this turn as the running
     * turn.
     */
    fun markSendFailed(
        turnId: String,
        rawMessage: String?,
        fallbackUserMessage: String,
        logMessage: String,
        throwable: Throwable? = null,
        keepInputDisabled: Boolean = false,
    ) {
        removeAssistantLoadingItem(turnId)
        updateLastUserMessageUiState(turnId, MessageUiState.FAILED)
        updateInputUiState(enableInput = !keepInputDisabled, runningTurnId = turnId)
        sendEffect(AgentChatEffect.ShowToast(userFacingErrorMessage(rawMessage, fallbackUserMessage)))
    }

    private fun userFacingErrorMessage(rawMessage: String?, fallback: String): String {
        // Only the first line is kept, cut before " body=" and trimmed. Example: "HTTP 500
        // body={...}" becomes "HTTP 500".
        val message = rawMessage
            ?.substringBefore('\n')
            ?.substringBefore(" body=")
            ?.trim()
            .orEmpty()
        // Parse, network, audio-upload and media-upload messages become the generic server-error
        // string. Other messages of at most 80 characters are shown as they are, unless they
        // contain the turn-start failure phrase. Blank or longer messages fall back. Example:
        // "timeout after 30s" gives the server-error string.
        if (message.isNotBlank()) {
            if (message.contains("SSE 数据解析失败", ignoreCase = true)) {
                return agentChatStringProvider.getString(R.string.agent_chat_sever_error)
            }
            if (
                message.contains("Unable to resolve host", ignoreCase = true) ||
                message.contains("timeout", ignoreCase = true) ||
                message.contains("network error", ignoreCase = true) ||
                message.contains("failed to connect", ignoreCase = true)
            ) {
                return agentChatStringProvider.getString(R.string.agent_chat_sever_error)
            }
            if (message.contains("audio upload failed", ignoreCase = true)) {
                return agentChatStringProvider.getString(R.string.agent_chat_sever_error)
            }
            if (message.contains("media upload failed", ignoreCase = true)) {
                return agentChatStringProvider.getString(R.string.agent_chat_sever_error)
            }
            if (!message.contains("conversation turn start send failed", ignoreCase = true) && message.length <= 80) {
                return message
            }
        }
        return fallback
    }

    /**
     * A media item without a remote name throws IllegalStateException, and an unknown type throws
     * IllegalArgumentException; both reach the runCatching in sendDraftInternal.
     */
    private fun toRemoteConversationContentItem(media: PendingMedia): ConversationContentItem {
        val remoteName = media.remoteName.orEmpty()
        if (remoteName.isBlank()) {
            error(
                "remoteName is empty. mediaId=${media.mediaId} mediaType=${media.mediaType} uploadState=${media.uploadState}"
            )
        }
        return when (media.mediaType) {
            "video" -> ConversationContentFactory.video(remoteName)
            "image" -> ConversationContentFactory.image(remoteName)
            "audio" -> ConversationContentFactory.audio(remoteName, media.duration)
            else -> throw IllegalArgumentException("Unsupported mediaType=${media.mediaType}")
        }
    }

    /**
     * Only media for which needsUpload is true are uploaded. The draft is cached and synced to the
     * UI before the upload, after a thrown failure and after the results, so the map and the list
     * match at each stage.
     */
    private suspend fun uploadDraftMediaIfNeeded(draft: PendingSendDraft): PendingSendDraft {
        val targetMediaIds = draft.mediaList
            .filter { it.needsUpload() }
            .map { it.mediaId }
            .toSet()
        if (targetMediaIds.isEmpty()) {
            cacheDraft(draft)
            return draft
        }

        val uploadingDraft = draft.replaceMediaList(
            draft.mediaList.map { media ->
                if (media.mediaId in targetMediaIds) media.markUploading() else media
            }
        )
        cacheDraft(uploadingDraft)
        syncDraftMediaListToUi(uploadingDraft.localTurnId, uploadingDraft.mediaList)

        val uploadResult = runCatching {
            uploadMediaList(uploadingDraft.mediaList.filter { it.mediaId in targetMediaIds })
        }

        // A thrown upload marks every target FAILED with the error message, caches and shows that,
        // and then rethrows so the send is marked failed.
        val cells = uploadResult.getOrElse { error ->
            val failedMediaList = uploadingDraft.mediaList.map { media ->
                if (media.mediaId in targetMediaIds) {
                    media.markUploadFailed(error.message)
                } else {
                    media
                }
            }
            val failedDraft = uploadingDraft.replaceMediaList(failedMediaList)
            cacheDraft(failedDraft)
            syncDraftMediaListToUi(failedDraft.localTurnId, failedDraft.mediaList)
            throw error
        }

        val cellMap = cells.associateBy { it.uuid }
        val newMediaList = uploadingDraft.mediaList.map { media ->
            val cell = cellMap[media.mediaId]
            // A target with no cell in the results keeps the state markUploading gave it; the
            // final check below decides whether that still needs an upload.
            if (cell == null) media else {
                if (cell.isSucceed) {
                    media.markUploadSuccess(
                        cell.name,
                        cell.toConversationContentItem().url
                    )
                } else {
                    media.markUploadFailed(cell.errorMsg)
                }
            }
        }
        val finalDraft = uploadingDraft.replaceMediaList(newMediaList)
        cacheDraft(finalDraft)
        syncDraftMediaListToUi(finalDraft.localTurnId, finalDraft.mediaList)
        // Any target still needing upload fails the whole send; userFacingErrorMessage turns this
        // message into the server-error string.
        if (finalDraft.mediaList.any { it.mediaId in targetMediaIds && it.needsUpload() }) {
            throw IllegalStateException("media upload failed")
        }
        return finalDraft
    }

    /**
     * Works like the media upload for the single audio item, but a thrown error is folded into a
     * failed state rather than rethrown at once, so both failure kinds reach the one check below.
     */
    private suspend fun uploadDraftAudioIfNeeded(
        draft: PendingSendDraft.AudioDraft,
    ): PendingSendDraft.AudioDraft {
        if (!draft.audio.needsUpload()) {
            cacheDraft(draft)
            return draft
        }

        val uploadingDraft = draft.copy(audio = draft.audio.markUploading())
        cacheDraft(uploadingDraft)
        updateSingleAudioState(uploadingDraft.localTurnId, uploadingDraft.audio)

        val uploadResult = runCatching {
            uploadSingleMedia(uploadingDraft.audio)
        }

        val updatedAudio = uploadResult.fold(
            onSuccess = { cell ->
                if (cell.isSucceed) {
                    uploadingDraft.audio.markUploadSuccess(
                        cell.name,
                        cell.toConversationContentItem().url
                    )
                } else {
                    uploadingDraft.audio.markUploadFailed(cell.errorMsg)
                }
            },
            onFailure = { error ->
                uploadingDraft.audio.markUploadFailed(error.message)
            },
        )
        val finalDraft = uploadingDraft.copy(audio = updatedAudio)
        cacheDraft(finalDraft)
        updateSingleAudioState(finalDraft.localTurnId, finalDraft.audio)
        if (finalDraft.audio.needsUpload()) {
            throw IllegalStateException("audio upload failed")
        }
        return finalDraft
    }

    private suspend fun uploadMediaList(
        mediaLocalList: List<PendingMedia>,
    ): List<BaseUploadMediaViewModel.Companion.MediaCell> {
        // Uploads start together with async inside coroutineScope; awaitAll returns results in
        // input order, and one failure cancels the other uploads and is thrown to the caller.
        return coroutineScope {
            mediaLocalList.map { item ->
                async { uploadSingleMedia(item) }
            }.awaitAll()
        }
    }

    private suspend fun uploadSingleMedia(
        item: PendingMedia,
    ): BaseUploadMediaViewModel.Companion.MediaCell {
        // The mediaId goes in as the first argument, which is what the callers match cells
        // against; a null result becomes IllegalStateException("media upload failed").
        return uploadImageViewModel.uploadMediaSuspend(
            item.mediaId,
            File(item.localPath),
            item.mediaType
        ) ?: throw IllegalStateException("media upload failed")
    }

    companion object {
        private const val TAG = "AgentChatViewModel"
        private const val SSE_RETRY_DELAY_MS = 800L
        /**
         * shouldRetrySse allows attempts 0 and 1 and refuses from 2 on.
         */
        private const val SSE_MAX_RETRY_COUNT = 2
        private const val ASSISTANT_LOADING_ITEM_ID_PREFIX = "assistant_loading_"
        private const val BUY_CREDITS_PROMPT_ITEM_ID = "agent_buy_credits_prompt"
        private const val BUY_CREDITS_PROMPT_TURN_ID = "agent_buy_credits_prompt_turn"
    }

    /**
     * Holds the draft after upload, with remote names filled in, together with the content list
     * built from it, so sendDraftInternal posts that content and re-keys the same draft.
     */
    data class DraftSendPayload(
        val draft: PendingSendDraft,
        val content: List<ConversationContentItem>,
    )
}
