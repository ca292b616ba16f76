package com.dorvilio.ai.ui.generation

import androidx.lifecycle.Observer

// Observer that delegates to a function; adapters wrapping the same function are equal
internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same function
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean =
        other is ObserverFunctionAdapter && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
