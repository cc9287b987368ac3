/*
 * Builds a new AdService on each create() call from a context, network settings and a client taken
 * from three of the stored providers. It adds a fresh ServiceOptions, a fresh ServiceState and a
 * null final argument. The context and settings providers must be a ContextFactory and a
 * NetworkSettingsFactory, or the casts throw ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory2 implements InstanceFactory {
    public final ValueProvider auxProvider;
    public final ValueProvider clientProvider;
    public final ValueProvider contextProvider;
    public final ValueProvider extraProvider;
    public final ValueProvider settingsProvider;

    public ServiceFactory2(
            ValueProvider contextProvider,
            ValueProvider settingsProvider,
            ValueProvider clientProvider,
            ValueProvider auxProvider,
            ValueProvider extraProvider
    ) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
        this.auxProvider = auxProvider;
        this.extraProvider = extraProvider;
    }

    @Override
    public final Object create() {
        ContextFactory context = (ContextFactory) this.contextProvider;
        Context contextt = context.getContext();
        NetworkSettings networkSettings = ((NetworkSettingsFactory) this.settingsProvider).get();
        ServiceClient client = (ServiceClient) this.clientProvider.create();
        // Options and state are created per call, so two AdService instances never share them.
        ServiceOptions options = new ServiceOptions();
        ServiceState state = new ServiceState();
        return new AdService(contextt, networkSettings, client, options, state, null);
    }
}
