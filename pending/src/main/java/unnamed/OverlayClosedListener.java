/*
 * Adapts the overlay callback zzz by forwarding each zzg call to the wrapped OverlayListener's
 * onOverlayClosed.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzz;

public final class OverlayClosedListener implements zzz {

	public final OverlayListener delegate;

	public OverlayClosedListener(OverlayListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void zzg() {
		this.delegate.onOverlayClosed();
	}
}
