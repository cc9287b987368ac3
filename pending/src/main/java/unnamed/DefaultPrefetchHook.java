/*
 * Singleton consumer that sets sdk_prefetch to true in a Bundle. zzf casts its argument to Bundle,
 * so passing any other type throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

public final class DefaultPrefetchHook
    implements ParamsConsumer
{

    public static final DefaultPrefetchHook INSTANCE = new DefaultPrefetchHook();

    @Override
    public final void zzf(Object obj)
    {
        ((Bundle) obj).putBoolean("sdk_prefetch", true);
    }

}
