/*
 * Adapts a plain function to a LiveData Observer, forwarding each changed value to that function.
 * Equality and hash code follow the wrapped function, so two adapters around the same function
 * count as equal observers.
 */
package com.dorvilio.ai.ui.template

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        val thisFunction = getFunctionDelegate()
        val thatFunction = (other as? Observer<*>)?.takeIf { it is FunctionAdapter }?.let {
            (it as FunctionAdapter).getFunctionDelegate()
        }
        return thisFunction == thatFunction
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate() = function

}
