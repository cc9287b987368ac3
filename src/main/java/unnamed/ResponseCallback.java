/*
 * Binder interface that receives response strings through onResponse and completion through
 * onFinished.
 */
package unnamed;

import android.os.IInterface;

public interface ResponseCallback extends IInterface {

  void onResponse(String response);

  void onFinished();
}
