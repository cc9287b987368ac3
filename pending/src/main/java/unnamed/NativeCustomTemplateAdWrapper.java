/*
 * Adapts a native ad to the custom template ad interface by splitting work between two
 * collaborators: lifecycle, bundle and handler calls go to the NativeAdController delegate, while
 * displayed content such as title, images, rating and video controller is read from the
 * NativeAdAssets object. The template id is the only value the wrapper holds itself. getClientInfo
 * is gated on a flag, and getEntriesIfAvailable exposes entries only when hasEntries holds.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzcs;
import com.google.android.gms.ads.internal.client.zzcw;
import com.google.android.gms.ads.internal.client.zzdg;
import com.google.android.gms.ads.internal.client.zzdn;
import com.google.android.gms.ads.internal.client.zzdq;

import java.util.Collections;
import java.util.List;

public final class NativeCustomTemplateAdWrapper extends CustomTemplateAdBase {
   /**
    * Receives lifecycle, bundle and handler calls, and also supplies client info, the media holder
    * and the wrapped callback.
    */
   public final NativeAdController delegate;
   /**
    * Source of ad content, read again on every call; nothing from it is cached in this class.
    */
   public final NativeAdAssets adData;
   /**
    * Returned as is by getTemplateId and not taken from adData.
    */
   public final String templateId;

   public NativeCustomTemplateAdWrapper(String templateId, NativeAdController delegate, NativeAdAssets adData) {
      this.templateId = templateId;
      this.delegate = delegate;
      this.adData = adData;
   }

   @Override
   public final void setResponseCallback(ResponseCallback responseCallback) {
      this.delegate.setResponseCallback(responseCallback);
   }

   @Override
   public final boolean handleBundle(Bundle bundle) {
      return this.delegate.handleBundle(bundle);
   }

   @Override
   public final boolean isActive() {
      return this.delegate.isActive();
   }

   @Override
   public final void cancel() {
      this.delegate.cancel();
   }

   @Override
   public final boolean hasEntries() {
      // Both conditions must hold: a non-empty entry list whose entry config is null still counts
      // as having no entries.
      return !this.adData.getEntries().isEmpty() && this.adData.getEntryConfig() != null;
   }

   @Override
   public final void setCwHandler(zzcw handler) {
      this.delegate.setCwHandler(handler);
   }

   @Override
   public final void applyBundle(Bundle bundle) {
      this.delegate.applyBundle(bundle);
   }

   @Override
   public final void reportBundle(Bundle bundle) {
      this.delegate.reportBundle(bundle);
   }

   @Override
   public final void setDgHandler(zzdg handler) {
      this.delegate.setDgHandler(handler);
   }

   @Override
   public final void setCsHandler(zzcs handler) {
      this.delegate.setCsHandler(handler);
   }

   @Override
   public final void activate() {
      this.delegate.activate();
   }

   @Override
   public final void deactivate() {
      this.delegate.deactivate();
   }

   @Override
   public final double getRating() {
      return this.adData.getRating();
   }

   @Override
   public final Bundle getExtras() {
      return this.adData.getExtras();
   }

   @Override
   public final zzdn getClientInfo() {
      AdFlag flag = AdFlags.CLIENT_INFO_ENABLED;
      // The flag is read through zzba.zzc() on each call; when it is false the delegate is never
      // asked and null is returned. The cast unboxes the flag value, so a null value would throw.
      if (!(Boolean) zzba.zzc().getValue(flag)) {
         return null;
      }
      return this.delegate.getClientInfo();
   }

   @Override
   public final zzdq getVideoController() {
      return this.adData.getVideoController();
   }

   @Override
   public final AdBadge getBadge() {
      return this.adData.getBadge();
   }

   @Override
   public final VideoMedia getVideoMedia() {
      // Video media comes from the delegate's media holder, not from adData as getVideoController
      // does.
      return this.delegate.getMediaHolder().getVideoMedia();
   }

   @Override
   public final NativeAdImage getImage() {
      return this.adData.getImage();
   }

   @Override
   public final AdCallback getAssetCallback() {
      return this.adData.getAssetCallback();
   }

   @Override
   public final AdCallback getDelegateCallback() {
      // Unlike getAssetCallback, this callback wraps the delegate through AdCallbackWrapper.wrap
      // rather than coming from adData.
      return AdCallbackWrapper.wrap(this.delegate);
   }

   @Override
   public final String getTitle() {
      return this.adData.getTitle();
   }

   @Override
   public final String getBody() {
      return this.adData.getBody();
   }

   @Override
   public final String getActionLabel() {
      return this.adData.getActionLabel();
   }

   @Override
   public final String getSource() {
      return this.adData.getSource();
   }

   @Override
   public final String getTemplateId() {
      return this.templateId;
   }

   @Override
   public final String getPrice() {
      return this.adData.getPrice();
   }

   @Override
   public final String getStoreName() {
      return this.adData.getStoreName();
   }

   @Override
   public final List getImages() {
      return this.adData.getImages();
   }

   @Override
   public final List getEntriesIfAvailable() {
      // Returns an immutable empty list whenever hasEntries is false, for example when entries
      // exist but the entry config is null.
      return this.hasEntries() ? this.adData.getEntries() : Collections.emptyList();
   }

   @Override
   public final void destroy() {
      // Only the delegate is told to destroy; adData gets no call here.
      this.delegate.destroy();
   }
}
