/*
 * Adapts a plain function into a LiveData Observer that forwards each value to it. Equality and
 * hash follow the wrapped function, so two wrappers around one function count as the same observer
 * in hash-based collections.
 */
package noice.app.exoplayer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionWrapper(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Any object that is both an Observer and a FunctionAdapter compares by its delegate, not only
     * FunctionWrapper instances.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter)
            getFunctionDelegate() == other.getFunctionDelegate()
        else
            false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
