/*
 * Runs subclass work unless the owner says to skip it, taking two clock readings at construction.
 * onFinally runs when the work is skipped and when doWork throws, after the failure is reported to
 * the owner; a normal return from doWork does not call it.
 */
package unnamed;

public abstract class GuardedRunnable implements Runnable {
    public final MeasurementOwner owner;
    public final long startTimeNanos;
    public final long startTimeMillis;
    public final boolean notifyOnFailure;

    public GuardedRunnable(MeasurementOwner owner, boolean notifyOnFailure) {
        this.owner = owner;
        this.startTimeNanos = owner.clock.currentTime();
        this.startTimeMillis = owner.clock.elapsedTime();
        this.notifyOnFailure = notifyOnFailure;
    }

    @Override
    public final void run() {
        if (MeasurementOwner.shouldSkip(owner)) {
            onFinally();
        } else {
            try {
                doWork();
            } catch (Exception caught) {
                MeasurementOwner.reportFailure(owner, caught, false, notifyOnFailure);
                onFinally();
            }
        }
    }

    public abstract void doWork();

    public void onFinally() {
    }
}
