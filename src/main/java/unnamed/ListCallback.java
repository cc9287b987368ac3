/*
 * Android IInterface callback whose single method receives a raw, untyped List.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

public interface ListCallback extends IInterface {

  void onList(List list);
}
