/*
 * Decodes incoming binder transactions for the asset pack extraction service and hands them to the
 * abstract methods of AssetPackExtractionService. Codes 2 and 3 share one decoding path. Each
 * reads a typed Bundle, then a callback binder wrapped as an ExtractionServiceCallbackProxy. Code
 * 2 then calls extractAssetPacks and code 3 calls notifyExtractionResult. Unknown codes return
 * false, and handled ones return true without writing to the reply parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AssetPackExtractionServiceStub extends BaseBinderStub implements AssetPackExtractionService {
    public AssetPackExtractionServiceStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService");
    }

    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            default: {
                // Any code other than 2 or 3 is reported as unhandled by returning false.
                return false;
            }
            case 3: {
                // The Bundle is read before the binder, so callers must write them in that order.
                final Bundle bundle = (Bundle) ParcelHelper.readTyped(parcel, Bundle.CREATOR);
                final IBinder strongBinder = parcel.readStrongBinder();
                ExtractionServiceCallbackProxy callback;
                // A null binder yields a null callback, which is passed on as is.
                if (strongBinder == null) {
                    callback = null;
                } else {
                    // If the binder's local interface is already an ExtractionServiceCallbackProxy
                    // it is reused; otherwise a new proxy wraps the binder.
                    final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
                    if (queryLocalInterface instanceof ExtractionServiceCallbackProxy) {
                        callback = (ExtractionServiceCallbackProxy)queryLocalInterface;
                    }
                    else {
                        callback = new ExtractionServiceCallbackProxy(strongBinder);
                    }
                }
                this.notifyExtractionResult(bundle, callback);
                break;
            }
            case 2: {
                final Bundle bundle2 = (Bundle) ParcelHelper.readTyped(parcel, Bundle.CREATOR);
                final IBinder strongBinder2 = parcel.readStrongBinder();
                ExtractionServiceCallbackProxy callback2;
                if (strongBinder2 == null) {
                    callback2 = null;
                }
                else {
                    final IInterface queryLocalInterface2 = strongBinder2.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
                    if (queryLocalInterface2 instanceof ExtractionServiceCallbackProxy) {
                        callback2 = (ExtractionServiceCallbackProxy)queryLocalInterface2;
                    }
                    else {
                        callback2 = new ExtractionServiceCallbackProxy(strongBinder2);
                    }
                }
                this.extractAssetPacks(bundle2, callback2);
                break;
            }
        }
        // Nothing is written to the reply parcel for either handled code.
        return true;
    }
}
