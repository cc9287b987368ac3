/*
 * Exposes one native ad through the AdServiceStub methods by forwarding each call to one of two
 * collaborators. Asset getters read from the NativeAdAssets object, while destroy and the three
 * bundle methods go to the NativeAdEngine. The ad unit id is kept here and returned unchanged.
 * Neither collaborator is checked for null, so both must be supplied at construction.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdq;

import java.util.List;

public final class AdServiceProxy extends AdServiceStub {

    /**
     * Returned as is by getAdUnitId; no other method here reads it.
     */
    public final String adUnitId;

    public final NativeAdEngine engine;

    public final NativeAdAssets assets;

    public AdServiceProxy(String adUnitId, NativeAdEngine engine, NativeAdAssets assets) {
        this.adUnitId = adUnitId;
        this.engine = engine;
        this.assets = assets;
    }

    @Override
    public final double getScore() {
        return this.assets.getScore();
    }

    @Override
    public final Bundle getExtras() {
        return this.assets.getExtras();
    }

    @Override
    public final zzdq getVideoController() {
        return this.assets.getVideoController();
    }

    @Override
    public final AdContent getNativeAd() {
        return this.assets.getNativeAd();
    }

    @Override
    public final AdMedia getMediaContent() {
        return this.assets.getMediaContent();
    }

    @Override
    public final WrappedObject getIcon() {
        return this.assets.getIcon();
    }

    /**
     * Unlike the other asset getters, this wraps the engine itself rather than anything from
     * assets.
     */
    @Override
    public final WrappedObject getImage() {
        return ObjectWrapping.wrap(this.engine);
    }

    @Override
    public final String getHeadline() {
        return this.assets.getHeadline();
    }

    @Override
    public final String getBody() {
        return this.assets.getBody();
    }

    @Override
    public final String getCallToAction() {
        return this.assets.getCallToAction();
    }

    @Override
    public final String getStore() {
        return this.assets.getStore();
    }

    @Override
    public final String getPrice() {
        return this.assets.getPrice();
    }

    @Override
    public final List getImages() {
        return this.assets.getImages();
    }

    /**
     * Only the engine is destroyed; the assets object is left untouched.
     */
    @Override
    public final void destroy() {
        this.engine.destroy();
    }

    @Override
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    /**
     * The three bundle methods pass the bundle straight to the engine, unchecked.
     */
    @Override
    public final void recordBundle(Bundle bundle) {
        this.engine.recordBundle(bundle);
    }

    @Override
    public final void loadBundle(Bundle bundle) {
        this.engine.loadBundle(bundle);
    }

    @Override
    public final boolean validateBundle(Bundle bundle) {
        return this.engine.validateBundle(bundle);
    }
}
