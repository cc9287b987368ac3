/*
 * Runs the callable at construction through rj3.t().execute. The result goes into value, and latch
 * is counted down when it ends, even if it throws.
 */
package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

class AsyncResult<T>(callable: Callable<T>) {
  var value: T? = null
  var latch: CountDownLatch? = CountDownLatch(1)
  
  init {
    rj3.t().execute(FutureTask<Void> {
      try {
        value = callable.call()
      } finally {
        if (latch != null) latch!!.countDown()
      }
      null
    })
  }
}
