/*
 * Dispatches incoming binder transactions for a callback whose interface descriptor is passed to
 * the base class. Code 1 unparcels a ParcelFileDescriptor, calls ParcelHelper.finishRead and hands
 * the descriptor to onFileDescriptor. Any other code returns false as unhandled.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

public abstract class HttpAssetsCacheCallbackStub extends BaseBinderStub implements HttpAssetsCacheCallback {

  public HttpAssetsCacheCallbackStub() {
    super("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheCallback");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    if (i == 1) {
      ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ParcelHelper.readParcelable(parcel, ParcelFileDescriptor.CREATOR);
      ParcelHelper.finishRead(parcel);
      onFileDescriptor(parcelFileDescriptor);
      return true;
    }
    return false;
  }
}
