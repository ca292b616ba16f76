/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, forwarding each onChanged value to
 * it.
 */
package com.dorvilio.ai.ui.player

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

private class BaseSinglePlayActivitySamObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> =
        function

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    /**
     * Equality and hashCode both rest on the wrapped function delegate, so two wrappers of the
     * same function compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                other.functionDelegate == functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
