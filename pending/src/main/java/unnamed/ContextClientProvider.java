/*
 * Each get() builds a new ContextClient from the provider's context. The provider must be an
 * AppContextFactory or the cast throws.
 */
package unnamed;

public final class ContextClientProvider implements InstanceProvider {
    public final InstanceProvider contextProvider;

    public ContextClientProvider(InstanceProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new ContextClient(((AppContextFactory) this.contextProvider).getContext());
    }
}
