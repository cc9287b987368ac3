/*
 * Declares a Binder-style interface (it extends IInterface) for reading a native ad's assets, such
 * as text, icon, images, store, advertiser, extras and video controller. It also declares methods
 * for reporting events, validating bundles and destroying the ad.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzdq;

import java.util.List;

public interface AdServiceInterface extends IInterface {
    AdContent getMediaContent();

    AdMedia getNativeAd();

    WrappedObject getIcon();

    WrappedObject getImage();

    String getHeadline();

    String getBody();

    String getCallToAction();

    Bundle getExtras();

    zzdq getVideoController();

    void reportEvent(Bundle bundle);

    void reportEventTimed(Bundle bundle);

    void destroy();

    boolean isValid(Bundle bundle);

    String getAdvertiser();

    String getStore();

    List getImages();
}
