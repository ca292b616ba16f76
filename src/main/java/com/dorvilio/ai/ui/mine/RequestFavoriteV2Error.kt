package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.network.ERROR
import com.dravevel.mvvm.network.ResponseThrowable

/**
 * There is no callback, so callers get no result for this failure.
 */
suspend fun handleRequestFavoriteV2Error(
    throwable: ResponseThrowable,
) {
    // The error code is compared but the result is not acted on.
    throwable.code == ERROR.DATA_NULL.code
}
