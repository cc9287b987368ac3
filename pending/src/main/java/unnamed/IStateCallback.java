/*
 * Binder-style callback that hands each StateUpdate to onStateChanged.
 */
package unnamed;

import android.os.IInterface;

public abstract interface IStateCallback
  extends IInterface
{
  public abstract void onStateChanged(StateUpdate statusinfo);
}
