/*
 * Binder interface with three calls: two pass a DynamicObjectRef, and one passes nothing.
 */
package unnamed;

import android.os.IInterface;

public interface IAdCallbackService extends IInterface
{
    void zzb(DynamicObjectRef wrapper);

    void zzc(DynamicObjectRef wrapper);

    void zzd();
}
