/*
 * Task that, when run, registers the listener for measurement events with the owner's service. The
 * service is looked up at execute time, not at construction.
 */
package unnamed;

public final class MeasurementListenerTask extends MeasurementTask {
    public final MeasurementListener listener;
    public final MeasurementOwner owner;

    public MeasurementListenerTask(MeasurementOwner appMeasurement, MeasurementListener onEventListener) {
        super(appMeasurement, true);
        this.owner = appMeasurement;
        this.listener = onEventListener;
    }

    @Override
    public final void execute() {
        Guard.checkNotNull(MeasurementOwner.getService(owner)).registerOnMeasurementEventListener(listener);
    }
}
