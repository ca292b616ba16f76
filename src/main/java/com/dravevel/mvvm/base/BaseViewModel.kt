package com.dravevel.mvvm.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.event.SingleLiveEvent
import com.dravevel.mvvm.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Base of the view models: [launchGo] runs a request on the main scope, shows the screen's
 * loading dialog while it runs and hands every error to [error] as a ResponseThrowable.
 */
open class BaseViewModel : ViewModel() {

    /** true: the screen shows its loading dialog; false: it dismisses it. */
    val loadingEvent = MutableLiveData<Boolean>()

    /** Each error of a request, handed to the screen's handleEvent. */
    val messageEvent = SingleLiveEvent<Message>()

    val _singleErrorEvent = SingleLiveEvent<Message>()
    val singleErrorEvent: LiveData<Message> get() = _singleErrorEvent

    fun showLoading() {
        loadingEvent.postValue(true)
    }

    fun dismissLoading() {
        loadingEvent.postValue(false)
    }

    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {},
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true,
    ): Job {
        if (isShowDialog) showLoading()
        return viewModelScope.launchGo(block, error, {
            if (isShowDialog) dismissLoading()
            complete()
        }) { messageEvent.postValue(Message(it.code, it.errMsg)) }
    }

    /** Runs [block] on the main scope with no loading dialog and no error handling. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /** A flow of the one value [block] returns. */
    fun <T> launchFlow(block: suspend () -> T): Flow<T> = flow { emit(block()) }
}
