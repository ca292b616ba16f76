/*
 * Paging request carrying pageNo, pageSize and a notifyType code, all required Ints.
 */
package com.dorvilio.ai.network.bean

data class QueryNotifyListRequest(
    val pageNo: Int,
    val pageSize: Int,
    val notifyType:Int
)
