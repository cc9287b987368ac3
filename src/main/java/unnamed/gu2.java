package unnamed;

import dagger.internal.Provider;

/** Scoped providers of the DI graph: a(p) creates the value once, on first get, and returns it from then on. */
public final class gu2 {
    private static final Object UNSET = new Object();

    private gu2() {
    }

    public static <T> Provider<T> a(final Provider<T> delegate) {
        if (delegate instanceof Scoped) return delegate;
        return new Scoped<>(delegate);
    }

    private static final class Scoped<T> implements Provider<T> {
        private Provider<T> delegate;
        private volatile Object instance = UNSET;

        Scoped(Provider<T> delegate) {
            this.delegate = delegate;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            Object result = instance;
            if (result == UNSET) {
                synchronized (this) {
                    result = instance;
                    if (result == UNSET) {
                        result = delegate.get();
                        instance = result;
                        delegate = null;
                    }
                }
            }
            return (T) result;
        }
    }
}
