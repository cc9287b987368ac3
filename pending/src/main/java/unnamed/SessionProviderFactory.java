/*
 * Supplier that builds a new SessionProvider on each get, from Constants2.DEFAULT and from
 * dependencyProvider's value.
 */
package unnamed;

public final class SessionProviderFactory implements Supplier {
    public final ValueProvider moduleRefProvider;
    public final ValueProvider dependencyProvider;

    public SessionProviderFactory(ValueProvider moduleRefProvider, ValueProvider dependencyProvider) {
        this.moduleRefProvider = moduleRefProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        Checks.checkNotNull(Constants2.DEFAULT);
        // The cast throws ClassCastException if the provider yields anything other than a
        // DependencyHolder.
        return new SessionProvider(Constants2.DEFAULT, (DependencyHolder) dependencyProvider.provide());
    }
}
