package unnamed;

/** Scoped providers of the DI graph: a(p) creates the value once, on first get, and returns it from then on. */
public final class gu2 {
    private static final Object UNSET = new Object();

    private gu2() {
    }

    public static <T> yf8<T> a(final yf8<T> delegate) {
        if (delegate instanceof Scoped) return delegate;
        return new Scoped<>(delegate);
    }

    private static final class Scoped<T> implements yf8<T> {
        private yf8<T> delegate;
        private volatile Object instance = UNSET;

        Scoped(yf8<T> delegate) {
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
