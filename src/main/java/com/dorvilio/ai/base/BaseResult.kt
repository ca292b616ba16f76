package com.dorvilio.ai.base

import com.dravevel.mvvm.base.IBaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Each aliased field accepts either JSON key. Paging fields that are missing read as 0 through
 * their getters.
 */
data class BaseResult<T>(
    val code: Int,
    @SerializedName(value = "message", alternate = ["msg"])
    val message: String,
    val success: Boolean,
    @SerializedName(value = "result", alternate = ["data"])
    val result: T,
    @SerializedName("request_id")
    val requestId: String,
    val total: Int? = null,
    @SerializedName(value = "total_page", alternate = ["totalPage"])
    val totalPage: Int? = null,
    @SerializedName(value = "page_index", alternate = ["pageIndex"])
    val pageIndex: Int? = null,
) : IBaseResponse<T> {
    override fun data(): T {
        return result
    }

    override fun isSuccess(): Boolean {
        // Either a zero code or an exact "success" or "Success" message counts as success. A
        // nonzero code with message "Success" still passes, while "SUCCESS" does not.
        return code == 0 || message == "success" || message == "Success";
    }

    override fun code(): Int {
        return code
    }

    override fun msg(): String {
        return message
    }

    override fun getTotal(): Int {
        return total ?: 0
    }
    override fun getTotalPage(): Int {
        return totalPage ?: 0
    }
    override fun getPageIndex(): Int {
        return pageIndex ?: 0
    }

    override fun requestId(): String {
        return requestId
    }
}
