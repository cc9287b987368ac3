/*
 * Deprecated callback with a single zza method that takes no arguments and returns nothing.
 */
package unnamed;

@Deprecated
public interface LegacyCallback
{
    void zza();
}
