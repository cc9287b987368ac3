/*
 * Collects the modules an AdComponent needs through chained setters, then assembles one in build.
 * Each setter only stores its argument in a public field and returns the builder. Nothing is
 * validated until build, which checks six required modules. It then passes them, along with the
 * parent and four newly created modules, to AdComponentImpl.
 */
package unnamed;

public final class ComponentBuilder implements ComponentBuilderApi {
    /**
     * Module fields start null and are filled only by the setters; delegate and extras may still
     * be null when build runs.
     */
    public DelegateModule delegateModule;
    public ExtrasModule extrasModule;
    public RequestModule requestModule;
    public EventModule eventModule;
    public TargetingModule targetingModule;
    public ListenerModule listenerModule;
    public ConfigModule configModule;
    public ContextModule contextModule;
    /**
     * Set once at construction and passed unchanged to every component this builder creates.
     */
    public final ParentComponent parent;

    public ComponentBuilder(ParentComponent parent, ComponentBuilderToken token) {
        this.parent = parent;
    }

    @Override
    public final ComponentBuilderApi setContextModule(ContextModule contextModule) {
        // Calling a setter again replaces the earlier module, so the last value set before build
        // is the one used.
        this.contextModule = contextModule;
        return this;
    }

    @Override
    public final ComponentBuilderApi setConfigModule(ConfigModule configModule) {
        this.configModule = configModule;
        return this;
    }

    @Override
    public final ComponentBuilderApi setEventModule(EventModule eventModule) {
        this.eventModule = eventModule;
        return this;
    }

    @Override
    public final ComponentBuilderApi setRequestModule(RequestModule requestModule) {
        this.requestModule = requestModule;
        return this;
    }

    @Override
    public final BaseComponentBuilder setExtrasModule(ExtrasModule extrasModule) {
        this.extrasModule = extrasModule;
        return this;
    }

    @Override
    public final ComponentBuilderApi setTargetingModule(TargetingModule targetingModule) {
        this.targetingModule = targetingModule;
        return this;
    }

    @Override
    public final ComponentBuilderApi setListenerModule(ListenerModule listenerModule) {
        this.listenerModule = listenerModule;
        return this;
    }

    @Override
    public final BaseComponentBuilder setDelegateModule(DelegateModule delegateModule) {
        this.delegateModule = delegateModule;
        return this;
    }

    @Override
    public final AdComponent build() {
        // Delegate and extras modules are optional; the others must be set.
        Checks.checkRequired(requestModule, RequestModule.class);
        Checks.checkRequired(eventModule, EventModule.class);
        Checks.checkRequired(targetingModule, TargetingModule.class);
        Checks.checkRequired(listenerModule, ListenerModule.class);
        Checks.checkRequired(configModule, ConfigModule.class);
        Checks.checkRequired(contextModule, ContextModule.class);
        // The loader, renderer, tracking and video modules are created anew on each build call, so
        // two builds share none of them, while the stored modules are passed as the same
        // references.
        return new AdComponentImpl(parent, configModule, contextModule, new LoaderModule(), new RendererModule(),
                new TrackingModule(), new VideoModule(), requestModule, eventModule, targetingModule, listenerModule,
                null, delegateModule, extrasModule, null);
    }
}
