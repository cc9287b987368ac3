/*
 * Holds its TaskHost weakly. run does nothing once the host is collected, and otherwise executes
 * each notified item as a Task2.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakTaskRunner implements Runnable {

  public final WeakReference<TaskHost> target;

  public WeakTaskRunner(TaskHost host, TaskOwner owner) {
    this.target = new WeakReference<>(host);
  }

  @Override
  public final void run() {

    TaskHost taskHost = target.get();
    if(taskHost != null) {
      taskHost.notifyListeners(task -> ((Task2) task).execute());
    }
  }
}
