/*
 * Forwards zzb, zzbE, zze and zzf to an optional zzo delegate when it is non-null. After zzb it
 * also calls zzZ on the AdOverlayController, and after zzf it calls zzX. zzbM and zzbs do nothing.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzo;

public final class DelegatingOverlayListener
    implements zzo {

  public final AdOverlayController overlayController;
  public final zzo delegate;

  public DelegatingOverlayListener(AdOverlayController overlayController, zzo delegate) {
    this.overlayController = overlayController;
    this.delegate = delegate;
  }

  @Override
  public final void zzbM() {
  }

  @Override
  public final void zzb() {
    zzo listener = delegate;
    if (listener != null) {
      listener.zzb();
    }
    // The controller is called even when there is no delegate, and only after the delegate has
    // returned.
    overlayController.zzZ();
  }

  @Override
  public final void zzbE() {
    zzo listener = delegate;
    if (listener != null) {
      listener.zzbE();
    }
  }

  @Override
  public final void zze() {
    zzo listener = delegate;
    if (listener != null) {
      listener.zze();
    }
  }

  @Override
  public final void zzf(int requestedOrientation) {
    zzo listener = delegate;
    if (listener != null) {
      listener.zzf(requestedOrientation);
    }
    // Runs whatever orientation value was passed, so the controller is updated on every zzf call.
    overlayController.zzX();
  }

  @Override
  public final void zzbs() {
  }
}
