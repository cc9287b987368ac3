/*
 * Adapts the loaded-ad callback to the public OnNativeAdLoadedListener: each loaded ad delegate is
 * wrapped in a NativeAdWrapper and passed to the listener given at construction.
 */
package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoaderCallback extends NativeAdLoadedListenerStub {

    public final NativeAd.OnNativeAdLoadedListener listener;

    public NativeAdLoaderCallback(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
        this.listener = onNativeAdLoadedListener;
    }

    @Override
    public final void onAdLoaded(NativeAdDelegate nativeAd) {
        this.listener.onNativeAdLoaded(new NativeAdWrapper(nativeAd));
    }
}
