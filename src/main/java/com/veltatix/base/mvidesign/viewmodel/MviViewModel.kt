package com.veltatix.base.mvidesign.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.veltatix.base.mvidesign.effect.MviEffect
import com.veltatix.base.mvidesign.intent.MviIntent
import com.veltatix.base.mvidesign.state.MviUiState

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 *泛型
 * I extends MviIntent 用户的意图或事件（例如 加载更多/下拉刷新/删除条目/确认操作等）
 * S extends MviUiState 页面内dynamic UIState
 * E extends MviEffect 单次性事件（例如 Toast/Navigation/Snackbar），通常使用Flow，只被一个观察者收集一次
 */
abstract class MviViewModel<I : MviIntent, S : MviUiState, E : MviEffect> : ViewModel() {
    // ==================== 1) uiState ====================
    // 持有“页面当前所有状态快照（ViewState）”的 StateFlow
    //  - 本质是 StateFlow<S>：永远保存“最新的一份完整 UI 状态”
    //  - 其中 S 是 ViewModel 泛型参数：页面内dynamic UIState模型类型，例如 HomeState / LoginState
    //  - Compose/Fragment 通过collectAsStateWithLifecycle()/collect() 订阅它来渲染 UI
    val _uiState: MutableStateFlow<S> by lazy { MutableStateFlow(initialState()) }

    //  对外暴露的只读状态流（泛型 S）
    //  - 注意：这是 StateFlow（热流），订阅者会马上拿到“当前最新值”（replay=1）
    //  - 通过该只读视图不能改值（改值需通过 _uiState）
    val uiState: StateFlow<S> get() = _uiState

    // ==================== 2) effect ====================
    //    1. Toast / 弹窗
    //    2. 页面跳转
    //    3. 退出登录
    //    4. 播放 / 暂停等一次性指令
    val _effect: MutableSharedFlow<E> by lazy { MutableSharedFlow() }
    /**
     * This flow has no replay or buffer, so an effect emitted with no collector is lost;
     * effectChannelFlow keeps such effects.
     */
    val effect: SharedFlow<E> get() = _effect

    //避免“先发事件但 Flow 没有订阅者就丢失”的问题 effectChannelFlow.collect { effect -> /* 处理 */ }
    val _effectChannel = Channel<E>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each effect to only one collector; with several collectors, each effect
     * reaches just one of them.
     */
    val effectChannelFlow: Flow<E> = _effectChannel.receiveAsFlow()

    // ==================== 3) dispatch ====================

    //V 层统一调用 dispatch(Intent) 来驱动业务
    fun dispatch(intent: I) {
        // Every intent goes straight to processIntent on the caller's thread, with no queue in
        // between.
        processIntent(intent)
    }

    /**
     * Called lazily on the first read of _uiState or uiState, not while the ViewModel is being
     * constructed.
     */
    abstract fun initialState(): S


    abstract fun processIntent(intent: I)

    // ==================== 4) effect approach ====================
    fun sendEffect(effect: E) {
        // Runs in viewModelScope, so a send still waiting on a full buffer is dropped when the
        // ViewModel is cleared.
        viewModelScope.launch { _effectChannel.send(effect) } // 挂起发送：Channel 满时会等待
    }

    /**
     * Returns false instead of waiting when the buffer is full; the effect is then not delivered.
     */
    fun trySendEffect(effect: E): Boolean {
        return _effectChannel.trySend(effect).isSuccess // 非挂起：满了会失败（isFailure）
    }

}
