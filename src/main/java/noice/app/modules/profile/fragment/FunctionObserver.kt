package noice.app.modules.profile.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an Observer; equality goes by the wrapped function so the same function can
 * be found again to remove it.
 */
class FunctionObserver<T>(private val function: Function1<T?, Unit>) : Observer<T>, FunctionAdapter{

    override fun getFunctionDelegate(): Function<Unit> = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.functionDelegate
    }

    override fun hashCode(): Int {
        // Matches equals, which compares only the delegate.
        return function.hashCode()
    }

}
