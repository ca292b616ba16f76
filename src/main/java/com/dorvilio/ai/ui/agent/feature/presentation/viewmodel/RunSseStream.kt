/*
 * Runs one streaming turn for the chat view model. It cancels the previous job and stream, bumps a
 * shared session counter, shows loading, then collects the repository stream in a loop. Each
 * result updates message state, input state and the turn accumulator, whose snapshots go to
 * onUpdateTurn. Thrown exceptions and Error results either mark the turn failed or set a retry
 * flag. After collection ends, the loop exits on a terminal result, or waits 800 ms and reconnects
 * from the latest event ID. Callbacks whose captured session number no longer matches sseSessionId
 * are ignored.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.agent.BuyCreditsEvent
import com.dorvilio.ai.ui.agent.core.network.AgentErrorCode
import com.dorvilio.ai.ui.agent.core.network.SseStreamResult
import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils
import com.dorvilio.ai.ui.agent.feature.data.dto.isBusinessErrorEvent
import com.dorvilio.ai.ui.agent.feature.domain.model.MessageUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.isActive

/**
 * SSE 流执行 + 重试。
 * 会话号变化或作用域取消时停止；可重试的错误会在 800ms 后用最新的事件 ID 续传。
 */
internal suspend fun AgentChatViewModel.runSseStream(
    scope: CoroutineScope,
    oldJob: Job?,
    turnId: String,
    initialLastEventId: String?
) {
    // Joining waits until the previous run has stopped before this run resets the stream and the
    // UI state.
    oldJob?.cancelAndJoin()
    repository.cancel()
    // Each run gets a new number, and the captured copy is compared in every callback and before
    // each retry. Once a newer run increments the counter, this run's remaining callbacks do
    // nothing.
    sseSessionId += 1
    val sessionId = sseSessionId
    updateLastUserMessageUiState(turnId, MessageUiState.NONE)
    updateInputUiState(enableInput = false, runningTurnId = turnId)
    showAssistantLoadingItem(turnId)
    var retryCount = 0
    var lastEventId: String? = initialLastEventId
    // Each pass opens one stream and resets its flags. It ends either with terminalHandled set by
    // a final outcome or with shouldRetry set for another pass.
    loop@ while (true) {
        var shouldRetry = false
        var retryReason: String? = null
        var terminalHandled = false
        repository.streamConversation(
            turnId = turnId,
            lastEventId = lastEventId
        ).catch { throwable ->
            if (sessionId != sseSessionId) return@catch
            // An abort is neither retried nor shown as a failure.
            if (throwable.isSseAbort()) return@catch
            // With no response code available, the retry decision rests on retryCount and the
            // throwable.
            if (shouldRetrySse(null, retryCount, throwable = throwable)) {
                shouldRetry = true
                retryReason = throwable.message
                return@catch
            }
            removeAssistantLoadingItem(turnId)
            markSendFailed(
                turnId = turnId,
                rawMessage = throwable.message,
                fallbackUserMessage = "连接中断，请稍后重试。",
                logMessage = "startSse catch",
                throwable = throwable
            )
            dataSource.turnAccumulator.markFailed(throwable.message ?: "SSE stream exception")?.let { snapshot ->
                onUpdateTurn(snapshot)
            }
            terminalHandled = true
        }.collect { result ->
            if (sessionId != sseSessionId) return@collect
            when (result) {
                is SseStreamResult.Open -> {
                    showAssistantLoadingItem(turnId)
                    updateLastUserMessageUiState(turnId, MessageUiState.NONE)
                    updateInputUiState(false, turnId)
                }
                is SseStreamResult.Event -> {
                    // Heartbeats neither move the resume point nor clear the loading item.
                    if (result.data.isHeartbeatOnly()) return@collect
                    // The resume point is a non-blank eventId, else a non-blank stepId, else the
                    // previous value. For example, eventId "" with stepId "s7" resumes from "s7".
                    lastEventId = result.eventId?.takeIf { it.isNotBlank() }
                        ?: result.data.stepId?.takeIf { it.isNotBlank() } ?: lastEventId
                    removeAssistantLoadingItem(turnId)
                    // Business-error events re-enable input in every branch and still reach the
                    // accumulator below, so the turn snapshot includes them.
                    if (result.data.isBusinessErrorEvent) {
                        val backendError = AgentErrorCode.from(result.data.code)
                        when (backendError) {
                            AgentErrorCode.TRADE_NO_CREDITS_AVAILABLE -> {
                                showBuyCreditsPrompt(
                                    message = "Buy More Credits ⚡"
                                )
                            }

                            AgentErrorCode.TRADE_GRADE_NOT_ENOUGH -> {
                                CoroutineEventBus.post(
                                    BuyCreditsEvent(AgentErrorCode.TRADE_GRADE_NOT_ENOUGH.enMessage)
                                )
                            }

                            else -> {
                                updateLastUserMessageUiState(turnId, MessageUiState.FAILED)
                            }
                        }
                        updateInputUiState(true)
                    } else {
                        updateLastUserMessageUiState(turnId, MessageUiState.NONE)
                    }
                    dataSource.turnAccumulator.applyEvent(result.data)?.let { snapshot ->
                        onUpdateTurn(snapshot)
                    }
                }
                is SseStreamResult.Error -> {
                    if (result.throwable?.isSseAbort() == true) return@collect
                    val backendError = AgentErrorCode.from(result.code)
                    // Error results carry a code, so the retry decision can also depend on the
                    // mapped AgentErrorCode.
                    if (shouldRetrySse(result.code, retryCount, agentErrorCode = backendError, throwable = result.throwable)) {
                        shouldRetry = true
                        retryReason = result.message
                        return@collect
                    }
                    removeAssistantLoadingItem(turnId)
                    when (backendError) {
                        AgentErrorCode.TRADE_NO_CREDITS_AVAILABLE -> {
                            showBuyCreditsPrompt(
                                message = backendError.zhMessage
                            )
                        }

                        AgentErrorCode.TRADE_GRADE_NOT_ENOUGH -> {
                            CoroutineEventBus.post(
                                BuyCreditsEvent(AgentErrorCode.TRADE_GRADE_NOT_ENOUGH.enMessage)
                            )
                        }

                        else -> Unit
                    }
                    // When the code maps to a known error, its Chinese message replaces both the
                    // raw text and the fallback.
                    markSendFailed(
                        turnId = turnId,
                        rawMessage = backendError?.zhMessage ?: result.message,
                        fallbackUserMessage = backendError?.zhMessage ?: "连接中断，请稍后重试。",
                        logMessage = "SseStreamResult.Error",
                        throwable = result.throwable
                    )
                    dataSource.turnAccumulator.markFailed(result.message)?.let { snapshot ->
                        onUpdateTurn(snapshot)
                    }
                    terminalHandled = true
                }
                is SseStreamResult.Closed -> {
                    removeAssistantLoadingItem(turnId)
                    val snapshot = dataSource.turnAccumulator.markCompleted()
                    // The message is marked FAILED only if the completed snapshot's status parses
                    // as FAILED. With no snapshot, it stays NONE.
                    val finalStatus = snapshot?.status?.let(ConversationJsonUtils::parseTurnStatus)
                    updateLastUserMessageUiState(
                        turnId,
                        if (finalStatus == ConversationJsonUtils.TurnStatus.FAILED) MessageUiState.FAILED else MessageUiState.NONE
                    )
                    updateInputUiState(true)
                    snapshot?.let { onUpdateTurn(it) }
                    terminalHandled = true
                }
            }
        }
        // A terminal outcome ends the loop even if a retry flag was also set in the same pass.
        if (terminalHandled) break@loop
        // Stops when no retry was requested, a newer run has taken over, or the scope is no longer
        // active. A stream that ended with neither a terminal result nor a retry request also
        // stops here.
        if (!shouldRetry || sessionId != sseSessionId || !scope.isActive) break@loop
        // The incremented count reaches shouldRetrySse on the next pass, so its limit sees how
        // many reconnects have happened. lastEventId carries over so the new connection resumes.
        retryCount += 1
        repository.cancel()
        showAssistantLoadingItem(turnId)
        delay(800)
    }
}
