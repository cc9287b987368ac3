/*
 * Adapts a plain function to ValueObserver, passing each changed value straight to it.
 */
package unnamed

import kotlin.jvm.internal.FunctionAdapter

// Forwards observed values to a function; equality follows the wrapped function.
internal class FunctionObserver(private val function: (Any?) -> Unit) : ValueObserver<Any?>, FunctionAdapter {
   public override fun getFunctionDelegate(): Function<*> = this.function

   public override fun onChanged(t: Any?) {
      this.function(t)
   }

   /**
    * A fresh wrapper around an already wrapped function equals the existing wrapper.
    */
   public override fun equals(other: Any?): Boolean {
      return if (other is ValueObserver<*> && other is FunctionAdapter)
         this.getFunctionDelegate() == other.getFunctionDelegate()
      else
         false
   }

   /**
    * Hashing the same delegate keeps hashCode consistent with equals.
    */
   public override fun hashCode(): Int = this.getFunctionDelegate().hashCode()
}
