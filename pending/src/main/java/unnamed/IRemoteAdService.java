/*
 * Binder interface for a remote ad: gives adapter and response ids, takes a callback, shows and
 * destroys.
 */
package unnamed;

import android.os.IInterface;

public interface IRemoteAdService extends IInterface {
    String getAdapterName();
    String getResponseId();
    void setAdCallback(AdCallback callback);
    void show();
    void destroy();
}
