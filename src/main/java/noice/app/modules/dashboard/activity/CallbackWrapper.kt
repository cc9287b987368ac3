package noice.app.modules.dashboard.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wrapper for Kotlin function callbacks as observers
 * Bridges Kotlin function types to Java observer interface
 */
class CallbackWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality needs both interfaces, so a plain Observer never equals this wrapper.
        return if (other is Observer<*> && other is FunctionAdapter) {
            // Two wrappers around the same function are equal, so one can remove or replace the
            // other.
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        // hashCode uses the same function as equals so equal wrappers hash alike.
        return getFunctionDelegate().hashCode()
    }
}
