package com.dravevel.mvvm.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.event.SingleLiveEvent
import com.dravevel.mvvm.network.ExceptionHandle
import com.dravevel.mvvm.network.ResponseThrowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * [BaseViewModel]'s request API for view models that need the Application.
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {

    val loadingEvent = MutableLiveData<Boolean>()

    val messageEvent = SingleLiveEvent<Message>()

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
}

/**
 * Runs [block] on this scope; an exception other than cancellation, the block's own or that of a
 * child it started (an `async`), is mapped by ExceptionHandle, reported to [onError] and handed to
 * [error]; [complete] runs in every case.
 */
internal fun CoroutineScope.launchGo(
    block: suspend CoroutineScope.() -> Unit,
    error: suspend CoroutineScope.(ResponseThrowable) -> Unit,
    complete: suspend CoroutineScope.() -> Unit,
    onError: (ResponseThrowable) -> Unit,
): Job = launch {
    try {
        coroutineScope { block() }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val throwable = ExceptionHandle.handleException(e)
        onError(throwable)
        error(throwable)
    } finally {
        complete()
    }
}
