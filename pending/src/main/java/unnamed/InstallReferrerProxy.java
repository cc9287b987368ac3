/*
 * Client proxy for a remote install-referrer service over a binder: getInstallReferrer writes the
 * argument Bundle into a parcel, sends it as transaction 1 and reads the reply Bundle back.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class InstallReferrerProxy extends BaseBinderProxy implements InstallReferrerService {
  public InstallReferrerProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
  }

  @Override
  public final Bundle getInstallReferrer(Bundle bundle) {
    Parcel parcel = obtainData();
    ParcelHelper.writeParcelable(parcel, bundle);
    parcel = transact(1, parcel);
    bundle = (Bundle)ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
    parcel.recycle();
    return bundle;
  }
}
