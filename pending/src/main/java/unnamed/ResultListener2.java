/*
 * Binder interface (IInterface) with a single callback that delivers a CustomFormatAd.
 */
package unnamed;

import android.os.IInterface;

public interface ResultListener2 extends IInterface {
    void notifyResult(CustomFormatAd result);
}
