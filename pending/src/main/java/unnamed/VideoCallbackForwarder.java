/*
 * Forwards the start, pause and end of a video to a remote controller obtained from the delegate.
 * Each callback looks up the controller afresh through controller() and drops the event when none
 * is available. Otherwise it calls one method on the controller. A RemoteException from that call
 * is logged and not rethrown, so these callbacks never pass it on.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.internal.client.zzdq;
import com.google.android.gms.ads.internal.client.zzdt;

public final class VideoCallbackForwarder extends VideoController.VideoLifecycleCallbacks
 {
    public final AdVideoHost delegate;
    
    @Override
    public final void onVideoEnd() {
        final zzdt controller = controller(this.delegate);
        // Without a controller the event is dropped and nothing is logged.
        if (controller == null) {
            return;
        }
        try {
            controller.zze();
        }
        catch (RemoteException ex) {
            AdsLogger.log("Unable to call onVideoEnd()", (Throwable)ex);
        }
    }
    
    @Override
    public final void onVideoPause() {
        final zzdt controller = controller(this.delegate);
        if (controller == null) {
            return;
        }
        try {
            controller.zzg();
        }
        catch (RemoteException ex) {
            AdsLogger.log("Unable to call onVideoEnd()", (Throwable)ex);
        }
    }
    
    @Override
    public final void onVideoStart() {
        final zzdt controller = controller(this.delegate);
        if (controller == null) {
            return;
        }
        try {
            controller.zzi();
        }
        catch (RemoteException ex) {
            AdsLogger.log("Unable to call onVideoEnd()", (Throwable)ex);
        }
    }
    
    /**
     * Returns null both when the delegate has no video controller and when the remote lookup
     * throws RemoteException, so callers cannot tell the two cases apart.
     */
    public static zzdt controller(final AdVideoHost delegate) {
        final zzdq r = delegate.getVideoController();
        if (r == null) {
            return null;
        }
        try {
            return r.zzi();
        }
        catch (RemoteException ex) {
            return null;
        }
    }
    
    public VideoCallbackForwarder(final AdVideoHost delegate) {
        this.delegate = delegate;
    }
}
