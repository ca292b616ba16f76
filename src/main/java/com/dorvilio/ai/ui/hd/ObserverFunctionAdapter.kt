/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function, so
 * two adapters around one lambda match as the same observer.
 */
package com.dorvilio.ai.ui.hd

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            // Equal only to an Observer that is also a FunctionAdapter with an equal delegate.
            if (other is Observer<*> && other is FunctionAdapter) {
                return this.getFunctionDelegate() == other.getFunctionDelegate()
            }
            return false
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun hashCode(): Int {
            return this.getFunctionDelegate().hashCode()
        }
}
