/*
 * Creates image, video and effect generation tasks on the server and polls them until each one
 * reaches a terminal state. Each creation method runs its request through launchGo and, on error,
 * posts the image names, error code and message to the failure event. Polling is driven by two
 * sets of history IDs: activePollingTasks holds the IDs still queried, and followPollingTasks
 * marks the IDs whose terminal result goes onto a process-wide queue in the companion object for
 * the UI to take later. IDs must be added to activePollingTasks before tryStartPollTaskStatus is
 * called, because a round with an empty set reports an empty list and ends the loop. The class
 * also keeps a one-slot pending VIP purchase context and a queue-skip request, both reporting
 * through the event LiveData.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.base.BaseAndroidViewModel
import com.dravevel.mvvm.event.SingleLiveEvent
import com.dravevel.mvvm.extend.getOrThrow
import com.dravevel.mvvm.network.ExceptionHandle
import com.dravevel.mvvm.network.ResponseThrowable
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.EffectSetting
import com.dorvilio.ai.network.bean.GenerationTaskCountLimit
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.GenerationTaskProgressConverter
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 生成任务 ViewModel
 * 负责统一管理生成任务的创建、轮询和事件分发
 * 
 * **职责**：
 * - 管理生成任务的创建（图片/视频/特效）
 * - 提供轮询查询生成任务状态的方法
 * - 在 [onCleared] 中统一清理轮询队列
 * - 保存/消费 VIP 购买待定上下文 -> [consumeVipPurchasePendingContextIfSuccess]
 * - 升队列功能 -> [speedUpToSkipQueue]
 *
 * 结果通过 LiveData 发布。
 */
