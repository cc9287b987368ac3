/*
 * Passes each event string from the H5 ads sink straight to the wrapped listener, unchanged.
 */
package unnamed;

import com.google.android.gms.ads.h5.OnH5AdsEventListener;

public final class H5AdsEventForwarder extends H5AdsEventSink {
    public final OnH5AdsEventListener listener;

    public H5AdsEventForwarder(OnH5AdsEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void forwardEvent(String event) {
        listener.onH5AdsEvent(event);
    }
}
