/*
 * Runs each submitted task on the shared background executor and counts submissions, so a caller
 * can block until every task since the last wait has finished. Each task releases one semaphore
 * permit when it ends, even if it throws.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public class CountingExecutor implements Executor {
   public Semaphore semaphore = new Semaphore(0);
   public int pendingCount = 0;

   private void runAndRelease(Runnable task) {
      try {
         task.run();
      } finally {
         this.semaphore.release();
      }
   }

   public void awaitCompletion() {
      try {
         // Blocks for one permit per pending task. The count resets only after all of them arrive.
         this.semaphore.acquire(this.pendingCount);
         this.pendingCount = 0;
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         AppLog.error("Interrupted while waiting for background task", e);
      }
   }

   @Override
   public void execute(Runnable task) {
      ++this.pendingCount;
      AppExecutors.background.execute(() -> this.runAndRelease(task));
   }
}