class GenerationTaskViewModel(
    application: Application,
) : BaseAndroidViewModel(application) {

    /**
     * The repository is created on first use and is public, so collaborators handed this view
     * model can issue requests through the same instance.
     */
    val configRepository: ConfigRepository by lazy {
        InjectorUtil.getConfigRepository()
    }

    // 通过 Application 获取全局单例的服务器错误上报 ViewModel
    private val eventViewModel: ServerErrorReportEventModel by lazy {
        (application as VivaApplication).getGlobalViewModel(ServerErrorReportEventModel::class.java)
    }

    /** 关注轮询的任务 ID 集合，任务完成后通过事件通知 */
    internal val followPollingTasks = mutableSetOf<String>()

    /** 正在轮询的任务 ID 集合 */
    internal val activePollingTasks = mutableSetOf<String>()

    // region LiveData

    internal val _generationTaskCreatedEvent = SingleLiveEvent<GenerationTaskCreateEvent>()
    /**
     * Exposes the same SingleLiveEvent object as the backing field. The backing field is internal,
     * so helpers in the module can post creation events.
     */
    val generationTaskCreatedEvent: SingleLiveEvent<GenerationTaskCreateEvent> = _generationTaskCreatedEvent

    /**
     * The Triple holds the image names of the failed request, the error code and the error
     * message, in that order.
     */
    private val _generationTaskCreateFailedEvent = SingleLiveEvent<Triple<List<String>, Int, String?>>()
    val generationTaskCreateFailedEvent: SingleLiveEvent<Triple<List<String>, Int, String?>> = _generationTaskCreateFailedEvent

    /**
     * 轮询得到的任务状态通知。
     */
    private val _generationTaskStatusEvent = SingleLiveEvent<List<HistoriesVo>>()
    val generationTaskStatusEvent: SingleLiveEvent<List<HistoriesVo>> = _generationTaskStatusEvent

    /**
     * Carries SuccessData whose type is one of the companion constants, so observers can tell
     * queue-skip results and count-limit failures apart.
     */
    internal val _event = SingleLiveEvent<SuccessData>()
    val event: SingleLiveEvent<SuccessData> = _event

    /**
     * Posted by both checkTaskCountLimit and checkTaskCountLimitSuspend.
     */
    private val _generationTaskCountLimit = SingleLiveEvent<GenerationTaskCountLimit>()
    val generationTaskCountLimit: SingleLiveEvent<GenerationTaskCountLimit> = _generationTaskCountLimit

    // endregion

    /** 是否处于轮询中 */
    private val isPolling = AtomicBoolean(false)

    /** 防止轮询请求重叠的标志 */
    private val isPollRequesting = AtomicBoolean(false)

    // region Public Methods - Task Creation

    /**
     * 创建生成任务
     *
     * 错误回调：派发失败事件，并通过 [isSuccessObserver] 通知错误码和错误信息。
     *
     * @param paramsInGenParams 生成参数
     * @param generatePath 生成路径或特效路径
     * @param imageNames 用户选择的图片名称列表
     * @param isVideo 是否为视频生成
     * @param isSuccessObserver 可选的结果回调
     */
    fun generateAiAssets(
        paramsInGenParams: String,
        generatePath: String,
        imageNames: List<String>,
        isVideo: Boolean,
        isSuccessObserver: Observer<Triple<GenerationTaskCreateEvent?, Int, String?>>? = null
    ) {
        // This overload delegates creation to submitAiAssetsRequest and hands it the optional
        // observer.
        launchGo(
            {
                submitAiAssetsRequest(
                    paramsInGenParams,
                    generatePath,
                    imageNames,
                    isSuccessObserver
                )
            },
            {
                // On failure the observer gets a Triple with a null event, so it must treat a null
                // first element as the error case.
                _generationTaskCreateFailedEvent.postValue(Triple(imageNames, it.code, it.message))
                isSuccessObserver?.onChanged(Triple(null, it.code, it.message))
            }
        )
    }

    /**
     * 创建 AI 生成任务
     */
    fun generateAiAssets(
        module: String,
        version: String,
        mode: String = "Fast",
        prompt: String = "",
        outerWhRatio: String = "keep",
        innerWhRatio: String = "1:1",
        batchSize: Int = 1,
        imageNames: List<String> = emptyList(),
        fromAd: Boolean = false
    ) {
        // This overload reports failures to the error-report view model only for the
        // "image_edit_gen" module, and passes code 5.
        launchGo(
            {
                submitImageGenerationRequest(
                    module, innerWhRatio, batchSize, outerWhRatio, mode, fromAd, version,
                    prompt, imageNames
                )
            },
            {
                _generationTaskCreateFailedEvent.postValue(Triple(imageNames, it.code, it.message))
                if (module == "image_edit_gen") {
                    eventViewModel.reportError(5, it)
                }
            }
        )
    }

    /**
     * 创建 AI 生成任务（图片或视频）
     */
    fun generate(
        isImage:Boolean = true,
        module: String,
        version: String,
        mode: String = "Fast",
        url: String = "",
        prompt: String = "",
        outerWhRatio: String = "keep",
        innerWhRatio: String = "1:1",
        duration: Int = 0,
        batchSize: Int = 1,
        imageNames: List<String> = emptyList(),
        fromAd: Boolean = false,
        width: Int = 0,
        height: Int = 0
    ) {
        // The error-report code depends on the media type: 5 when isImage is true, 6 otherwise.
        launchGo(
            {
                submitGenerateTask(
                    isImage, batchSize, outerWhRatio, height, width, mode, innerWhRatio,
                    fromAd, module, version, prompt, imageNames, duration, url
                )
            },
            {
                _generationTaskCreateFailedEvent.postValue(Triple(imageNames, it.code, it.message))
                eventViewModel.reportError(
                    if (isImage) 5
                    else 6, it
                )
            }
        )
    }

    /**
     * 创建特效生成任务
     *
     * 错误回调：派发失败事件。
     *
     * @param imageNames 用户选择的图片名称列表
     * @param effectPath 特效路径
     * @param paramsInGenParams 生成参数
     * @param effectSetting 特效设置
     * @param outerRatio 外部宽高比
     * @param innerRatio 内部宽高比
     * @param mode 生成模式
     * @param isVideo 是否为视频生成
     * @param fromAd 是否来自广告
     * @param aiAssetsData 相关的生成数据
     * @param mapForEvent 埋点参数
     */
    fun generateEffect(
        imageNames: List<String>,
        effectPath: String,
        paramsInGenParams: String,
        effectSetting: EffectSetting,
        outerRatio: String,
        innerRatio: String,
        mode: String? = null,
        isVideo: Boolean = true,
        fromAd: Boolean = false,
        aiAssetsData: AiAssetsData? = null,
        mapForEvent: Map<String, Any>? = null
    ) {
        launchGo(
            {
                // The task gets this view model itself along with the effect settings and ratios,
                // and runs inside launchGo, so its failures reach the failure event below.
                GenerateEffectTask(
                    paramsInGenParams, fromAd, imageNames, effectSetting, effectPath, this@GenerationTaskViewModel,
                    outerRatio, innerRatio, mode, aiAssetsData, mapForEvent
                ).run()
            },
            {
                _generationTaskCreateFailedEvent.postValue(Triple(imageNames, it.code, it.message))
            }
        )
    }

    /**
     * Runs one polling round and, through its callbacks, schedules the next. The compareAndSet
     * guard lets only one request be in flight; a call that arrives while one is running is
     * dropped, not queued.
     */
    internal fun pollEffectTaskStatus() {
        // 如果上一轮请求还未完成，跳过本轮，避免数据错乱
        if (!isPollRequesting.compareAndSet(false, true)) {
            return
        }
        // The success callback releases isPollRequesting first, so the next scheduled round can
        // pass the guard. An empty result, which is what pollStatusOnce returns when
        // activePollingTasks is empty, takes the terminal branch and clears isPolling, so a later
        // tryStartPollTaskStatus can start the loop again.
        pollStatusOnce({ queryUnfinishedTaskSuccessResults ->
            isPollRequesting.set(false)

            // 如果有任务仍在生成中，安排下一次轮询
            if (queryUnfinishedTaskSuccessResults.any { it.isWaiting() || it.isGenerating() }) {
                // While any returned task is still waiting or generating, the next round starts
                // after 3000 ms in viewModelScope, so it is cancelled together with the view
                // model. For example, [a generating, b success] schedules another round, but [b
                // success] alone does not.
                viewModelScope.launch {
                    delay(3000L)
                    pollEffectTaskStatus()
                }
                // 不要停止轮询，只有在没有生成中的任务时才停止
                _generationTaskStatusEvent.postValue(queryUnfinishedTaskSuccessResults)
                // Every round posts the full list, including tasks that turned terminal in this
                // round.
                return@pollStatusOnce
            } else {
                // 所有任务已终态，结束轮询
                isPolling.set(false)
                // 推送终态任务状态给 UI
                _generationTaskStatusEvent.postValue(queryUnfinishedTaskSuccessResults)
                return@pollStatusOnce
            }
        }, { error ->
            isPollRequesting.set(false)
            // 错误后不停止轮询，立即重新发起轮询
            pollEffectTaskStatus()
        })
    }

    /**
     * Queries the server once for every ID in activePollingTasks and updates the shared state
     * before calling onCompleted. If there are no active IDs, no request is sent and onCompleted
     * gets an empty list.
     */
    private fun pollStatusOnce(onCompleted: (List<HistoriesVo>) -> Unit, onError: (Throwable) -> Unit) {
        launchGo({
            if (activePollingTasks.isEmpty()) {
                onCompleted(emptyList())
                return@launchGo
            }
            // The body is a JSON object whose history_ids key holds the live set. It is serialized
            // at once, before this round removes any IDs.
            val params = buildMap {
                put("history_ids", activePollingTasks)
            }
            val result = configRepository.requestAssetsByHistoryId(
                gsonSerializeNulls.toJson(params).toRequestBody()
            ).getOrThrow()

            // 更新进度和终态
            result.forEach { histories ->
                if (!histories.subAssets.isNullOrEmpty()) {
                    // Only histories with non-empty subAssets are passed to the progress
                    // converter.
                    GenerationTaskProgressConverter.instance.putGeneratingStatus(histories)
                }
            }
            // Terminal IDs leave the active set, and followed ones are also queued. Example:
            // active {a, b}, followed {a}, with a succeeding and b still generating, gives queue
            // [a], followed {} and active {b}, so the next round asks only for b.
            result.forEach { histories ->
                // 检查任务是否已终态
                if (histories.isSuccess() || histories.isFailed()) {
                    // 从排队池移除（关注轮询的任务完成后通知，非关注轮询的任务直接丢弃）
                    if (followPollingTasks.contains(histories.historyId)) {
                        generationTaskStatusEventQueue.add(histories)
                        followPollingTasks.remove(histories.historyId)
                    }
                    activePollingTasks.remove(histories.historyId)
                }
            }

            // onCompleted receives the whole response, not only the tasks that are still running.
            onCompleted(result)
        }, {
            onError(it)
        })
    }

    /**
     * Adds IDs to the polling set without following them, so their terminal results are dropped
     * instead of queued. Adding an ID twice has no effect because the target is a set.
     */
    fun addActivePollingTasks(historyIds: List<String>) {
        activePollingTasks.addAll(historyIds)
    }

    /**
     * 查询生成任务数量限制，结果通过 [generationTaskCountLimit] 发布
     */
    fun checkTaskCountLimit() {
        // A failure posts the count-limit-failed event only when ExceptionHandle.handleException
        // returns a non-null result; otherwise nothing is posted.
        launchGo({
            val result = configRepository.checkGenerationTaskCount().getOrThrow()
            _generationTaskCountLimit.postValue(result)
        }, { error: ResponseThrowable ->
            ExceptionHandle.handleException(error)?.let {
                _event.postValue(
                    SuccessData(true, type = EVENT_CHECK_TASK_COUNT_LIMIT_FAILED, message = it.errMsg)
                )
            }
        })
    }

    /**
     * Returns the limit and also posts it to generationTaskCountLimit. Any Exception from the
     * request or getOrThrow is caught and turned into a null return.
     */
    suspend fun checkTaskCountLimitSuspend(): GenerationTaskCountLimit? {
        return try {
            val result = configRepository.checkGenerationTaskCount().getOrThrow()
            _generationTaskCountLimit.postValue(result)
            result
        } catch (e: Exception) {
            null
        }
    }

    // endregion

    // region Public Methods - Polling

    /**
     * 启动轮询查询任务状态（统一入口）。
     *
     * 无论当前任务是普通创建生成、特效生成还是增生成，都走同一套单模式轮询逻辑。
     * 已在轮询时的重复调用不引起问题。
     */
    fun tryStartPollTaskStatus() {
        // Only the caller that flips isPolling from false to true starts the loop. Any other
        // caller gets one extra query whose result is posted as a round's is; that query bypasses
        // isPollRequesting and schedules no further rounds.
        if (isPolling.compareAndSet(false, true)) {
            pollEffectTaskStatus() // 唯一路径
        } else {
            // 已在轮询中时，只额外查询一次状态
            pollStatusOnce({ _generationTaskStatusEvent.postValue(it) }, {})
        }
    }

    // endregion

    // region Public Methods - VIP Purchase State Management

    @Volatile
    internal var pendingVipPurchaseContext: VipPurchasePendingContext? = null

    init {
        // Listens for the VIP purchase event (1114) for as long as this view model lives.
        viewModelScope.launch { PendingVipPurchaseSubscription(this@GenerationTaskViewModel).run() }
    }

    /**
     * 保存VIP购买待定状态上下文
     * 用于跟踪在等待VIP购买结果时的业务上下文
     */
    fun saveVipPurchasePendingContext(historyId: String?, reportTaskId: String?) {
        // A null or blank historyId is ignored and any earlier context stays in place. A null
        // reportTaskId is normalized with orEmpty, so the stored field is non-null.
        if (!historyId.isNullOrBlank()) {
            pendingVipPurchaseContext = VipPurchasePendingContext(historyId, reportTaskId.orEmpty())
        }
    }

    /**
     * 消费VIP购买待定状态上下文
     * 返回当前上下文并清除
     */
    fun consumeVipPurchasePendingContextIfSuccess(): VipPurchasePendingContext? {
        // Reads the context and then clears it, so a second call returns null until the context is
        // saved again. No success check is made here.
        val ctx = pendingVipPurchaseContext
        pendingVipPurchaseContext = null
        return ctx
    }

    /**
     * VIP购买待定状态上下文数据类
     */
    data class VipPurchasePendingContext(
        val historyId: String,
        val reportTaskId: String
    )

    // endregion

    // region Public Methods - Upgrade Queue

    /**
     * 升队列功能
     * 调用升队列接口来优先执行当前任务
     *
     * @param historyId 任务历史ID
     * @param onError 失败时调用，失败信息通过throwable参数传递
     */
    fun speedUpToSkipQueue(historyId: String, onError: (Throwable) -> Unit) {
        /**
         * On success, the value from getOrThrow(false) is cast to String and posted as the message
         * of the success event.
         */
        launchGo({
            val result = configRepository.speedUpToSkipQueue(historyId)
            val success = (result.getOrThrow(false) as String)
            _event.postValue(SuccessData(true, type = EVENT_SPEED_UP_TO_SKIP_QUEUE_SUCCESS, message = success))
        }, { error: ResponseThrowable ->  // 网络错误
            val handleException = ExceptionHandle.handleException(error)
            // The failure event is posted only when the exception handler returns a result, but
            // onError below is called in every error case.
            handleException?.let {
                _event.postValue(
                    SuccessData(true, type = EVENT_SPEED_UP_TO_SKIP_QUEUE_FAILED, message = it.errMsg)
                )
            }
            onError(error)
        })
    }

    // endregion

    // region Overrides

    override fun onCleared() {
        // generationTaskStatusEventQueue lives in the companion object and is shared by every
        // instance in the process, so clearing one view model also removes events queued for the
        // others. The polling coroutines end with viewModelScope.
        super.onCleared()
        // 清空静态事件队列
        generationTaskStatusEventQueue.clear()
        followPollingTasks.clear()
        activePollingTasks.clear()
    }

    // endregion

    /**
     * 重新发起特效生成任务
     *
     * ## 业务流程：
     * 1. 调用重新生成接口
     * 2. 成功回调：维护轮询状态，派发任务创建事件，启动轮询
     * 3. 错误回调：派发失败事件
     *
     * ## 使用场景：
     * - 生成失败后用户点击重试
     *
     * @param taskId 要重新生成的任务 ID
     * @param imageNames 使用的图片名称列表
     * @param isVideo 是否为视频生成
     */
    fun retryEffectGenerate(taskId: String, imageNames: List<String>, isVideo: Boolean) {
        // On success the returned history_id is followed and added to the active set before
        // polling is requested, so the first query already includes it. If a loop is already
        // running, tryStartPollTaskStatus only makes one extra query.
        launchGo(
            {
                configRepository.retryEffectGenerate(taskId).getOrThrow().also {
                    _generationTaskCreatedEvent.postValue(
                        GenerationTaskCreateEvent(it.history_id, imageNames)
                    )
                    followPollingTasks.add(it.history_id)
                    activePollingTasks.add(it.history_id)
                    tryStartPollTaskStatus()
                }

            },
            {
                _generationTaskCreateFailedEvent.postValue(Triple(imageNames, it.code, it.message))
            }
        )
    }

    /**
     * Holds state shared across instances: the SuccessData type constants and the queue of
     * finished, followed tasks.
     */
    companion object {
        /**
         * These strings are matched against SuccessData.type by observers of event.
         */
        const val EVENT_SPEED_UP_TO_SKIP_QUEUE_SUCCESS = "EVENT_SPEED_UP_TO_SKIP_QUEUE_SUCCESS"
        const val EVENT_SPEED_UP_TO_SKIP_QUEUE_FAILED = "EVENT_SPEED_UP_TO_SKIP_QUEUE_FAILED"
        const val EVENT_CHECK_TASK_COUNT_LIMIT_FAILED = "EVENT_CHECK_TASK_COUNT_LIMIT_FAILED"

        /**
         * 待处理的生成任务状态事件队列。
         * 当任务完成且有人关注时入队，UI 可通过 [tryPopGenerationTaskStatusEvent] 取出。
         */
        private val generationTaskStatusEventQueue = LinkedList<HistoriesVo>()

        /** 返回队首但不移除，无则返回 null */
        fun tryPeekFirstGenerationTaskStatusEvent(): HistoriesVo? = generationTaskStatusEventQueue.peekFirst()

        /** 弹出队首，空队列返回 null */
        fun tryPopGenerationTaskStatusEvent(): HistoriesVo? = generationTaskStatusEventQueue.pollFirst()

        /** 从队列中移除指定事件 */
        fun tryRemoveGenerationTaskStatusEvent(generatingStatus: HistoriesVo) : Boolean = generationTaskStatusEventQueue.remove(generatingStatus)

        /**
         * 创建任务事件数据类
         *
         * @param historyId 任务历史 ID
         * @param imageNames 使用的图片名称列表
         */
        @Parcelize
        data class GenerationTaskCreateEvent(val historyId: String, val imageNames: List<String>): Parcelable
    }
}
