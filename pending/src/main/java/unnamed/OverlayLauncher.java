/*
 * Shows an overlay: it calls zzt.zzi(), then passes the context and the object from its
 * OverlayInfoSource, cast to AdOverlayInfoParcel, to zzm.zza. Any Exception thrown along the way
 * is caught and discarded, including a failed cast, so show returns normally.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.zzt;

public final class OverlayLauncher implements OverlayAction {
    public final OverlayInfoSource overlayInfo;

    @Override
    public final void show(boolean visible, Context context, AdViewHost host) {
        OverlayInfoSource overlayInfo = this.overlayInfo;
        try {
            zzt.zzi();
            zzm.zza(context, (AdOverlayInfoParcel) overlayInfo.get(), true);
        } catch (Exception ignored) {
        }
    }

    public OverlayLauncher(OverlayInfoSource overlayInfo) {
        this.overlayInfo = overlayInfo;
    }
}
