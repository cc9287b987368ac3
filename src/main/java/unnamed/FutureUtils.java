/*
 * Blocks on a future until it completes, riding out interrupts while waiting and restoring the
 * thread's interrupt flag before returning or rethrowing.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureUtils {
   public static Object getUninterruptibly(Future future) throws ExecutionException {
      boolean interrupted = false;

      while (true) {
         Object result;
         try {
            result = future.get();
         } catch (InterruptedException e) {
            interrupted = true;
            // An interrupt is only recorded and the wait is retried, so the result is never
            // abandoned.
            continue;
         } catch (Throwable e) {
            // Any other failure, such as ExecutionException or CancellationException, still
            // restores the flag before propagating.
            if (interrupted) {
               Thread.currentThread().interrupt();
            }
            throw e;
         }

         // Restore the interrupt flag swallowed while waiting
         if (interrupted) {
            Thread.currentThread().interrupt();
         }
         return result;
      }
   }
}
