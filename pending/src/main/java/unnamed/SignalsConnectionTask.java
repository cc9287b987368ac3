/*
 * Connects a RemoteSignalsClient on the looper from zzt.zzt().zzb(), and once connected sends the
 * stored request to the signals service with a RemoteSignalsCallback bound to this task.
 * onConnected runs its body under lock. Any throwable raised while sending completes resultFuture
 * through zze with zzeea(1).
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzeea;

public final class SignalsConnectionTask extends RemoteSignalsTask {
    public SignalsConnectionTask(Context context) {
        super();
        Looper looper = zzt.zzt().zzb();
        this.client = new RemoteSignalsClient(context, looper, this, this);
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        synchronized (this.lock) {
            // Repeated connection callbacks are ignored, so the request is sent at most once per
            // task.
            if (this.connected) {
                return;
            }
            this.connected = true;
            try {
                this.client.getSignalsService().requestSignals(this.request, new RemoteSignalsCallback(this));
            } catch (RemoteException | IllegalArgumentException unused) {
                this.resultFuture.zze(new zzeea(1));
            } catch (Throwable e) {
                // Other throwables are also passed to zzt.zzo().t with a label before the same
                // completion.
                zzt.zzo().t(e, "RemoteSignalsClientTask.onConnected");
                this.resultFuture.zze(new zzeea(1));
            }
        }
    }
}
