package noice.app.utils

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader

import java.io.InputStream
import java.util.concurrent.TimeUnit

import unnamed.AppUtils
import unnamed.CachingDiskCacheFactory
import unnamed.GlideModuleBase
import okhttp3.OkHttpClient
import unnamed.ImageData
import unnamed.ImageDataEncoder
import unnamed.ImageModel
import unnamed.MediaType
import unnamed.MediaTypeInterceptor

/**
 * Image loading setup; manifest parsing is off, so only this module's options and components
 * apply.
 */
class NoiceGlideModule : GlideModuleBase() {

    override fun isManifestParsingEnabled(): Boolean = false

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Configured image cache size in MB, 250 MB when not configured
        val cacheSize = PrefUtils.appConfig?.caching_config?.total_image_caching_mb?.let {
            // Converts configured megabytes to bytes, e.g. 100 becomes 104857600.
            it * 1024 * 1024
        } ?: 262144000;
        builder.setDiskCache(CachingDiskCacheFactory(context, cacheSize.toLong()));
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Production builds get only the base registrations and return early, skipping the encoder
        // and custom loader below.
        if (AppUtils.isProduction()) {
            super.registerComponents(context, glide, registry);
            return;
        }
        registry.append(ImageData::class.java, ImageDataEncoder());
        // Outside production, ImageModel requests go through OkHttp with 15 second read and
        // connect limits and the image media-type interceptor.
        registry.replace(
            ImageModel::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(
                OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(MediaTypeInterceptor(MediaType.MEDIA_IMAGE)).build()
            )
        );
    }

}
