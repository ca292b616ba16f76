/*
 * Adapts a plain function into a lifecycle Observer by forwarding each changed value to it.
 */
package com.dorvilio.ai.ui.player

import androidx.lifecycle.Observer

class FunctionObserver<T>(
    private val function: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
