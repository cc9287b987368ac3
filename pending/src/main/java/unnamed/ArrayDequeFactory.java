/*
 * Every zzb call returns a new, empty ArrayDeque, so callers never share state.
 */
package unnamed;

import java.util.ArrayDeque;

public final class ArrayDequeFactory
        implements InstanceSource
{

    @Override
    public final Object zzb()
    {
        return new ArrayDeque<>();
    }
}
