/*
 * Adapts a lambda that takes a nullable value into a LiveData Observer, passing each emitted value
 * straight to the lambda.
 */
package noice.app.modules.clips.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter


class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equal to any observer that exposes an equal function delegate, so two wrappers of one lambda
     * match; hashCode uses the lambda to agree with this.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other !is FunctionAdapter)
                return false
            else {
                return function.equals(other.getFunctionDelegate())
            }
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
