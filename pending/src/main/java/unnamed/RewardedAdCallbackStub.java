/*
 * Receives rewarded-ad callbacks over Binder and turns each transaction code into a call on an
 * abstract method: 1 opened, 2 closed, 3 reward earned, 4 and 5 show failures, 6 impression and 7
 * click. Codes that carry arguments read them from the parcel before the callback runs.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RewardedAdCallbackStub extends BinderStub implements RewardedAdCallbackBinder {

    public RewardedAdCallbackStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onAdOpened();
                break;
            case 2:
                onAdClosed();
                break;
            case 3:
                // A null binder gives a null reward item. Otherwise, an implementation in the same
                // process is used directly, and a remote binder is wrapped in RewardItemProxy.
                IBinder readStrongBinder = parcel.readStrongBinder();
                RewardItemBinder rewardItem;
                if (readStrongBinder == null) {
                    rewardItem = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
                    rewardItem = queryLocalInterface instanceof RewardItemBinder ? (RewardItemBinder) queryLocalInterface : new RewardItemProxy(readStrongBinder);
                }
                // Arguments are read first; the parcel is then checked for leftover data before
                // the callback is invoked.
                ParcelHelper.enforceNoDataAvail(parcel);
                onRewardEarned(rewardItem);
                break;
            case 4:
                int readInt = parcel.readInt();
                ParcelHelper.enforceNoDataAvail(parcel);
                onShowFailedWithCode(readInt);
                break;
            case 5:
                // Reads the typed error object through that class's CREATOR.
                com.google.android.gms.ads.internal.client.zze adError = (com.google.android.gms.ads.internal.client.zze) ParcelHelper.createTypedObject(parcel,
                        com.google.android.gms.ads.internal.client.zze.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onShowFailedWithError(adError);
                break;
            case 6:
                onAdImpression();
                break;
            case 7:
                onAdClicked();
                break;
            // Unknown codes return false without writing anything to reply.
            default:
                return false;
        }
        // Every handled code writes a no-exception header to the reply before reporting success.
        reply.writeNoException();
        return true;
    }
}
