/*
 * Runnable that captures a measurement service, a listener, an event and a name at construction,
 * then on run passes the last three in that order to p on service.a.L().
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceEventTask implements Runnable {
    public final ResultListener listener;
    public final EventData event;
    public final AppMeasurementDynamiteService service;
    public final String name;

    public ServiceEventTask(AppMeasurementDynamiteService service, ResultListener listener, EventData event, String name) {
        this.service = service;
        this.listener = listener;
        this.event = event;
        this.name = name;
    }

    @Override
    public final void run() {
        // Field a and L() are read only when run executes, not when the task is constructed.
        this.service.a.L().p(this.listener, this.event, this.name);
    }
}
