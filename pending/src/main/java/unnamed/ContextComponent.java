/*
 * Builds a small provider graph around an Android Context and a ContextConfig, then hands out a
 * service and subcomponents from it. Instance providers wrap the component itself and the config.
 * A helper factory reads the config provider, and a cached service factory combines the self
 * provider with the helper provider.
 */
package unnamed;

import android.content.Context;

public final class ContextComponent implements ContextComponentApi {

    public final ContextComponent self;
    public final Context context;
    public final ContextConfig config;
    public final ParentComponent parent;
    public final ValueProvider selfProvider;
    public final ValueProvider configProvider;
    public final ValueProvider helperProvider;
    public final ValueProvider serviceProvider;

    public ContextComponent(ParentComponent parent, Context context, ContextConfig config, ContextComponentToken token) {
        self = this;
        this.parent = parent;
        this.context = context;
        this.config = config;
        // The self and config providers must exist before the two factories below, which take them
        // as inputs.
        selfProvider = InstanceProviders.of(this);
        configProvider = InstanceProviders.of(config);
        helperProvider = new ContextHelperFactory(configProvider);
        // Only the service provider is wrapped by CachedProviders.cached; the helper provider is
        // not.
        serviceProvider = CachedProviders.cached(new ContextServiceFactory(selfProvider, helperProvider));
    }

    @Override
    public final ContextService provideContextService() {
        return (ContextService) serviceProvider.get();
    }

    @Override
    public final ContextSubcomponent provideSubcomponent() {
        // Creates a new subcomponent on each call, passing the parent, this component and a null
        // third argument.
        return new ContextSubcomponentImpl(parent, self, null);
    }

    public static Context getContext(ContextComponent component) {
        return component.context;
    }

    public static ContextHelper getContextHelper(ContextComponent component) {
        // Builds a helper directly from the stored config through
        // ContextHelperFactory.newInstance, bypassing helperProvider.
        return ContextHelperFactory.newInstance(component.config);
    }

}
