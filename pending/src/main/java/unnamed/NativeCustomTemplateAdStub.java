/*
 * Server-side Binder stub for the native custom template ad interface. asInterface turns an
 * IBinder into that interface, and dispatchTransaction decodes transaction codes 1 to 16, calls
 * the matching abstract method that a subclass implements, and writes the result to the reply
 * parcel. In each case any arguments are read first, then the method runs, then the no-exception
 * marker is written before any return value, so the reading side must follow that same order.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzdq;

import java.util.List;

public abstract class NativeCustomTemplateAdStub extends BinderStub implements NativeCustomTemplateAd {
   public NativeCustomTemplateAdStub() {
      // asInterface queries this same descriptor string, so the two must stay equal for a local
      // lookup to return this stub.
      super("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
   }

   /**
    * Returns null for a null binder, the local object when the binder belongs to this process and
    * implements the interface, and otherwise a NativeCustomTemplateAdProxy that forwards calls
    * across the binder.
    */
   public static NativeCustomTemplateAd asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface ii = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
         if (ii instanceof NativeCustomTemplateAd) {
            return (NativeCustomTemplateAd) ii;
         }
         return new NativeCustomTemplateAdProxy(binder);
      }
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
      switch (code) {
         case 1:
            String name = parcel.readString();
            // Cases that take arguments call enforceDataEnd after reading them and before invoking
            // the method.
            ParcelUtils.enforceDataEnd(parcel);
            String result = this.getTemplateContent(name);
            reply.writeNoException();
            reply.writeString(result);
            break;
         case 2:
            name = parcel.readString();
            ParcelUtils.enforceDataEnd(parcel);
            final NativeAdImage image = this.getImage(name);
            reply.writeNoException();
            ParcelUtils.writeParcelable(reply, image);
            break;
         case 3:
            // Codes 3, 4, 6, 7, 8, 9, 12, 13, 15 and 16 read nothing from the incoming parcel.
            final List list = this.getAvailableTemplateIds();
            reply.writeNoException();
            reply.writeStringList(list);
            break;
         case 4:
            final String id = this.getTemplateId();
            reply.writeNoException();
            reply.writeString(id);
            break;
         case 5:
            name = parcel.readString();
            ParcelUtils.enforceDataEnd(parcel);
            this.performClick(name);
            reply.writeNoException();
            break;
         case 6:
            this.recordImpression();
            reply.writeNoException();
            break;
         case 7:
            final zzdq videoController = this.getVideoController();
            reply.writeNoException();
            ParcelUtils.writeParcelable(reply, videoController);
            break;
         case 8:
            this.destroy();
            reply.writeNoException();
            break;
         case 9:
            final AdCallback mediaView = this.getMediaView();
            reply.writeNoException();
            ParcelUtils.writeParcelable(reply, mediaView);
            break;
         case 10:
            // Codes 10 and 14 receive their argument as a strong binder and turn it back into an
            // AdCallback through AdCallbackStub.asInterface.
            final AdCallback mediaView2 = AdCallback.AdCallbackStub.asInterface(parcel.readStrongBinder());
            ParcelUtils.enforceDataEnd(parcel);
            final boolean mediaViewAttached = this.isMediaViewAttached(mediaView2);
            reply.writeNoException();
            ParcelUtils.writeBool(reply, mediaViewAttached);
            break;
         case 11:
            // Code 11 calls no method and always replies with a null parcelable.
            reply.writeNoException();
            ParcelUtils.writeParcelable(reply, null);
            break;
         case 12:
            final boolean hasVideoContent = this.hasVideoContent();
            reply.writeNoException();
            ParcelUtils.writeBool(reply, hasVideoContent);
            break;
         case 13:
            final boolean video = this.isVideo();
            reply.writeNoException();
            ParcelUtils.writeBool(reply, video);
            break;
         case 14:
            final AdCallback mediaView3 = AdCallback.AdCallbackStub.asInterface(parcel.readStrongBinder());
            ParcelUtils.enforceDataEnd(parcel);
            this.attachMediaView(mediaView3);
            reply.writeNoException();
            break;
         case 15:
            this.recordClick();
            reply.writeNoException();
            break;
         case 16:
            final VideoMedia videoMedia = this.getVideoMedia();
            reply.writeNoException();
            ParcelUtils.writeParcelable(reply, videoMedia);
            break;
         default:
            return false;
      }
      return true;
   }
}
