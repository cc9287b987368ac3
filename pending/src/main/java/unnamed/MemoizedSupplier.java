/*
 * Wraps a ValueSupplier so that the delegate is called at most once per instance. The first zza
 * stores the result, and later calls return the stored value, using double-checked locking.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class MemoizedSupplier
    implements Serializable, ValueSupplier
{

    public final ValueSupplier delegate;
    /**
     * volatile makes memoizedValue, written before this flag, visible to any thread that sees
     * true. Both fields are transient, so a deserialized copy calls the delegate again.
     */
    public volatile transient boolean initialized;
    public transient Object memoizedValue;

    public MemoizedSupplier(ValueSupplier supplier)
    {
        Objects.requireNonNull(supplier);
        delegate = supplier;
    }

    @Override
    public final String toString()
    {
        Object description;
        if (initialized)
        {
            description = (new StringBuilder("<supplier that returned ")).append(memoizedValue).append(">").toString();
        } else
        {
            description = delegate;
        }
        return (new StringBuilder("Suppliers.memoize(")).append(description).append(")").toString();
    }

    @Override
    public final Object zza()
    {
        if (!initialized)
        {
            synchronized (this)
            {
                // The second check inside the lock keeps two racing threads from both calling the
                // delegate.
                if (!initialized)
                {
                    Object obj = delegate.zza();
                    memoizedValue = obj;
                    // The flag is set after the value is stored. A null result is cached like any
                    // other value.
                    initialized = true;
                    return obj;
                }
            }
        }
        return memoizedValue;
    }
}
