/*
 * Callback that reports a task's outcome to the receiver of its owning TaskHolder, setting
 * succeeded to true on success and to false on any failure.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class TaskResultCallback implements Callback {
   public final TaskHolder owner;

   public TaskResultCallback(TaskHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onFailure(Throwable e) {
      TaskHolder.getReceiver(this.owner).setSucceeded(false);
   }

   @Override
   public final void onSuccess(@NullableDecl Object o) {
      // The success value is cast to Void, so anything other than null here throws
      // ClassCastException before the receiver is updated.
      Void result = (Void)o;
      TaskHolder.getReceiver(this.owner).setSucceeded(true);
   }
}
