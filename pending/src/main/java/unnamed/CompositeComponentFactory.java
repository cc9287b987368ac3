/*
 * Builds a CompositeComponent from four injected providers each time create is called. The context
 * and config providers are invoked right away, in that order. The other two providers are only
 * wrapped with Lazies.lazyOf and passed on as LazyValue objects. The casts throw
 * ClassCastException if the context or config provider returns some other type.
 */
package unnamed;

public final class CompositeComponentFactory implements InstanceProvider {
    public final InstanceProvider contextProvider;
    public final InstanceProvider firstLazyProvider;
    public final InstanceProvider configProvider;
    public final InstanceProvider secondLazyProvider;

    @Override
    public final Object create() {
        Object context = this.contextProvider.create();
        LazyValue firstLazy = Lazies.lazyOf(this.firstLazyProvider);
        Object config = this.configProvider.create();
        LazyValue secondLazy = Lazies.lazyOf(this.secondLazyProvider);

        return new CompositeComponent((ComponentContext) context, firstLazy, (ComponentConfig) config, secondLazy);

    }

    public CompositeComponentFactory(InstanceProvider contextProvider, InstanceProvider firstLazyProvider, InstanceProvider configProvider, InstanceProvider secondLazyProvider) {
        this.contextProvider = contextProvider;
        this.firstLazyProvider = firstLazyProvider;
        this.configProvider = configProvider;
        this.secondLazyProvider = secondLazyProvider;
    }
}
