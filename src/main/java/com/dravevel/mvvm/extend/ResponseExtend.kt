package com.dravevel.mvvm.extend

import com.dravevel.mvvm.base.IBaseResponse
import com.dravevel.mvvm.network.ERROR
import com.dravevel.mvvm.network.ResponseThrowable

/**
 * The data of a successful response. A failed response throws its code and message; a successful
 * one without data throws DATA_NULL unless [checkNull] is false.
 */
fun <T> IBaseResponse<T>.getOrThrow(checkNull: Boolean = true): T {
    if (!isSuccess()) throw ResponseThrowable(this)
    val data = data()
    if (checkNull && data == null) throw ResponseThrowable(ERROR.DATA_NULL)
    return data
}

fun <T> getOrThrow(response: IBaseResponse<T>): T = response.getOrThrow()
