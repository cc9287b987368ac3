/*
 * Binder stub base for the H5 ads manager creator interface. asInterface returns the in-process
 * object when queryLocalInterface finds one under the descriptor string, and otherwise wraps the
 * binder in a proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class H5AdsManagerStub extends BinderStub implements H5AdsManagerCreator {
    public static H5AdsManagerCreator asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.h5.client.IH5AdsManagerCreator");
        return localInterface instanceof H5AdsManagerCreator
                ? (H5AdsManagerCreator) localInterface
                : new H5AdsManagerCreatorProxy(iBinder);
    }

    protected H5AdsManagerStub() {
        super(null);
    }
}
