/*
 * Decodes android.resource URIs into bitmaps. It first loads the URI as a drawable through the
 * given drawable decoder, then converts that drawable into a bitmap of the requested width and
 * height using the bitmap pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

public class UriResourceBitmapDecoder implements Decoder<Uri, Bitmap> {
   public final UriDrawableDecoder resourceLoader;
   public final BitmapCache bitmapPool;

   public UriResourceBitmapDecoder(UriDrawableDecoder resourceLoader, BitmapCache bitmapPool) {
      this.resourceLoader = resourceLoader;
      this.bitmapPool = bitmapPool;
   }

   @Override
   public DecodedResource<Bitmap> decode(@NonNull Uri uri, int width, int height, @NonNull DecodeOptions options) {
      DecodedResource<Drawable> resource = this.resourceLoader.decode(uri, width, height, options);
      // When no drawable is produced, null is returned instead of being converted.
      if (resource == null) {
         return null;
      }

      Drawable drawable = resource.get();
      return DrawableConverter.toBitmap(this.bitmapPool, drawable, width, height);
   }

   @Override
   public boolean handles(@NonNull Uri uri, @NonNull DecodeOptions options) {
      // Only the scheme is checked, so any android.resource URI is accepted whatever its path.
      return "android.resource".equals(uri.getScheme());
   }
}
