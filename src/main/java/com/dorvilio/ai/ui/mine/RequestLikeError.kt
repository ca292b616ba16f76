/*
 * Reports a failed like request to the optional callback and, for errors other than DATA_NULL,
 * shows its message as a toast.
 */
package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.network.ERROR
import com.dravevel.mvvm.network.ResponseThrowable
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.toast

suspend fun handleRequestLikeError(
    throwable: ResponseThrowable,
    block: ((SuccessData) -> Unit)?
) {
    // The callback's success flag is true only for DATA_NULL.
    block?.let {
        it(
            SuccessData(
                throwable.code == ERROR.DATA_NULL.code,
                throwable.errMsg,
                "request_like"
            )
        )
    }
    if (throwable.code != ERROR.DATA_NULL.code) {
        throwable.errMsg.toast()
    }
}
