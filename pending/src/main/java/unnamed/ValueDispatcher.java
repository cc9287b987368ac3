/*
 * Wraps one listener value, delivers events to it, and collects the flags of events dispatched
 * since the last flush. flush reports the batch through an IterationCallback and starts a new one.
 * After dispose, dispatch and flush do nothing. Equality and hash follow the wrapped value, so two
 * dispatchers for equal values match in collections.
 */
package unnamed;

public final class ValueDispatcher
{
    public final Object value;
    public EventFlagsBuilder queue;
    /**
     * Once set, this flag is never cleared.
     */
    public boolean disposed;
    /**
     * Set by every dispatch that gets past the disposed check, including one with flag -1, and
     * cleared only by flush.
     */
    public boolean hasPending;

    public ValueDispatcher(Object obj)
    {
        disposed = false;
        hasPending = false;
        value = obj;
        queue = new EventFlagsBuilder();
    }

    public final void dispatch(int flag, ListenerEvent event)
    {
        if (disposed)
        {
            return;
        }
        // -1 delivers the event without recording a flag, but the next flush still reports,
        // possibly with an empty flag set.
        if (flag != -1)
        {
            queue.add(flag);
        }
        hasPending = true;
        event.zza(value);
    }

    public final void flush(IterationCallback callback)
    {
        if (disposed)
        {
            return;
        }
        if (hasPending)
        {
            EventFlags flags = queue.build();
            // A new builder is started so the next batch does not include the flags already
            // reported.
            queue = new EventFlagsBuilder();
            hasPending = false;
            callback.onIterationFinished(value, flags);
        }
    }

    public final void dispose(IterationCallback callback)
    {
        disposed = true;
        // Pending flags are reported one last time, and the builder is not reset because flush no
        // longer runs after disposal.
        if (hasPending)
        {
            EventFlags flags = queue.build();
            callback.onIterationFinished(value, flags);
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean result;
        if (this == obj)
        {
            result = true;
        }
        else
        {
            if (obj == null)
            {
                result = false;
            }
            else
            {
                Class objClass = obj.getClass();
                // An exact class match is required, so a subclass instance never equals this one.
                if (ValueDispatcher.class == objClass)
                {
                    result = value.equals(((ValueDispatcher) obj).value);
                }
                else
                {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode()
    {
        return value.hashCode();
    }
}
