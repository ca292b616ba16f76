package com.dravevel.mvvm.base

/**
 * The server's response envelope as the view models read it.
 */
interface IBaseResponse<T> {
    fun data(): T
    fun isSuccess(): Boolean
    fun code(): Int
    fun msg(): String
    fun getTotal(): Int
    fun getTotalPage(): Int
    fun getPageIndex(): Int
    fun requestId(): String
}
