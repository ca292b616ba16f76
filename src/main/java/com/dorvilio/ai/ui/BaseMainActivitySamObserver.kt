/*
 * Forwards each value that LiveData delivers straight to the wrapped function, with no filtering.
 */
package com.dorvilio.ai.ui

import androidx.lifecycle.Observer

// 把函数适配为 LiveData 的 Observer
internal class BaseMainActivitySamObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
