/*
 * A scheduler thread that first blocks until it gets a permit from its owner's init semaphore,
 * then drains its blocking queue, running each task at either the thread's starting priority or a
 * fixed background level. When the queue is empty, it reports idle to the scheduler and waits up
 * to 30 seconds on its own lock, which wakeUp can cut short. After the wait, it checks the queue
 * again under the scheduler's lock. If the queue is still empty, shutdown returns the permit,
 * wakes waiters on that lock, clears whichever worker or network slot points at this thread, and
 * the thread exits.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public final class SchedulerThread extends Thread {
    public final TaskScheduler scheduler;
    public final BlockingQueue queue;
    /**
     * Set by the first shutdown call so that later calls do nothing. The idle exit path and the
     * finally block both call shutdown, but the permit is released and the slot cleared only once.
     */
    public boolean released = false;
    public final Object lock;

    public SchedulerThread(TaskScheduler owner, String name, BlockingQueue runQueue) {
        super();
        this.scheduler = owner;
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(runQueue);
        this.lock = new Object();
        this.queue = runQueue;
        this.setName(name);
    }

    /**
     * Wakes the run loop if it is waiting on lock, so it rechecks the queue before the 30-second
     * timeout.
     */
    public final void wakeUp() {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }

    }

    public final void shutdown() {
        synchronized (TaskScheduler.getLock(this.scheduler)) {
            if (!this.released) {
                TaskScheduler.getInitSemaphore(this.scheduler).release();
                TaskScheduler.getLock(this.scheduler).notifyAll();
                // Clears only the slot that refers to this thread; a thread matching neither slot
                // is logged as an error but is still marked released.
                if (this == TaskScheduler.getWorkerThread(this.scheduler)) {
                    TaskScheduler.setWorkerThread(this.scheduler, null);
                } else if (this == TaskScheduler.getNetworkThread(this.scheduler)) {
                    TaskScheduler.setNetworkThread(this.scheduler, null);
                } else {
                    this.scheduler.service.getLog().error().log("Current scheduler thread is neither worker nor network");
                }

                this.released = true;
            }
        }

    }

    public final void onInterrupted(InterruptedException e) {
        this.scheduler.service.getLog().warn().logWithCause(this.getName() + " was interrupted", e);
    }

    @Override
    public void run() {
        boolean ignore = false;

        // Retries the acquire after each interruption, so no task runs until a permit is actually
        // held.
        while (!ignore) {
            try {
                TaskScheduler.getInitSemaphore(this.scheduler).acquire();
                ignore = true;
            } catch (InterruptedException e) {
                this.onInterrupted(e);
            }
        }

        try {
            // Captured once, before any task changes the priority; tasks that inherit priority are
            // run at this value.
            int priority = Process.getThreadPriority(Process.myTid());

            while (true) {
                while (true) {
                    Task task = (Task) this.queue.poll();
                    if (task == null) {
                        synchronized (this.lock) {
                            // This check runs under lock and wakeUp must take the same lock, so a
                            // notify cannot slip in between the emptiness check and the wait.
                            if (this.queue.peek() == null) {
                                TaskScheduler.onThreadIdle(this.scheduler);

                                try {
                                    // Returns on a notify, on a spurious wakeup or after 30000 ms;
                                    // every case falls through to the exit check below.
                                    this.lock.wait(30000L);
                                } catch (InterruptedException e) {
                                    this.onInterrupted(e);
                                }
                            }
                        }

                        synchronized (TaskScheduler.getLock(this.scheduler)) {
                            // Exits only if the queue is still empty while the scheduler's lock is
                            // held; otherwise it loops back and polls again.
                            if (this.queue.peek() == null) {
                                this.shutdown();
                                return;
                            }
                            continue;
                        }
                    }

                    // 10 is Android's background thread priority; a task that does not inherit
                    // priority runs at that level.
                    Process.setThreadPriority(true == task.inheritsPriority ? priority : 10);
                    task.run();
                }
            }
        } finally {
            // Runs shutdown even if a task throws; after the idle return, the released flag makes
            // this second call a no-op.
            this.shutdown();
        }
    }
}
