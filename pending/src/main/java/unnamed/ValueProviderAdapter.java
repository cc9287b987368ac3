/*
 * Adapts a ValueProvider to ValueSource: each obtain fetches the provider's object anew, which
 * must be a ValueHolder, and returns its value.
 */
package unnamed;

public final class ValueProviderAdapter implements ValueSource {
    public final ValueProvider provider;

    public ValueProviderAdapter(final ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object obtain() {
        return ((ValueHolder)this.provider.get()).getValue();
    }
}
