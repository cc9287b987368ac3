/*
 * Factory that builds a ServiceComponent from five providers, fetching the config, store,
 * executor, monitor and time source each time get is called.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ServiceComponentFactory implements InstanceFactory {
    public final InstanceProvider executorProvider;
    public final InstanceProvider configProvider;
    public final InstanceProvider timeSourceProvider;
    public final InstanceProvider monitorProvider;
    public final InstanceProvider storeProvider;

    @Override
    public final Object get() {
        // Each call creates a new component from fresh provider lookups. The casts fail if a
        // provider yields another type, and the argument order here differs from the field order.
        return new ServiceComponent((ServiceConfig) this.configProvider.get(), (ServiceStore) this.storeProvider.get(), (Executor) this.executorProvider.get(), (ServiceMonitor) this.monitorProvider.get(), (TimeSource) this.timeSourceProvider.get());
    }

    /**
     * Constructor parameters follow the argument order of the component, not the order in which
     * the fields are declared.
     */
    public ServiceComponentFactory(InstanceProvider configProvider, InstanceProvider storeProvider, InstanceProvider executorProvider, InstanceProvider monitorProvider, InstanceProvider timeSourceProvider) {
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
        this.monitorProvider = monitorProvider;
        this.timeSourceProvider = timeSourceProvider;
    }
}
