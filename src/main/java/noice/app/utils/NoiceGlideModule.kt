/*
 * Configures Glide for the app by placing the disk cache in internal storage, sized from the
 * stored app config's caching setting or 250 MB when that setting is absent. Production builds
 * keep the base component registration. Other builds register a ByteBuffer encoder and route URL
 * image loads through an OkHttp client instead.
 */
package noice.app.utils

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.ByteBufferEncoder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

import unnamed.AppUtils
import okhttp3.OkHttpClient
import unnamed.TrafficType
import unnamed.MediaTypeInterceptor

class NoiceGlideModule : AppGlideModule() {

    /**
     * Returning false stops Glide from scanning the manifest for legacy GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Configured image cache size in MB, 250 MB when not configured
        val cacheSize = PrefUtils.appConfig?.caching_config?.total_image_caching_mb?.let {
            // Converts megabytes to bytes, so 100 gives 104,857,600, and the fallback 262144000
            // equals 250 × 1024 × 1024.
            it * 1024 * 1024
        } ?: 262144000;
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, cacheSize.toLong()));
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Production builds call the base implementation and return early, so neither registration
        // below applies there.
        if (AppUtils.isProduction()) {
            super.registerComponents(context, glide, registry);
            return;
        }
        // Lets Glide write ByteBuffer data to its disk cache through ByteBufferEncoder.
        registry.append(ByteBuffer::class.java, ByteBufferEncoder());
        // Outside production, GlideUrl requests go through OkHttp with 15 second read and
        // connect limits and the image media-type interceptor.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(
                OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(MediaTypeInterceptor(TrafficType.MEDIA_IMAGE)).build()
            )
        );
    }

}
