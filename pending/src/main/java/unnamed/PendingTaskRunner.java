/*
 * Runnable that hands a pending task to the owner's MeasurementManager. It starts the manager,
 * checks that it runs on the scheduler's worker thread and that the manager is ready, and requires
 * a non-empty appId before running the task.
 */
package unnamed;

public final class PendingTaskRunner
    implements Runnable
{

    public final MeasurementBinder owner;
    public final PendingTask task;

    @Override
    public final void run() {
        MeasurementBinder.managerOf(owner).ensureStarted();
        MeasurementManager manager = MeasurementBinder.managerOf(owner);
        PendingTask pending = task;
        manager.getScheduler().checkOnWorkerThread();
        manager.checkReady();
        // The task is run only after all checks pass, and an empty appId fails here.
        Checks.checkNotEmpty(pending.appId);
        manager.runTask(pending);
    }

    public PendingTaskRunner(MeasurementBinder owner, PendingTask task)
    {
        this.owner = owner;
        this.task = task;
    }

}
