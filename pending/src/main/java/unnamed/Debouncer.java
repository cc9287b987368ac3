/*
 * Runs task on executor once the stopwatch passes a deadline that each scheduleAfter call resets.
 * When the scheduled check fires, CheckDispatcher hands a DeadlineChecker to the executor. If the
 * deadline has moved later, the checker reschedules itself for the time left; otherwise it clears
 * pending and future and runs the task. pending, deadlineNanos and future are shared by callers
 * and these runnables.
 */
package unnamed;

import com.google.common.base.Stopwatch;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Debouncer {

    public final Runnable task;
    public final Executor executor;
    public final ScheduledExecutorService scheduler;
    public final Stopwatch stopwatch;

    public long deadlineNanos;
    public boolean pending;
    public ScheduledFuture<?> future;

    public Debouncer(Runnable task, Executor executor, ScheduledExecutorService scheduler, Stopwatch stopwatch) {
        this.task = task;
        this.executor = executor;
        this.scheduler = scheduler;
        this.stopwatch = stopwatch;

        this.stopwatch.i();
    }

    public final long elapsedNanos() {
        return stopwatch.elapsed(TimeUnit.NANOSECONDS);
    }

    public void scheduleAfter(long delay, TimeUnit unit) {
        long delayNanos = unit.toNanos(delay);
        long deadlineNanos = elapsedNanos() + delayNanos;
        pending = true;

        // Comparing by subtraction stays correct across long overflow, and only an earlier
        // deadline, or no scheduled check, replaces the future. Example: with a deadline at 500
        // ms, a new call landing at 100 ms cancels and reschedules; a later deadline only updates
        // deadlineNanos, which the running check picks up.
        if (deadlineNanos - this.deadlineNanos < 0 || future == null) {
            if (future != null) {
                future.cancel(false);
            }

            future = scheduler.schedule(new CheckDispatcher(), delayNanos, TimeUnit.NANOSECONDS);
        }

        this.deadlineNanos = deadlineNanos;
    }

    public void cancel(boolean interrupt) {
        // Clearing pending makes a check that still fires return without running task.
        pending = false;

        if (interrupt && future != null) {
            future.cancel(false);
            future = null;
        }
    }

    public final class CheckDispatcher implements Runnable {
        @Override public void run() {
            executor.execute(new DeadlineChecker());
        }
    }

    public final class DeadlineChecker implements Runnable {
        @Override public void run() {
            if (!pending) {
                future = null;
                return;
            }

            long elapsedNanos = elapsedNanos();
            if (deadlineNanos - elapsedNanos > 0) {
                // deadline not reached yet: check again later
                future = scheduler.schedule(new CheckDispatcher(), deadlineNanos - elapsedNanos, TimeUnit.NANOSECONDS);
            } else {
                // deadline reached: reset and run the task
                pending = false;
                future = null;
                task.run();
            }
        }
    }
}
