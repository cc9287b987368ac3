/*
 * Factory whose createTask submits a new ContextTaskCallable built from this factory to the held
 * task runner and returns that future; getType reports the fixed value 42.
 */
package unnamed;

import android.content.Context;

public final class ContextTaskFactory implements TaskFactory {
   public final Context context;
   public final String adUnitId;
   public final ModuleRef taskRunner;

   @Override
   public final TaskFuture createTask() {
      return this.taskRunner.submit(new ContextTaskCallable(this));
   }

   @Override
   public final int getType() {
      return 42;
   }

   public ContextTaskFactory(AppComponent component, Context context, String adUnitId, ModuleRef taskRunner) {
      this.context = context;
      this.adUnitId = adUnitId;
      this.taskRunner = taskRunner;
   }
}
