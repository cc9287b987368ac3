/*
 * Binds a given IBinder to BinderProxy under the IObjectWrapper interface descriptor, adding no
 * methods of its own.
 */
package unnamed;

import android.os.IBinder;

public final class ObjectWrapperProxy extends BinderProxy implements ObjectWrapper {
  public ObjectWrapperProxy(IBinder impl) {
    super(impl, "com.google.android.gms.dynamic.IObjectWrapper");
  }
}
