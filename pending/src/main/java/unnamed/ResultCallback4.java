/*
 * A Binder interface with a single method that hands back a ServiceResult.
 */
package unnamed;

import android.os.IInterface;

public interface ResultCallback4 extends IInterface {
    void deliverResult(ServiceResult result);
}
