/*
 * Holds one page of results, a flag for whether more pages follow, and the overall total.
 */
package com.dorvilio.ai.network.bean

open class PageResult<RESULT> (
    var hasNext : Boolean = false,
    var total : Long = 0,
    var resultList: MutableList<RESULT>?,
)
