/*
 * Adapts a Kotlin function to a LiveData observer. Equality and hash are based on the wrapped
 * function, so two wrappers of the same function count as equal.
 */
package noice.app.modules.live.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverDelegate<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) { function.invoke(value) }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int { return getFunctionDelegate().hashCode() }
}
