/*
 * Client side of a binder interface whose descriptor is passed to ParcelProxy: each method takes a
 * fresh parcel from obtainParcel, writes its one argument through ParcelHelper, then sends it with
 * its own transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzaz;

public final class StreamingResponseListenerProxy extends ParcelProxy implements StreamingResponseListener {
  public StreamingResponseListenerProxy(IBinder impl) {
    super(impl, "com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener");
  }

  // Transaction code 1
  @Override
  public final void onDataReady(ParcelFileDescriptor fileDescriptor) {
    Parcel data = obtainParcel();
    ParcelHelper.writeParcelable(data, fileDescriptor);
    // The receiving side picks the method by this code, so the number must stay in step with that
    // side's numbering for this descriptor.
    sendParcel(1, data);
  }

  // Transaction code 2
  @Override
  public final void onResponseInfo(zzaz responseInfo) {
    Parcel data = obtainParcel();
    ParcelHelper.writeParcelable(data, responseInfo);
    // Uses the same obtain, write and send order as onDataReady, differing only in argument type
    // and code.
    sendParcel(2, data);
  }
}
